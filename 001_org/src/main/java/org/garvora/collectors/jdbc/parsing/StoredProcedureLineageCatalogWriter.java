/*
 * Supplies the stored-procedure IRI for the inherited routine lineage writer, which calls
 * coinRoutineIri and works with the resource it returns; this is the only behaviour overridden
 * here.
 */
package org.garvora.collectors.jdbc.parsing;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;

@Slf4j
public class StoredProcedureLineageCatalogWriter extends AbstractDatabaseRoutineLineageCatalogWriter {
    public StoredProcedureLineageCatalogWriter(Model catalogModel, KosTerms.StatefulGenerator generator) {
        super(catalogModel, generator);
    }

    @Override
    protected Resource coinRoutineIri(DatabaseAsset databaseAsset, String databaseSchema, String routineName) {
        // The IRI is built from the asset's context, sub-context, location and id plus the schema
        // and routine name, and createResource binds it to the shared catalogModel.
        return catalogModel.createResource(generator.coinDatabaseStoredProcedureIri(
                databaseAsset.getContext(),
                databaseAsset.getSubContext(),
                databaseAsset.getLocation(),
                databaseAsset.getId(),
                databaseSchema,
                routineName
        ));
    }
}
