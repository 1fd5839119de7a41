/*
 * Base of the writers that turn resolved SQL into lineage triples in the catalog model: the
 * result columns of a view, routine or statement linked to the database columns they read. It
 * finds column names as the catalog stores them and writes PROV qualified derivations.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.List;

import lombok.Getter;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.DatabaseCollectorContext;
import org.garvora.events.EventReporter;
import org.garvora.external_ontologies.PROV;

public abstract class AbstractLineageCatalogWriter {

    @Getter
    protected final Model catalogModel;
    protected final KosTerms.StatefulGenerator generator;

    protected AbstractLineageCatalogWriter(Model catalogModel, KosTerms.StatefulGenerator generator) {
        this.catalogModel = catalogModel;
        this.generator = generator;
    }

    /**
     * The activities (views, routines) through which a result column derives from a source
     * column; null for none.
     */
    @FunctionalInterface
    public interface ActivityResourceProvider {
        List<Resource> getActivityResourcesFor(Resource source, Resource result);
    }

    /**
     * Writes the lineage of the result columns of the named object and returns its resource; null
     * columns mean none could be found.
     */
    public abstract Resource writeColumnLineage(EventReporter eventReporter, SelectResolutionContext selectResolutionContext, DatabaseAsset databaseAsset,
                                                String databaseSchema, String name, String uniqueName, List<SelectResultColumn> selectResultColumns,
                                                ActivityResourceProvider activityResourceProvider, DatabaseCollectorContext collectorContext);

    /**
     * The lineage of a parsed SELECT; one that is missing or unresolved writes none.
     */
    public Resource writeLineageStatements(EventReporter eventReporter, SelectResolutionContext selectResolutionContext, DatabaseAsset databaseAsset,
                                           String databaseSchema, String name, String uniqueName, ParsedSelect parsedSelect,
                                           ActivityResourceProvider activityResourceProvider, DatabaseCollectorContext collectorContext) {
        List<SelectResultColumn> columns = parsedSelect != null && parsedSelect.isResolved() ? parsedSelect.getResultColumns() : null;
        return writeColumnLineage(eventReporter, selectResolutionContext, databaseAsset, databaseSchema, name, uniqueName, columns, activityResourceProvider, collectorContext);
    }

    /**
     * The table's column of that name as stored: the same name, else one differing only in case,
     * else the name as given.
     */
    protected String findColumnName(SelectResolutionContext selectResolutionContext, ResolvedTable resolvedTable, DatabaseAsset databaseAsset,
                                    String databaseSchema, String tableName, String columnName) {
        if (resolvedTable == null || columnName == null || resolvedTable.getColumns().contains(columnName)) {
            return columnName;
        }
        return resolvedTable.getColumns().stream().filter(columnName::equalsIgnoreCase).findFirst().orElse(columnName);
    }

    /**
     * The table's columns, or null with a warning when the database cannot be asked.
     */
    protected ResolvedTable getResolvedTableColumnsForCaseResolution(SelectResolutionContext selectResolutionContext, ParsedTable table) {
        try {
            return selectResolutionContext.getResolvedTableColumns(table);
        } catch (SQLException e) {
            selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Unable to read the columns of %s; column names keep the case written in the SQL".formatted(table), "See the log for more information.", e, getClass());
            return null;
        }
    }

    /**
     * result prov:qualifiedDerivation [ a prov:Derivation; prov:entity source; prov:hadActivity activity ].
     */
    protected void writeQualifiedDerivation(Resource result, Resource source, Resource activity) {
        Resource derivation = catalogModel.createResource();
        catalogModel.add(derivation, RDF.type, PROV.Derivation);
        catalogModel.add(derivation, PROV.entity, source);
        catalogModel.add(derivation, PROV.hadActivity, activity);
        catalogModel.add(result, PROV.qualifiedDerivation, derivation);
    }
}
