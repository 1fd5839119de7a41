/*
 * A job, one run of a task from the activity log, with its start, end and state.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Job extends KosStatefulResourceGenerator, ApiResource, Resource {
}
