/*
 * Holds the namespace prefix that Lake Formation option names are appended to when building option
 * IRIs.
 */
package org.garvora.collectors.aws.lakeformation;

public class CollectorOntologyIndividuals {

  public static final String AWS_LAKEFORMATION_COLLECTOR_OPTIONS_NS =
      "https://open-kos.org/schema/collectors"
          + "/options/aws/lakeformation/instances/";
}
