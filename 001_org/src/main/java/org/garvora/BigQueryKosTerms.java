/*
 * The kos-bigquery vocabulary: BigQuery projects, datasets, tables and columns, and the policy tags
 * on columns. Its generator builds projects, datasets and tables with the IRI their mint coins, and
 * coins column IRIs through BigqueryDatabaseColumnMint, so a column named by the lineage writers
 * gets the same IRI as the one the collector catalogs.
 */
package org.garvora;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.bigquery.BigqueryDatabaseColumnIriParameters;
import org.garvora.bigquery.BigqueryDatabaseColumnMint;
import org.garvora.bigquery.BigqueryDataset;
import org.garvora.bigquery.BigqueryDatasetImpl;
import org.garvora.bigquery.BigqueryDatasetIriParameters;
import org.garvora.bigquery.BigqueryDatasetMint;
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

  public static final Resource BigqueryDatabaseColumn = ResourceFactory.createResource(NS + "BigqueryDatabaseColumn");
  public static final Resource BigqueryDataset = ResourceFactory.createResource(NS + "BigqueryDataset");
  public static final Resource BigqueryProject = ResourceFactory.createResource(NS + "BigqueryProject");
  public static final Resource BigqueryTable = ResourceFactory.createResource(NS + "BigqueryTable");

  public static final Property hasPolicyTag = ResourceFactory.createProperty(NS + "hasPolicyTag");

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
