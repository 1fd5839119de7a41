/*
 * Writes column-level lineage for one table or view into the shared RDF catalog model.
 * writeColumnLineage coins the table resource and resolves the real column names once. For each
 * result column it then coins a column resource and links it to every source column with a lineage
 * predicate. It adds qualified derivations for any activity resources the provider returns, and it
 * types expression columns and records their formula. A null column list only produces a warning.
 * In every case the table resource is returned.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.DatabaseCollectorContext;
import org.garvora.events.EventReporter;

@Slf4j
public class TableLineageCatalogWriter extends AbstractLineageCatalogWriter {
    public TableLineageCatalogWriter(Model catalogModel, KosTerms.StatefulGenerator generator) {
        super(catalogModel, generator);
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
            DatabaseCollectorContext collectorContext) {
        // The table IRI uses resourceUniqueName, while resourceName is used only in warnings and
        // in the lookup that resolves column casing; this resource is returned on every path.
        Resource tableResource = catalogModel.createResource(generator.coinDatabaseTableIri(
                databaseAsset.getContext(),
                databaseAsset.getSubContext(),
                databaseAsset.getLocation(),
                databaseAsset.getId(),
                databaseSchema,
                resourceUniqueName
        ));

        if (selectResultColumns != null) {
            // An empty list is warned about but not treated as failure: the forEach below does
            // nothing, so no column triples are written.
            if (selectResultColumns.isEmpty()) {
                selectResolutionContext.getEventReporter().reportWarning(
                        KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "SQL parsing and resolution for view %s found no result columns".formatted(resourceName),
                        getClass()
                );
            }

            // Resolve actual column names for case-insensitive matching
            ResolvedTable resourceColumns = getResolvedTableColumnsForCaseResolution(selectResolutionContext,
                    ParsedTable.builder().databaseName(databaseAsset.getName()).name(resourceName).schemaName(databaseSchema).build());

            selectResultColumns.forEach(selectResultColumn -> {
                // The IRI takes the name chosen by findColumnName from the resolved table columns,
                // not the raw parsed name, so result-column IRIs follow the casing resolved for
                // this table.
                String columnName = findColumnName(selectResolutionContext, resourceColumns, databaseAsset, databaseSchema, resourceUniqueName, selectResultColumn.getName());

                Resource resultColumnIri = catalogModel.createResource(generator.coinDatabaseColumnIri(
                        databaseAsset.getContext(),
                        databaseAsset.getSubContext(),
                        databaseAsset.getLocation(),
                        databaseAsset.getId(),
                        databaseSchema,
                        resourceUniqueName,
                        columnName
                ));

                // The predicate is chosen once per result column and shared by all its source
                // links: an expression column gets calculatesValueFrom, any other gets
                // selectsDataFrom.
                Property lineagePredicate = selectResultColumn.isExpressionColumn() ? KosTerms.calculatesValueFrom : KosTerms.selectsDataFrom;

                selectResultColumn.getSourceColumns()
                        .forEach(selectSourceColumn -> {
                            // A source column may belong to a different database asset than the
                            // one being written, so its IRI is coined from the asset that
                            // collectorContext builds for it.
                            DatabaseAsset sourceColumnDatabaseAsset = collectorContext.buildSourceColumnDatabaseAsset(databaseAsset, selectSourceColumn);
                            // An unqualified source column falls back to the schema of the table
                            // being written.
                            String sourceSchema = selectSourceColumn.getSchemaName() != null ? selectSourceColumn.getSchemaName() : databaseSchema;

                            Resource sourceColumnIri = catalogModel.createResource(generator.coinDatabaseColumnIri(
                                    sourceColumnDatabaseAsset.getContext(),
                                    sourceColumnDatabaseAsset.getSubContext(),
                                    sourceColumnDatabaseAsset.getLocation(),
                                    sourceColumnDatabaseAsset.getId(),
                                    sourceSchema,
                                    selectSourceColumn.getTableName(),
                                    selectSourceColumn.getName()
                            ));

                            getCatalogModel().add(resultColumnIri,
                                    lineagePredicate,
                                    sourceColumnIri);

                            // A null list from the provider is treated as having no activities, so
                            // only the plain lineage triple above is kept.
                            List<Resource> activityResources = activityResourceProvider.getActivityResourcesFor(sourceColumnIri, resultColumnIri);

                            if (activityResources != null) {
                                activityResources.forEach(activityResource -> {
                                    // Keep a qualified description of the derivation (e.g., which view does the lineaged column derive from)
                                    writeQualifiedDerivation(resultColumnIri, sourceColumnIri, activityResource);
                                });
                            }
                        });

                // Formula and type are added once per result column, after its source links, and
                // are written even when the column has no source columns.
                if(selectResultColumn.isExpressionColumn()) {
                    getCatalogModel().add(resultColumnIri,
                            KosTerms.expressionFormula,
                            selectResultColumn.getExpressionFormula());
                    getCatalogModel().add(resultColumnIri, RDF.type, KosTerms.ExpressionColumn);
                }
            });
        } else {
            // A null list means no lineage could be derived, which differs from the empty-list
            // case above; only the table resource is returned.
            selectResolutionContext.getEventReporter().reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Cannot catalog view column lineage information for view %s".formatted(resourceName),
                    getClass()
            );
        }

        return tableResource;
    }
}
