/*
 * The kos-microsoft-fabric vocabulary: the Fabric items that run data transformations, eventstream
 * destinations, and the dynamic executor allocation of a Spark job, with the enum type of its state.
 */
package org.garvora;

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

  /**
   * The type of DynamicExecutorAllocationConfiguration's state setter; nothing names a state, so
   * it has no values.
   */
  public enum DynamicExecutorAllocationStateEnum {
  }
}
