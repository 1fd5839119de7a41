/*
 * No members of its own; everything is inherited from Component and the other supertypes.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SavedQuery extends KosStatefulResourceGenerator,Component ,ApiResource,Resource,Asset {

}
