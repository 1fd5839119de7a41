/*
 * The kos-microsoft-fabric vocabulary: the Fabric items that run data transformations, eventstream
 * destinations, and the dynamic executor allocation of a Spark job, whose state is an enum.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class MicrosoftFabricKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-microsoft-fabric/ */
  public static final String NS = "https://open-kos.org/ext/kos-microsoft-fabric/";

  public static final Resource DataTransformationExecutableResource = ResourceFactory.createResource(NS + "DataTransformationExecutableResource");
  public static final Resource DynamicExecutorAllocationConfiguration = ResourceFactory.createResource(NS + "DynamicExecutorAllocationConfiguration");
  public static final Resource EventstreamDestination = ResourceFactory.createResource(NS + "EventstreamDestination");

  public static final Property destinationStatus = ResourceFactory.createProperty(NS + "destinationStatus");
  public static final Property destinationType = ResourceFactory.createProperty(NS + "destinationType");
  public static final Property hasDynamicExecutorAllocationState = ResourceFactory.createProperty(NS + "hasDynamicExecutorAllocationState");
  public static final Property maxExecutors = ResourceFactory.createProperty(NS + "maxExecutors");
  public static final Property minExecutors = ResourceFactory.createProperty(NS + "minExecutors");
  public static final Property publishesDataTo = ResourceFactory.createProperty(NS + "publishesDataTo");
  public static final Property usesEnvironment = ResourceFactory.createProperty(NS + "usesEnvironment");

  public static final Resource DynamicExecutorAllocationState = ResourceFactory.createResource(NS + "DynamicExecutorAllocationState");
  public static final Resource DYNAMIC_EXECUTOR_ALLOCATION_ENABLED = ResourceFactory.createResource(NS + "DYNAMIC_EXECUTOR_ALLOCATION_ENABLED");
  public static final Resource DYNAMIC_EXECUTOR_ALLOCATION_DISABLED = ResourceFactory.createResource(NS + "DYNAMIC_EXECUTOR_ALLOCATION_DISABLED");

  /**
   * Whether a Spark job definition allocates executors dynamically (the API's enabled flag);
   * lookup matches the label exactly and returns null otherwise.
   */
  public enum DynamicExecutorAllocationStateEnum implements KosTermEnum {
    Enabled("Enabled", DYNAMIC_EXECUTOR_ALLOCATION_ENABLED),
    Disabled("Disabled", DYNAMIC_EXECUTOR_ALLOCATION_DISABLED);

    public static final Resource TYPE_TERM = DynamicExecutorAllocationState;

    private final String label;
    private final Resource term;

    private DynamicExecutorAllocationStateEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static DynamicExecutorAllocationStateEnum lookup(Object value) { return EnumSet.allOf(DynamicExecutorAllocationStateEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }
}
