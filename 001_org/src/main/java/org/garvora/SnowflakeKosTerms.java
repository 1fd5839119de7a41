/*
 * The kos-snowflake vocabulary: Snowflake functions, procedures, tasks, policies, tags, data metric
 * functions and semantic views, with the enum types of task state, task scheduling mode and the
 * access modifier of semantic view members.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Holds constants only. Unlike MarquezKosTerms it has no prefix map and no generator, so nothing
 * here supplies a prefix for NS or coins IRIs for these classes.
 */
public class SnowflakeKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-snowflake/ */
  public static final String NS = "https://open-kos.org/ext/kos-snowflake/";

  /**
   * Every class IRI is NS followed by the field's own name, e.g. NS plus DatabaseObject. Because
   * ResourceFactory is used, these terms belong to no Model.
   */
  public static final Resource DatabaseObject = ResourceFactory.createResource(NS + "DatabaseObject");
  public static final Resource SnowflakeDataMetricFunction = ResourceFactory.createResource(NS + "SnowflakeDataMetricFunction");
  /**
   * A class term of its own, with an IRI distinct from the associatesFunction and associatesTable
   * property terms declared below.
   */
  public static final Resource SnowflakeDataMetricFunctionTableAssociation = ResourceFactory.createResource(NS + "SnowflakeDataMetricFunctionTableAssociation");
  public static final Resource SnowflakeFunction = ResourceFactory.createResource(NS + "SnowflakeFunction");
  public static final Resource SnowflakeMaskingPolicy = ResourceFactory.createResource(NS + "SnowflakeMaskingPolicy");
  /**
   * Nothing in this class relates SnowflakePolicy to SnowflakeMaskingPolicy or
   * SnowflakeRowAccessPolicy; in Java they are three unrelated resources.
   */
  public static final Resource SnowflakePolicy = ResourceFactory.createResource(NS + "SnowflakePolicy");
  public static final Resource SnowflakePolicyTarget = ResourceFactory.createResource(NS + "SnowflakePolicyTarget");
  public static final Resource SnowflakeRowAccessPolicy = ResourceFactory.createResource(NS + "SnowflakeRowAccessPolicy");
  public static final Resource SnowflakeSemanticDimension = ResourceFactory.createResource(NS + "SnowflakeSemanticDimension");
  public static final Resource SnowflakeSemanticFact = ResourceFactory.createResource(NS + "SnowflakeSemanticFact");
  public static final Resource SnowflakeSemanticLogicalTable = ResourceFactory.createResource(NS + "SnowflakeSemanticLogicalTable");
  public static final Resource SnowflakeSemanticMetric = ResourceFactory.createResource(NS + "SnowflakeSemanticMetric");
  public static final Resource SnowflakeSemanticView = ResourceFactory.createResource(NS + "SnowflakeSemanticView");
  public static final Resource SnowflakeStoredProcedure = ResourceFactory.createResource(NS + "SnowflakeStoredProcedure");
  public static final Resource SnowflakeTagValue = ResourceFactory.createResource(NS + "SnowflakeTagValue");
  public static final Resource SnowflakeTaggable = ResourceFactory.createResource(NS + "SnowflakeTaggable");
  public static final Resource SnowflakeTask = ResourceFactory.createResource(NS + "SnowflakeTask");

  /**
   * Properties are built the same way as the classes. No domain, range or datatype is attached in
   * code, so the caller chooses the value written with each one.
   */
  public static final Property allowOverlappingExecution = ResourceFactory.createProperty(NS + "allowOverlappingExecution");
  public static final Property appliesToObject = ResourceFactory.createProperty(NS + "appliesToObject");
  /**
   * A distinct IRI from signature further down. The local names differ, so a query on one never
   * matches statements made with the other.
   */
  public static final Property argumentSignature = ResourceFactory.createProperty(NS + "argumentSignature");
  public static final Property associatesFunction = ResourceFactory.createProperty(NS + "associatesFunction");
  public static final Property associatesTable = ResourceFactory.createProperty(NS + "associatesTable");
  public static final Property belongsToLogicalTable = ResourceFactory.createProperty(NS + "belongsToLogicalTable");
  public static final Property body = ResourceFactory.createProperty(NS + "body");
  /**
   * The time and the value of an observation are separate properties. Nothing here ties a value to
   * its time; that pairing is left to the code that writes them.
   */
  public static final Property dataMetricObservationTime = ResourceFactory.createProperty(NS + "dataMetricObservationTime");
  public static final Property dataMetricObservationValue = ResourceFactory.createProperty(NS + "dataMetricObservationValue");
  public static final Property dependsOnTask = ResourceFactory.createProperty(NS + "dependsOnTask");
  public static final Property errorIntegration = ResourceFactory.createProperty(NS + "errorIntegration");
  public static final Property executeAsUser = ResourceFactory.createProperty(NS + "executeAsUser");
  public static final Property forTag = ResourceFactory.createProperty(NS + "forTag");
  public static final Property hasColumnArgumentAssocation = ResourceFactory.createProperty(NS + "hasColumnArgumentAssocation");
  public static final Property hasDimension = ResourceFactory.createProperty(NS + "hasDimension");
  public static final Property hasFact = ResourceFactory.createProperty(NS + "hasFact");
  public static final Property hasMetric = ResourceFactory.createProperty(NS + "hasMetric");
  public static final Property hasObservedMetricResult = ResourceFactory.createProperty(NS + "hasObservedMetricResult");
  public static final Property hasPrimaryKeyColumn = ResourceFactory.createProperty(NS + "hasPrimaryKeyColumn");
  public static final Property implementationDescription = ResourceFactory.createProperty(NS + "implementationDescription");
  /**
   * A property in the Snowflake namespace, NS plus language. It has nothing to do with the
   * language tag Jena can attach to a literal.
   */
  public static final Property language = ResourceFactory.createProperty(NS + "language");
  public static final Property lastCommittedOn = ResourceFactory.createProperty(NS + "lastCommittedOn");
  public static final Property lastSuspendedOn = ResourceFactory.createProperty(NS + "lastSuspendedOn");
  public static final Property lastSuspendedReason = ResourceFactory.createProperty(NS + "lastSuspendedReason");
  public static final Property logicalTableSynonyms = ResourceFactory.createProperty(NS + "logicalTableSynonyms");
  public static final Property mainFile = ResourceFactory.createProperty(NS + "mainFile");
  public static final Property ownerRoleType = ResourceFactory.createProperty(NS + "ownerRoleType");
  public static final Property packages = ResourceFactory.createProperty(NS + "packages");
  public static final Property referencesLogicalTable = ResourceFactory.createProperty(NS + "referencesLogicalTable");
  public static final Property referencesTable = ResourceFactory.createProperty(NS + "referencesTable");
  public static final Property returnType = ResourceFactory.createProperty(NS + "returnType");
  public static final Property rootLocation = ResourceFactory.createProperty(NS + "rootLocation");
  public static final Property runtimeVersion = ResourceFactory.createProperty(NS + "runtimeVersion");
  /**
   * Its setter's type, SchedulingModeEnum, has no constants, so this class offers no term to use
   * as this property's object.
   */
  public static final Property schedulingMode = ResourceFactory.createProperty(NS + "schedulingMode");
  /**
   * SnowflakeSemanticAccessModifierEnum is likewise empty, so no access-modifier terms exist here
   * for this property.
   */
  public static final Property semanticAccessModifier = ResourceFactory.createProperty(NS + "semanticAccessModifier");
  public static final Property semanticCortexSearchServiceName = ResourceFactory.createProperty(NS + "semanticCortexSearchServiceName");
  public static final Property semanticDataType = ResourceFactory.createProperty(NS + "semanticDataType");
  public static final Property semanticExpression = ResourceFactory.createProperty(NS + "semanticExpression");
  public static final Property signature = ResourceFactory.createProperty(NS + "signature");
  public static final Property successIntegration = ResourceFactory.createProperty(NS + "successIntegration");
  public static final Property tagsObject = ResourceFactory.createProperty(NS + "tagsObject");
  public static final Property targetCompletionInterval = ResourceFactory.createProperty(NS + "targetCompletionInterval");
  public static final Property taskCondition = ResourceFactory.createProperty(NS + "taskCondition");
  public static final Property taskConfig = ResourceFactory.createProperty(NS + "taskConfig");
  /**
   * Its local name is taskCreatedOn, not createdAt, so it is a different IRI from
   * MarquezKosTerms.createdAt even apart from the namespace.
   */
  public static final Property taskCreatedOn = ResourceFactory.createProperty(NS + "taskCreatedOn");
  public static final Property taskDefinition = ResourceFactory.createProperty(NS + "taskDefinition");
  public static final Property taskOwner = ResourceFactory.createProperty(NS + "taskOwner");
  public static final Property taskSchedule = ResourceFactory.createProperty(NS + "taskSchedule");
  /**
   * TaskStateEnum is empty too, so no state individuals are declared in this class.
   */
  public static final Property taskState = ResourceFactory.createProperty(NS + "taskState");
  public static final Property taskWarehouse = ResourceFactory.createProperty(NS + "taskWarehouse");
  /**
   * NS plus value, which is a different IRI from rdf:value, the property SqlServerKosTerms'
   * extended-property nodes are described with. A query on one does not find statements made with
   * the other.
   */
  public static final Property value = ResourceFactory.createProperty(NS + "value");

  /**
   * The type of SnowflakeTask's scheduling mode setter; nothing names a mode, so it has no values.
   */
  public enum SchedulingModeEnum {
  }

  /**
   * The type of the semantic view members' access modifier setters; nothing names a modifier, so
   * it has no values.
   */
  public enum SnowflakeSemanticAccessModifierEnum {
  }

  /** The type of SnowflakeTask's state setter; nothing names a state, so it has no values. */
  public enum TaskStateEnum {
  }
}
