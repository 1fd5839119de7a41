/*
 * The kos-collectors vocabulary: the link from a cataloged resource to the collector that found
 * it, and the type and level of the messages a collector run reports.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.ResourceFactory;

public class KosCollectorsTerms {

  /** Name space IRI for https://open-kos.org/schema/collectors/ */
  public static final String NS = "https://open-kos.org/schema/collectors/";

  public static final Property wasCatalogedBy = ResourceFactory.createProperty(NS + "wasCatalogedBy");

  public enum CollectorExecutionMessageTypeEnum {
    Authentication, Configuration, Connection, Lineage, Other, Permissions
  }

  public enum CollectorExecutionMessageLevelEnum {
    Info, Warning, Error
  }
}
