/*
 * Marker type for Grafana folders; it adds no setters beyond those it inherits.
 */
package org.garvora.grafana;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface GrafanaFolder extends KosStatefulResourceGenerator, Resource {
}
