/*
 * The kos-bigquery vocabulary: BigQuery projects, datasets, tables and columns, the policy tags
 * on columns, and the labels (key and value) on datasets and tables. Its generator builds
 * projects, datasets, tables and labels with the IRI their mint coins, and coins column IRIs
 * through BigqueryDatabaseColumnMint, so a column named by the lineage writers gets the same IRI
 * as the one the collector catalogs.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.bigquery.BigqueryDatabaseColumn;
import org.garvora.bigquery.BigqueryDatabaseColumnImpl;
import org.garvora.bigquery.BigqueryDatabaseColumnIriParameters;
import org.garvora.bigquery.BigqueryDatabaseColumnMint;
import org.garvora.bigquery.BigqueryDataset;
import org.garvora.bigquery.BigqueryDatasetImpl;
import org.garvora.bigquery.BigqueryDatasetIriParameters;
import org.garvora.bigquery.BigqueryDatasetMint;
import org.garvora.bigquery.BigqueryLabel;
import org.garvora.bigquery.BigqueryLabelImpl;
import org.garvora.bigquery.BigqueryLabelInstance;
import org.garvora.bigquery.BigqueryLabelInstanceImpl;
import org.garvora.bigquery.BigqueryLabelInstanceIriParameters;
import org.garvora.bigquery.BigqueryLabelInstanceMint;
import org.garvora.bigquery.BigqueryLabelIriParameters;
import org.garvora.bigquery.BigqueryLabelMint;
import org.garvora.bigquery.BigqueryPolicyTag;
import org.garvora.bigquery.BigqueryPolicyTagImpl;
import org.garvora.bigquery.BigqueryProject;
import org.garvora.bigquery.BigqueryProjectImpl;
import org.garvora.bigquery.BigqueryProjectIriParameters;
import org.garvora.bigquery.BigqueryProjectMint;
import org.garvora.bigquery.BigqueryTable;
import org.garvora.bigquery.BigqueryTableImpl;
import org.garvora.bigquery.BigqueryTableIriParameters;
import org.garvora.bigquery.BigqueryTableMint;
import org.garvora.generator.KosOntologyGeneratorBase;

public class BigQueryKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-bigquery/ */
  public static final String NS = "https://open-kos.org/ext/kos-bigquery/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-bigquery", NS).
      build();

  public static final Resource BigqueryDatabaseColumn = ResourceFactory.createResource(NS + "BigqueryDatabaseColumn");
  public static final Resource BigqueryDataset = ResourceFactory.createResource(NS + "BigqueryDataset");
  public static final Resource BigqueryLabel = ResourceFactory.createResource(NS + "BigqueryLabel");
  public static final Resource BigqueryLabelInstance = ResourceFactory.createResource(NS + "BigqueryLabelInstance");
  public static final Resource BigqueryPolicyTag = ResourceFactory.createResource(NS + "BigqueryPolicyTag");
  public static final Resource BigqueryProject = ResourceFactory.createResource(NS + "BigqueryProject");
  public static final Resource BigqueryTable = ResourceFactory.createResource(NS + "BigqueryTable");

  /** From a label instance to its BigqueryLabel (the key). */
  public static final Property forLabel = ResourceFactory.createProperty(NS + "forLabel");
  /** From a project to its datasets. */
  public static final Property hasDataset = ResourceFactory.createProperty(NS + "hasDataset");
  /** From a dataset or table to its label instances. */
  public static final Property hasLabel = ResourceFactory.createProperty(NS + "hasLabel");
  public static final Property hasPolicyTag = ResourceFactory.createProperty(NS + "hasPolicyTag");
  public static final Property labelValue = ResourceFactory.createProperty(NS + "labelValue");
  /** The BigQuery location of a dataset, such as US or europe-west1. */
  public static final Property location = ResourceFactory.createProperty(NS + "location");

  /**
   * Every node made by the returned generator goes into this model.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    public BigqueryProject generateBigqueryProject(BigqueryProjectIriParameters parameters, BigqueryProjectMint mint) {
      return new BigqueryProjectImpl(model, mint.coinIri(iriBase, parameters));
    }

    public BigqueryDataset generateBigqueryDataset(BigqueryDatasetIriParameters parameters, BigqueryDatasetMint mint) {
      return new BigqueryDatasetImpl(model, mint.coinIri(iriBase, parameters));
    }

    public BigqueryTable generateBigqueryTable(BigqueryTableIriParameters parameters, BigqueryTableMint mint) {
      return new BigqueryTableImpl(model, mint.coinIri(iriBase, parameters));
    }

    public BigqueryLabel generateBigqueryLabel(BigqueryLabelIriParameters parameters, BigqueryLabelMint mint) {
      return new BigqueryLabelImpl(model, mint.coinIri(iriBase, parameters));
    }

    public BigqueryLabelInstance generateBigqueryLabelInstance(BigqueryLabelInstanceIriParameters parameters, BigqueryLabelInstanceMint mint) {
      return new BigqueryLabelInstanceImpl(model, mint.coinIri(iriBase, parameters));
    }

    /**
     * A policy tag by its resource name (projects/P/locations/L/taxonomies/T/policyTags/X).
     */
    public BigqueryPolicyTag generateBigqueryPolicyTag(String policyTagName) {
      return new BigqueryPolicyTagImpl(model, coinIriFromHash(iriBase, "bigqueryPolicyTag", policyTagName));
    }

    public BigqueryDatabaseColumn generateBigqueryDatabaseColumn(String context, String subContext, String location, String id, String schema, String table, String column) {
      return new BigqueryDatabaseColumnImpl(model, coinBigqueryDatabaseColumnIri(context, subContext, location, id, schema, table, column));
    }

    /**
     * The parts fill BigqueryDatabaseColumnIriParameters in order; BigQuery callers pass the
     * project as location, the dataset as id and null as schema.
     */
    public String coinBigqueryDatabaseColumnIri(String context, String subContext, String location, String id, String schema, String table, String column) {
      var parameters = BigqueryDatabaseColumnIriParameters.builder()
          .context(context)
          .subcontext(subContext)
          .dbLocation(location)
          .dbId(id)
          .schema(schema)
          .table(table)
          .column(column)
          .build();
      return new BigqueryDatabaseColumnMint().coinIri(iriBase, parameters);
    }
  }
}
