/*
 * Writes column lineage for a view or other derived table into the catalog model. It coins the
 * table IRI, then coins a column IRI for each resolved result column and links it to every source
 * column. The predicate depends on whether the column is computed, and computed columns also get
 * their formula and an ExpressionColumn type. The collector context places source columns in a
 * project and dataset, and a missing column list only produces a warning.
 */
package org.garvora.collectors.bigquery.common;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.BigQueryKosTerms;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.DatabaseCollectorContext;
import org.garvora.collectors.jdbc.parsing.AbstractLineageCatalogWriter;
import org.garvora.collectors.jdbc.parsing.ParsedTable;
import org.garvora.collectors.jdbc.parsing.ResolvedTable;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.jdbc.parsing.SelectResultColumn;
import org.garvora.events.EventReporter;

public class BigQueryTableLineageCatalogWriter extends AbstractLineageCatalogWriter {
    /**
     * Coins the column IRIs, while the inherited generator coins the table IRI.
     */
    private final BigQueryKosTerms.StatefulGenerator bigQueryGenerator;

    public BigQueryTableLineageCatalogWriter(
            Model catalogModel,
            KosTerms.StatefulGenerator generator,
            BigQueryKosTerms.StatefulGenerator bigQueryGenerator
    ) {
        super(catalogModel, generator);
        this.bigQueryGenerator = bigQueryGenerator;
    }

    @Override
    public Resource writeColumnLineage(
            EventReporter eventReporter,
            SelectResolutionContext selectResolutionContext,
            DatabaseAsset databaseAsset,
            String databaseSchema,
            String resourceName,
            String resourceUniqueName,
            List<SelectResultColumn> selectResultColumns,
            ActivityResourceProvider activityResourceProvider,
            DatabaseCollectorContext collectorContext
    ) {
        // The unique name, not the display resourceName, goes into the IRI. The schema slot is
        // left null, and the dataset is carried by the asset id.
        Resource tableResource = catalogModel.createResource(
                generator.coinDatabaseTableIri(
                        databaseAsset.getContext(),
                        databaseAsset.getSubContext(),
                        databaseAsset.getLocation(),
                        databaseAsset.getId(),
                        null,
                        resourceUniqueName
                )
        );
        // Null means no result columns were produced; this is reported and nothing is written. An
        // empty list is only warned about and then yields no lineage statements.
        if (selectResultColumns != null) {
            if (selectResultColumns.isEmpty()) {
                selectResolutionContext.getEventReporter().reportWarning(
                        KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "SQL parsing and resolution for view %s found no result columns".formatted(resourceName),
                        getClass()
                );
            }

            // The columns are resolved once per view and reused for every result column. The
            // lookup uses the asset name as the database name together with the given schema.
            ResolvedTable resourceColumns = getResolvedTableColumnsForCaseResolution(
                    selectResolutionContext,
                    ParsedTable.builder()
                            .databaseName(databaseAsset.getName())
                            .name(resourceName)
                            .schemaName(databaseSchema)
                            .build()
            );
            //For each result column, we make an assertion that:
            // <resultColumnIri> <columnLineage> <sourceColumnIri>
            selectResultColumns.forEach(selectResultColumn -> {
                // The column name comes from findColumnName rather than the raw result name, so
                // the result column IRI may differ in spelling from selectResultColumn.getName.
                String columnName = findColumnName(
                        selectResolutionContext,
                        resourceColumns,
                        databaseAsset,
                        null,
                        resourceUniqueName,
                        selectResultColumn.getName()
                );
                Resource resultColumnIri = catalogModel.createResource(
                        bigQueryGenerator.coinBigqueryDatabaseColumnIri(
                                databaseAsset.getContext(),
                                databaseAsset.getSubContext(),
                                databaseAsset.getLocation(),
                                databaseAsset.getId(),
                                null,
                                resourceUniqueName,
                                columnName
                        )
                );
                // A computed column such as a + b is linked with calculatesValueFrom, and a plain
                // projection is linked with selectsDataFrom.
                Property lineagePredicate = selectResultColumn.isExpressionColumn() ?
                        KosTerms.calculatesValueFrom : KosTerms.selectsDataFrom;
                selectResultColumn.getSourceColumns().forEach(selectSourceColumn -> {
                    // Qualifiers from the SQL decide the source project and dataset. With
                    // BigQueryCommonCollectorContext, unqualified source columns keep the view's
                    // project and dataset.
                    DatabaseAsset sourceColumnDatabaseAsset = collectorContext.buildSourceColumnDatabaseAsset(
                            databaseAsset,
                            selectSourceColumn
                    );
                    Resource sourceColumnIri = catalogModel.createResource(
                            bigQueryGenerator.coinBigqueryDatabaseColumnIri(
                                    sourceColumnDatabaseAsset.getContext(),
                                    sourceColumnDatabaseAsset.getSubContext(),
                                    sourceColumnDatabaseAsset.getLocation(),
                                    sourceColumnDatabaseAsset.getId(),
                                    null,
                                    selectSourceColumn.getTableName(),
                                    selectSourceColumn.getName()
                            )
                    );
                    // A Jena model is a set of statements, so adding the same triple twice leaves
                    // one statement and repeated source columns do not duplicate lineage.
                    getCatalogModel().add(resultColumnIri, lineagePredicate, sourceColumnIri);
                });
                // The formula literal and the type are added after the lineage links, and only for
                // computed columns.
                if (selectResultColumn.isExpressionColumn()) {
                    getCatalogModel().add(
                            resultColumnIri,
                            KosTerms.expressionFormula,
                            selectResultColumn.getExpressionFormula()
                    );
                    getCatalogModel().add(resultColumnIri, RDF.type, KosTerms.ExpressionColumn);
                }
            });
        } else {
            // Only a warning is raised; the table resource is still returned, with nothing written
            // for its columns.
            selectResolutionContext.getEventReporter().reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Cannot catalog view column lineage information for view %s".formatted(resourceName),
                    getClass()
            );
        }
        return tableResource;
    }
}
