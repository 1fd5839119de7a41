/*
 * The kos-informatica-cdi vocabulary: the dynamic mapping task class and the properties that the
 * Informatica Cloud Data Integration model types (connections, mappings, mapplets and tasks) write.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class InformaticaCdiKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-informatica-cdi/ */
  public static final String NS = "https://open-kos.org/ext/kos-informatica-cdi/";

  public static final Resource DynamicMappingTask = ResourceFactory.createResource(NS + "DynamicMappingTask");

  public static final Property bucketName = ResourceFactory.createProperty(NS + "bucketName");
  public static final Property codePage = ResourceFactory.createProperty(NS + "codePage");
  public static final Property database = ResourceFactory.createProperty(NS + "database");
  public static final Property dateFormat = ResourceFactory.createProperty(NS + "dateFormat");
  public static final Property dbUserName = ResourceFactory.createProperty(NS + "dbUserName");
  public static final Property directory = ResourceFactory.createProperty(NS + "directory");
  public static final Property hasInnerMapplet = ResourceFactory.createProperty(NS + "hasInnerMapplet");
  public static final Property host = ResourceFactory.createProperty(NS + "host");
  public static final Property iamRoleArn = ResourceFactory.createProperty(NS + "iamRoleArn");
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
}
