/*
 * The kos-collectors vocabulary: the link from a cataloged resource to the collector that found
 * it, and the type and level of the messages a collector run reports.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class KosCollectorsTerms {

  /** Name space IRI for https://open-kos.org/schema/collectors/ */
  public static final String NS = "https://open-kos.org/schema/collectors/";

  public static final Resource CollectorExecutionMessageType = ResourceFactory.createResource(NS + "CollectorExecutionMessageType");

  public static final Resource CollectorExecutionMessageLevel = ResourceFactory.createResource(NS + "CollectorExecutionMessageLevel");

  public static final Property wasCatalogedBy = ResourceFactory.createProperty(NS + "wasCatalogedBy");

  public enum CollectorExecutionMessageTypeEnum implements KosTermEnum {
    Authentication("Authentication"),
    Configuration("Configuration"),
    Connection("Connection"),
    Lineage("Lineage"),
    Other("Other"),
    Permissions("Permissions");

    public static final Resource TYPE_TERM = CollectorExecutionMessageType;

    private final String label;

    private final Resource term;

    private CollectorExecutionMessageTypeEnum(String label) {
      this.label = label;
      this.term = ResourceFactory.createResource(NS + "MESSAGE_TYPE_" + label.toUpperCase());
    }

    public Resource getTerm() {
      return term;
    }

    public String toString() {
      return label;
    }

    public static CollectorExecutionMessageTypeEnum lookup(Object value) {
      return EnumSet.allOf(CollectorExecutionMessageTypeEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null);
    }
  }

  public enum CollectorExecutionMessageLevelEnum implements KosTermEnum {
    Info("Info"),
    Warning("Warning"),
    Error("Error");

    public static final Resource TYPE_TERM = CollectorExecutionMessageLevel;

    private final String label;

    private final Resource term;

    private CollectorExecutionMessageLevelEnum(String label) {
      this.label = label;
      this.term = ResourceFactory.createResource(NS + "MESSAGE_LEVEL_" + label.toUpperCase());
    }

    public Resource getTerm() {
      return term;
    }

    public String toString() {
      return label;
    }

    public static CollectorExecutionMessageLevelEnum lookup(Object value) {
      return EnumSet.allOf(CollectorExecutionMessageLevelEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null);
    }
  }
}
