/*
 * A secure agent, the agent program on a host that runs the tasks of its runtime environment.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SecureAgent extends KosStatefulResourceGenerator, ApiResource, Resource {
}
