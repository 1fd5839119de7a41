/*
 * The SsisPackage type, a package of an SSIS project; it adds no setters of its own.
 */
package org.garvora.ssis;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SsisPackage extends KosStatefulResourceGenerator, DataResourceClient, SsisResource, Resource {
}
