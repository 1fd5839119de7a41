/*
 * The kos-airflow vocabulary: the classes and properties the Airflow model types write (assets,
 * datasets, data consumers and tasks), and the enum types of the task trigger and weight rules.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class AirflowKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-airflow/ */
  public static final String NS = "https://open-kos.org/ext/kos-airflow/";

  /** The type AirflowTask's trigger rule setter takes; nothing writes a rule, so it has no values. */
  public enum TaskTriggerRuleEnum {
  }

  /** The type AirflowTask's weight rule setter takes; it has no values either. */
  public enum TaskWeightRuleEnum {
  }

  // -- Classes ---------------------------------------------------------------------

  public static final Resource AirflowAsset = ResourceFactory.createResource(NS + "AirflowAsset");
  public static final Resource AirflowDataConsumer = ResourceFactory.createResource(NS + "AirflowDataConsumer");
  public static final Resource AirflowDataset = ResourceFactory.createResource(NS + "AirflowDataset");
  public static final Resource AirflowSet = ResourceFactory.createResource(NS + "AirflowSet");
  public static final Resource AirflowTask = ResourceFactory.createResource(NS + "AirflowTask");

  // -- Properties ------------------------------------------------------------------

  public static final Property consumes = ResourceFactory.createProperty(NS + "consumes");
  public static final Property datasetId = ResourceFactory.createProperty(NS + "datasetId");
  public static final Property datasetUri = ResourceFactory.createProperty(NS + "datasetUri");
  public static final Property dependsOnPast = ResourceFactory.createProperty(NS + "dependsOnPast");
  public static final Property hasDownstreamTask = ResourceFactory.createProperty(NS + "hasDownstreamTask");
  public static final Property hasExtraDataset = ResourceFactory.createProperty(NS + "hasExtraDataset");
  public static final Property hasExtraMetadata = ResourceFactory.createProperty(NS + "hasExtraMetadata");
  public static final Property hasTaskTriggerRule = ResourceFactory.createProperty(NS + "hasTaskTriggerRule");
  public static final Property hasTaskWeightRule = ResourceFactory.createProperty(NS + "hasTaskWeightRule");
  public static final Property isMapped = ResourceFactory.createProperty(NS + "isMapped");
  public static final Property operatorName = ResourceFactory.createProperty(NS + "operatorName");
  public static final Property priorityWeight = ResourceFactory.createProperty(NS + "priorityWeight");
  public static final Property templateFields = ResourceFactory.createProperty(NS + "templateFields");
  public static final Property waitForDownstream = ResourceFactory.createProperty(NS + "waitForDownstream");
  public static final Property wasProducedBy = ResourceFactory.createProperty(NS + "wasProducedBy");
}
