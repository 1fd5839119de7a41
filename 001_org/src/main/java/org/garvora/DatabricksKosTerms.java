/*
 * The kos-databricks vocabulary, as far as the Databricks model types use it: the AWS attributes
 * of a cluster and the properties of tables, metric views and access controls.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class DatabricksKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-databricks/ */
  public static final String NS = "https://open-kos.org/ext/kos-databricks/";

  /**
   * ResourceFactory makes a resource tied to no Model, so this one constant can serve as an
   * rdf:type value in any model; it is the only class term in this vocabulary.
   */
  public static final Resource ClusterAwsAttributes = ResourceFactory.createResource(NS + "ClusterAwsAttributes");

  /**
   * The properties follow in alphabetical order of local name; the order only aids lookup and has
   * no effect on any IRI.
   */
  public static final Property appliesToObject = ResourceFactory.createProperty(NS + "appliesToObject");
  public static final Property availability = ResourceFactory.createProperty(NS + "availability");
  /**
   * The table terms carry the databricksTable prefix inside the local name itself, so their IRIs
   * read NS + databricksTableFileCount and so on.
   */
  public static final Property databricksTableFileCount = ResourceFactory.createProperty(NS + "databricksTableFileCount");
  public static final Property databricksTableLocation = ResourceFactory.createProperty(NS + "databricksTableLocation");
  public static final Property databricksTablePartitionColumns = ResourceFactory.createProperty(NS + "databricksTablePartitionColumns");
  public static final Property databricksTableProvider = ResourceFactory.createProperty(NS + "databricksTableProvider");
  public static final Property databricksTableSize = ResourceFactory.createProperty(NS + "databricksTableSize");
  public static final Property databricksTableType = ResourceFactory.createProperty(NS + "databricksTableType");
  public static final Property databricksTableVersion = ResourceFactory.createProperty(NS + "databricksTableVersion");
  public static final Property definedOnObject = ResourceFactory.createProperty(NS + "definedOnObject");
  /**
   * Jena compares properties by IRI, so a property created elsewhere from the same string equals
   * this constant.
   */
  public static final Property ebsVolumeCount = ResourceFactory.createProperty(NS + "ebsVolumeCount");
  public static final Property ebsVolumeIops = ResourceFactory.createProperty(NS + "ebsVolumeIops");
  public static final Property ebsVolumeSize = ResourceFactory.createProperty(NS + "ebsVolumeSize");
  public static final Property ebsVolumeThroughput = ResourceFactory.createProperty(NS + "ebsVolumeThroughput");
  public static final Property ebsVolumeType = ResourceFactory.createProperty(NS + "ebsVolumeType");
  public static final Property filter = ResourceFactory.createProperty(NS + "filter");
  public static final Property firstOnDemand = ResourceFactory.createProperty(NS + "firstOnDemand");
  public static final Property materializationEnabled = ResourceFactory.createProperty(NS + "materializationEnabled");
  public static final Property sourceTable = ResourceFactory.createProperty(NS + "sourceTable");
  public static final Property sourceTableType = ResourceFactory.createProperty(NS + "sourceTableType");
  public static final Property spotBidPricePercent = ResourceFactory.createProperty(NS + "spotBidPricePercent");
  public static final Property sqlExpression = ResourceFactory.createProperty(NS + "sqlExpression");
  public static final Property usesFunction = ResourceFactory.createProperty(NS + "usesFunction");
  public static final Property usingColumns = ResourceFactory.createProperty(NS + "usingColumns");
  /**
   * The last term; a property added below takes the same NS + name form.
   */
  public static final Property zoneId = ResourceFactory.createProperty(NS + "zoneId");
}
