/*
 * The kos-airflow vocabulary: the classes and properties the Airflow model types write (assets,
 * datasets, data consumers and tasks), and the task trigger and weight rules as enums whose labels
 * are the rule names Airflow itself uses.
 */
package org.garvora;

import java.util.EnumSet;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class AirflowKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-airflow/ */
  public static final String NS = "https://open-kos.org/ext/kos-airflow/";

  /**
   * Task trigger rules; lookup takes the rule name as Airflow writes it, e.g. "all_success".
   */
  public enum TaskTriggerRuleEnum implements KosTermEnum {
    ALL_SUCCESS("all_success", TRIGGER_RULE_ALL_SUCCESS),
    ALL_FAILED("all_failed", TRIGGER_RULE_ALL_FAILED),
    ALL_DONE("all_done", TRIGGER_RULE_ALL_DONE),
    ONE_SUCCESS("one_success", TRIGGER_RULE_ONE_SUCCESS),
    ONE_FAILED("one_failed", TRIGGER_RULE_ONE_FAILED),
    ALWAYS("always", TRIGGER_RULE_ALWAYS);

    public static final Resource TYPE_TERM = TaskTriggerRule;

    private final String label;
    private final Resource term;

    private TaskTriggerRuleEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static TaskTriggerRuleEnum lookup(Object value) { return EnumSet.allOf(TaskTriggerRuleEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  /**
   * Task weight rules, by Airflow's names for them.
   */
  public enum TaskWeightRuleEnum implements KosTermEnum {
    DOWNSTREAM("downstream", WEIGHT_RULE_DOWNSTREAM),
    UPSTREAM("upstream", WEIGHT_RULE_UPSTREAM),
    ABSOLUTE("absolute", WEIGHT_RULE_ABSOLUTE);

    public static final Resource TYPE_TERM = TaskWeightRule;

    private final String label;
    private final Resource term;

    private TaskWeightRuleEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }

    public static TaskWeightRuleEnum lookup(Object value) { return EnumSet.allOf(TaskWeightRuleEnum.class).stream().filter(v -> v.label.equals(String.valueOf(value))).findFirst().orElse(null); }
  }

  // -- Classes ---------------------------------------------------------------------

  public static final Resource AirflowAsset = ResourceFactory.createResource(NS + "AirflowAsset");
  public static final Resource AirflowDataConsumer = ResourceFactory.createResource(NS + "AirflowDataConsumer");
  public static final Resource AirflowDataset = ResourceFactory.createResource(NS + "AirflowDataset");
  public static final Resource AirflowSet = ResourceFactory.createResource(NS + "AirflowSet");
  public static final Resource AirflowTask = ResourceFactory.createResource(NS + "AirflowTask");
  public static final Resource TaskTriggerRule = ResourceFactory.createResource(NS + "TaskTriggerRule");
  public static final Resource TaskWeightRule = ResourceFactory.createResource(NS + "TaskWeightRule");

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

  // -- Individuals (enum values) ---------------------------------------------------

  public static final Resource TRIGGER_RULE_ALL_DONE = ResourceFactory.createResource(NS + "TRIGGER_RULE_ALL_DONE");
  public static final Resource TRIGGER_RULE_ALL_FAILED = ResourceFactory.createResource(NS + "TRIGGER_RULE_ALL_FAILED");
  public static final Resource TRIGGER_RULE_ALL_SUCCESS = ResourceFactory.createResource(NS + "TRIGGER_RULE_ALL_SUCCESS");
  public static final Resource TRIGGER_RULE_ALWAYS = ResourceFactory.createResource(NS + "TRIGGER_RULE_ALWAYS");
  public static final Resource TRIGGER_RULE_ONE_FAILED = ResourceFactory.createResource(NS + "TRIGGER_RULE_ONE_FAILED");
  public static final Resource TRIGGER_RULE_ONE_SUCCESS = ResourceFactory.createResource(NS + "TRIGGER_RULE_ONE_SUCCESS");
  public static final Resource WEIGHT_RULE_ABSOLUTE = ResourceFactory.createResource(NS + "WEIGHT_RULE_ABSOLUTE");
  public static final Resource WEIGHT_RULE_DOWNSTREAM = ResourceFactory.createResource(NS + "WEIGHT_RULE_DOWNSTREAM");
  public static final Resource WEIGHT_RULE_UPSTREAM = ResourceFactory.createResource(NS + "WEIGHT_RULE_UPSTREAM");
}
