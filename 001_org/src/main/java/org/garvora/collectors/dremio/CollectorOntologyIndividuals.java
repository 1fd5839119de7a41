/*
 * Holds the namespace used to name Dremio collector option instances.
 */
package org.garvora.collectors.dremio;

public class CollectorOntologyIndividuals {

    public static final String DREMIO_COLLECTOR_OPTIONS_NS = "https://open-kos.example/schema/collectors/options/dremio/instances/";

}
