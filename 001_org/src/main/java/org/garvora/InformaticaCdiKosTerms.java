/*
 * The kos-informatica-cdi vocabulary: the dynamic mapping task class and the properties that the
 * Informatica Cloud Data Integration model types (connections, mappings, mapplets and tasks) write,
 * and the other classes and properties of the catalog-informatica-cdi collector.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class InformaticaCdiKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-informatica-cdi/ */
  public static final String NS = "https://open-kos.org/ext/kos-informatica-cdi/";

  /**
   * This is the only class term declared before the first group of properties; the other classes
   * follow the second group's comment further down.
   */
  public static final Resource DynamicMappingTask = ResourceFactory.createResource(NS + "DynamicMappingTask");

  /**
   * Properties of the first group. Nothing here ties a property to a class or a value type, so a
   * caller can attach any of them to any resource.
   */
  public static final Property bucketName = ResourceFactory.createProperty(NS + "bucketName");
  public static final Property codePage = ResourceFactory.createProperty(NS + "codePage");
  /**
   * database, schema, host and port belong to this namespace, so they are not the kos hasSchema or
   * hostedOn properties. A query written for one will not match statements made with the other.
   */
  public static final Property database = ResourceFactory.createProperty(NS + "database");
  public static final Property dateFormat = ResourceFactory.createProperty(NS + "dateFormat");
  public static final Property dbUserName = ResourceFactory.createProperty(NS + "dbUserName");
  public static final Property directory = ResourceFactory.createProperty(NS + "directory");
  public static final Property hasInnerMapplet = ResourceFactory.createProperty(NS + "hasInnerMapplet");
  public static final Property host = ResourceFactory.createProperty(NS + "host");
  public static final Property iamRoleArn = ResourceFactory.createProperty(NS + "iamRoleArn");
  /**
   * isValidMapping and isValidMappingTask are separate IRIs, so a query on isValidMappingTask does
   * not find a value stored under isValidMapping.
   */
  public static final Property isValidMapping = ResourceFactory.createProperty(NS + "isValidMapping");
  public static final Property isValidMappingTask = ResourceFactory.createProperty(NS + "isValidMappingTask");
  public static final Property jdbcUrl = ResourceFactory.createProperty(NS + "jdbcUrl");
  public static final Property odbcSubtype = ResourceFactory.createProperty(NS + "odbcSubtype");
  public static final Property operation = ResourceFactory.createProperty(NS + "operation");
  public static final Property parameterFileName = ResourceFactory.createProperty(NS + "parameterFileName");
  public static final Property parameterFileType = ResourceFactory.createProperty(NS + "parameterFileType");
  public static final Property port = ResourceFactory.createProperty(NS + "port");
  public static final Property postprocessingCommand = ResourceFactory.createProperty(NS + "postprocessingCommand");
  public static final Property preprocessingCommand = ResourceFactory.createProperty(NS + "preprocessingCommand");
  public static final Property s3AccountType = ResourceFactory.createProperty(NS + "s3AccountType");
  public static final Property schema = ResourceFactory.createProperty(NS + "schema");
  public static final Property sourceObjectName = ResourceFactory.createProperty(NS + "sourceObjectName");
  public static final Property tablePrefix = ResourceFactory.createProperty(NS + "tablePrefix");
  public static final Property targetObject = ResourceFactory.createProperty(NS + "targetObject");
  public static final Property targetOperation = ResourceFactory.createProperty(NS + "targetOperation");
  public static final Property usesMapping = ResourceFactory.createProperty(NS + "usesMapping");
  public static final Property usesTaskflowTask = ResourceFactory.createProperty(NS + "usesTaskflowTask");
  public static final Property usesWorkflowTask = ResourceFactory.createProperty(NS + "usesWorkflowTask");

  // The classes and properties the catalog-informatica-cdi collector writes besides those above.
  public static final Resource DataTransferTask = ResourceFactory.createResource(NS + "DataTransferTask");
  public static final Resource FlatFileConnection = ResourceFactory.createResource(NS + "FlatFileConnection");
  public static final Resource JdbcConnection = ResourceFactory.createResource(NS + "JdbcConnection");
  public static final Resource Job = ResourceFactory.createResource(NS + "Job");
  public static final Resource Mapping = ResourceFactory.createResource(NS + "Mapping");
  public static final Resource MappingTask = ResourceFactory.createResource(NS + "MappingTask");
  public static final Resource Mapplet = ResourceFactory.createResource(NS + "Mapplet");
  public static final Resource MaskingTask = ResourceFactory.createResource(NS + "MaskingTask");
  public static final Resource MassInjectionTask = ResourceFactory.createResource(NS + "MassInjectionTask");
  /**
   * The connection classes (FlatFileConnection, JdbcConnection, OdbcConnection, S3Connection) are
   * plain IRIs. This class does not bind jdbcUrl, odbcSubtype, s3AccountType or the other
   * connection properties above to any of them.
   */
  public static final Resource OdbcConnection = ResourceFactory.createResource(NS + "OdbcConnection");
  public static final Resource PowerCenterTask = ResourceFactory.createResource(NS + "PowerCenterTask");
  public static final Resource ReplicationTask = ResourceFactory.createResource(NS + "ReplicationTask");
  public static final Resource RuntimeEnvironment = ResourceFactory.createResource(NS + "RuntimeEnvironment");
  public static final Resource S3Connection = ResourceFactory.createResource(NS + "S3Connection");
  public static final Resource SavedQuery = ResourceFactory.createResource(NS + "SavedQuery");
  public static final Resource SecureAgent = ResourceFactory.createResource(NS + "SecureAgent");
  public static final Resource SharedSequence = ResourceFactory.createResource(NS + "SharedSequence");
  public static final Resource SynchronizationTask = ResourceFactory.createResource(NS + "SynchronizationTask");
  public static final Resource Taskflow = ResourceFactory.createResource(NS + "Taskflow");
  public static final Resource UserDefinedFunction = ResourceFactory.createResource(NS + "UserDefinedFunction");
  public static final Resource Workflow = ResourceFactory.createResource(NS + "Workflow");

  /**
   * Properties of the second group. endTime and startTime are names only: the constants fix no
   * datatype, so the form of their literal values is set by the code that writes them.
   */
  public static final Property endTime = ResourceFactory.createProperty(NS + "endTime");
  public static final Property hasSecureAgent = ResourceFactory.createProperty(NS + "hasSecureAgent");
  public static final Property jobState = ResourceFactory.createProperty(NS + "jobState");
  public static final Property path = ResourceFactory.createProperty(NS + "path");
  /**
   * createProperty accepts any string, so a typo in a suffix such as runOf or
   * runsOnRuntimeEnvironment quietly produces a new, unknown term instead of raising an error.
   */
  public static final Property runOf = ResourceFactory.createProperty(NS + "runOf");
  public static final Property runsOnRuntimeEnvironment = ResourceFactory.createProperty(NS + "runsOnRuntimeEnvironment");
  public static final Property startTime = ResourceFactory.createProperty(NS + "startTime");
}
