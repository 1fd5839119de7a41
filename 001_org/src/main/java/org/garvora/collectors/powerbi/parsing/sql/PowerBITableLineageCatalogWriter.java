/*
 * Writes column lineage for a Power BI table whose SQL was resolved against a database. Each
 * source column of each result column becomes a sourcedDataFrom link from the table's resource to
 * that column's resource. The public entry delegates to the generic writer in
 * AbstractLineageCatalogWriter, which calls back into writeColumnLineage. The table's name is
 * passed as both the resource name and the unique name.
 */
package org.garvora.collectors.powerbi.parsing.sql;

import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.PowerBiKosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.DatabaseCollectorContext;
import org.garvora.collectors.jdbc.parsing.AbstractLineageCatalogWriter;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.jdbc.parsing.SelectResultColumn;
import org.garvora.collectors.powerbi.DatabaseInfo;
import org.garvora.collectors.powerbi.model.PowerBITable;
import org.garvora.events.EventReporter;

@Slf4j
public class PowerBITableLineageCatalogWriter extends AbstractLineageCatalogWriter {
	private final String tenantId;
	private final PowerBiKosTerms.StatefulGenerator powerBiGenerator;
	/**
	 * When true, the database name is used as the schema of every source column.
	 */
	private final boolean isSchemaLess;

	public PowerBITableLineageCatalogWriter(String tenantId,
			Model catalogModel, KosTerms.StatefulGenerator generator,
			PowerBiKosTerms.StatefulGenerator powerBiGenerator, boolean isSchemaLess) {
		super(catalogModel, generator);
		this.powerBiGenerator = powerBiGenerator;
		this.tenantId = tenantId;
		this.isSchemaLess = isSchemaLess;
	}

	/**
	 * Passes an activity provider that always returns an empty list, so no activity resources are
	 * supplied for Power BI tables.
	 */
	public void writeLineageStatements(EventReporter eventReporter,
			SelectResolutionContext selectResolutionContext, DatabaseInfo dbInfo, String parentName,
			PowerBITable powerbiTable, ParsedSelect parsedSelect, DatabaseCollectorContext collectorContext) {
		super.writeLineageStatements(eventReporter, selectResolutionContext, dbInfo.getDatabaseAsset(), parentName,
				powerbiTable.getName(), powerbiTable.getName(), parsedSelect,
				(rs, dbResource) -> Collections.emptyList(), collectorContext);
	}

	@Override
	public Resource writeColumnLineage(EventReporter eventReporter,
			SelectResolutionContext selectResolutionContext, DatabaseAsset databaseAsset, String parentName,
			String resourceName, String resourceUniqueName, List<SelectResultColumn> selectResultColumns,
			ActivityResourceProvider activityResourceProvider, DatabaseCollectorContext collectorContext) {
		// The table IRI is coined from the database asset's context and sub-context, the tenant,
		// the parent name and the unique name.
		Resource powerBiTableResource = getCatalogModel()
				.createResource(powerBiGenerator.coinPowerBITableIri(databaseAsset.getContext(),
						databaseAsset.getSubContext(), tenantId, parentName, resourceUniqueName));
		// A null column list and an empty one are reported with different warnings; in both cases
		// the table resource is returned without lineage.
		if (selectResultColumns != null) {
			if (selectResultColumns.isEmpty()) {
				eventReporter.reportWarning(
						KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
						"SQL parsing and resolution for Power BI Table %s which uses a Query found no result columns".formatted(resourceName));
			} else {
				// A source column shared by several result columns yields the same statement each
				// time, and a Jena model holds it only once.
				selectResultColumns.forEach(selectResultColumn -> selectResultColumn.getSourceColumns().forEach((selectSourceColumn) -> {
					// The source column gets its own asset from the collector context, so its
					// context, location and id may differ from those of the table's database.
					DatabaseAsset sourceColumnDatabaseAsset = collectorContext.buildSourceColumnDatabaseAsset(databaseAsset, selectSourceColumn);
					String schema = isSchemaLess ? sourceColumnDatabaseAsset.getName() : selectSourceColumn.getSchemaName();
					var sourceColumnIri = generator.generateDatabaseColumn(sourceColumnDatabaseAsset.getContext(),
						sourceColumnDatabaseAsset.getSubContext(), sourceColumnDatabaseAsset.getLocation(), sourceColumnDatabaseAsset.getId(), schema,
							selectSourceColumn.getTableName(), selectSourceColumn.getName()).getWrappedResource();
					getCatalogModel().add(powerBiTableResource, KosTerms.sourcedDataFrom, sourceColumnIri);
				}));
			}
		} else {
			eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
						"Cannot catalog column lineage information for Power BI Table which uses a SQL statement: %s".formatted(resourceUniqueName));

		}
		return powerBiTableResource;
	}
}
