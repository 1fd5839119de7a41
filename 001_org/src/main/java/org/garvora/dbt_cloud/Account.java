/*
 * The Account type: the dbt Cloud account that controls a Project (Project.controlledBy); it adds
 * no setters of its own.
 */
package org.garvora.dbt_cloud;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Account extends KosStatefulResourceGenerator, Resource {
}
