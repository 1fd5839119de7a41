/*
 * Builds BigQuery catalog objects from plain names. One method makes a database asset that maps a
 * project and dataset onto the generic location and id fields. The others make project, dataset
 * and table resources through a generator bound to a catalog model and IRI base. Each generate
 * method obtains a generator, builds the matching IRI parameters, and looks up the mint registered
 * for that parameter class before delegating.
 */
package org.garvora.collectors.bigquery.common;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.bigquery.BigqueryDataset;
import org.garvora.bigquery.BigqueryDatasetIriParameters;
import org.garvora.bigquery.BigqueryDatasetMint;
import org.garvora.bigquery.BigqueryProject;
import org.garvora.bigquery.BigqueryProjectIriParameters;
import org.garvora.bigquery.BigqueryProjectMint;
import org.garvora.bigquery.BigqueryTable;
import org.garvora.bigquery.BigqueryTableIriParameters;
import org.garvora.bigquery.BigqueryTableMint;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.mint.MintFactory;

public class BigQueryOntologyUtil {
    /**
     * The dataset fills both id and name, and the project fills location. The lineage code relies
     * on this when it compares source qualifiers with getLocation and getName.
     */
    public static DatabaseAsset makeDatabaseAsset(String context, String subContext, String project, String dataset) {
        return DatabaseAsset.builder()
                .context(context)
                .subContext(subContext)
                .location(project)
                .id(dataset)
                .name(dataset)
                .build();
    }

    public static BigqueryProject generateBigQueryProject(Model catalogModel,
                                            String iriBase,
                                            String projectName,
                                            MintFactory mintFactory) {
        BigQueryKosTerms.StatefulGenerator generator = BigQueryKosTerms.statefulGenerator(catalogModel, iriBase);
        BigqueryProjectIriParameters projectIriParameters = BigqueryProjectIriParameters.builder()
                .projectName(projectName)
                .build();
        // The factory is keyed by parameter class, and the cast fails with ClassCastException if a
        // different mint type is registered for that class.
        BigqueryProjectMint projectMint = (BigqueryProjectMint) mintFactory.getMintFor(BigqueryProjectIriParameters.class);
        return generator.generateBigqueryProject(projectIriParameters, projectMint);
    }

    public static BigqueryDataset generateBigQueryDataset(Model catalogModel,
                                            String iriBase,
                                            String projectName,
                                            String datasetId,
                                            MintFactory mintFactory) {
        BigQueryKosTerms.StatefulGenerator generator = BigQueryKosTerms.statefulGenerator(catalogModel, iriBase);
        BigqueryDatasetIriParameters datasetIriParameters = BigqueryDatasetIriParameters.builder()
                .projectName(projectName)
                .datasetId(datasetId)
                .build();
        BigqueryDatasetMint datasetMint = (BigqueryDatasetMint) mintFactory.getMintFor(BigqueryDatasetIriParameters.class);
        return generator.generateBigqueryDataset(datasetIriParameters, datasetMint);
    }

    /**
     * The table's parent comes from the asset. When the asset was made by makeDatabaseAsset,
     * dbLocation is the project and dbId is the dataset.
     */
    public static BigqueryTable generateBigQueryTable(Model catalogModel,
                                       String iriBase,
                                       DatabaseAsset databaseAsset,
                                       String tableName,
                                       MintFactory mintFactory) {
        BigQueryKosTerms.StatefulGenerator generator = BigQueryKosTerms.statefulGenerator(catalogModel, iriBase);
        // Context and subcontext are copied from the asset unchanged, so assets from different
        // contexts give different table parameters even for the same project, dataset and table.
        BigqueryTableIriParameters tableIriParameters = BigqueryTableIriParameters.builder()
                .context(databaseAsset.getContext())
                .subcontext(databaseAsset.getSubContext())
                .dbLocation(databaseAsset.getLocation())
                .dbId(databaseAsset.getId())
                .table(tableName)
                .build();
        BigqueryTableMint tableMint = (BigqueryTableMint) mintFactory.getMintFor(BigqueryTableIriParameters.class);
        return generator.generateBigqueryTable(tableIriParameters, tableMint);
    }
}
