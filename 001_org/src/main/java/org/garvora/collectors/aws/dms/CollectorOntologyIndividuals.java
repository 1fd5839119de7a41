/*
 * Holds the namespace prefix from which DMS collector option IRIs are built.
 */
package org.garvora.collectors.aws.dms;

public class CollectorOntologyIndividuals {

    public final static String AWS_DMS_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/aws/dms/instances/";

}
