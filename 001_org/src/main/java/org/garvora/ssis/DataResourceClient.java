/*
 * The DataResourceClient type, something that reads or writes data resources; it adds no setters
 * of its own.
 */
package org.garvora.ssis;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface DataResourceClient extends KosStatefulResourceGenerator {
}
