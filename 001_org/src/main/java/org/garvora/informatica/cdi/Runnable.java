/*
 * The Runnable type, an asset that can be run (tasks, taskflows, workflows, mappings): a marker
 * type of the Informatica Cloud Data Integration model; it adds no setters of its own. It stands
 * in this package so that the model interfaces naming Runnable do not take java.lang.Runnable.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Runnable extends KosStatefulResourceGenerator {
}
