/*
 * The kos-alteryx vocabulary, as far as the Alteryx job messages use it: the message text, the
 * workflow node a message refers to, and the message status as an enum.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class AlteryxKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-alteryx/ */
  public static final String NS = "https://open-kos.org/ext/kos-alteryx/";

  /**
   * The status of a job message; lookup matches the label exactly and returns null otherwise.
   */
  public enum JobMessageStatusEnum implements KosTermEnum {
    Info("Info", MESSAGE_STATUS_INFO),
    Warning("Warning", MESSAGE_STATUS_WARNING),
    Error("Error", MESSAGE_STATUS_ERROR);

    public static final Resource TYPE_TERM = JobMessageStatus;

    private final String label;
    private final Resource term;

    private JobMessageStatusEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static JobMessageStatusEnum lookup(Object value) { return EnumSet.allOf(JobMessageStatusEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  public static final Resource JobMessageStatus = ResourceFactory.createResource(NS + "JobMessageStatus");

  public static final Property hasMessageStatus = ResourceFactory.createProperty(NS + "hasMessageStatus");
  public static final Property refersNode = ResourceFactory.createProperty(NS + "refersNode");
  public static final Property text = ResourceFactory.createProperty(NS + "text");

  public static final Resource MESSAGE_STATUS_ERROR = ResourceFactory.createResource(NS + "MESSAGE_STATUS_ERROR");
  public static final Resource MESSAGE_STATUS_INFO = ResourceFactory.createResource(NS + "MESSAGE_STATUS_INFO");
  public static final Resource MESSAGE_STATUS_WARNING = ResourceFactory.createResource(NS + "MESSAGE_STATUS_WARNING");
}
