/*
 * The SsisResource type, something deployed to an SSIS catalog; it adds no setters of its own.
 */
package org.garvora.ssis;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface SsisResource extends KosStatefulResourceGenerator {
}
