/*
 * The SsisEnvironmentVariable type, a variable of an SSIS environment; it adds no setters of its
 * own.
 */
package org.garvora.ssis;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SsisEnvironmentVariable extends KosStatefulResourceGenerator, SsisResource, Resource {
}
