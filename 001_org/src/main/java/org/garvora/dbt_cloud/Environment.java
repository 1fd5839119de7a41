/*
 * The Environment type: a dbt Cloud environment, the target of Job.configuredBy; it adds no
 * setters of its own.
 */
package org.garvora.dbt_cloud;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Environment extends KosStatefulResourceGenerator, Resource {
}
