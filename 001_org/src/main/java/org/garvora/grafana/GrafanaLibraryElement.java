package org.garvora.grafana;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * <h2>Datatype Generator</h2>
 * <p>A library element
 *
 * <p>Generated for class: GrafanaLibraryElement
 */
public interface GrafanaLibraryElement extends KosStatefulResourceGenerator, Resource { }
