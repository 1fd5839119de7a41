/*
 * The DbtCloudResource type: the common supertype of the dbt Cloud resources, here of Job; it adds
 * no setters of its own.
 */
package org.garvora.dbt_cloud;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DbtCloudResource extends KosStatefulResourceGenerator, Resource {
}
