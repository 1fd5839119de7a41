/*
 * A resource generator holds its triples until emit, and addToCatalog writes the catalog record.
 */
package org.garvora.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.kos.DatabaseTableImpl;
import org.junit.jupiter.api.Test;

class KosStatefulResourceGeneratorTest {

    @Test
    void emitWritesTheBufferedTriples() {
        var model = ModelFactory.createDefaultModel();
        // Setting the title only buffers triples, so the model stays empty until emit.
        var table = new DatabaseTableImpl(model, "https://x/t");
        table.title("orders");
        assertTrue(model.isEmpty());

        // emit writes the rdf:type and the title. A size of exactly 2 shows nothing else, such as
        // a catalog record, is added.
        table.emit();
        var subject = table.getWrappedResource();
        assertTrue(model.contains(subject, RDF.type, KosTerms.DatabaseTable));
        assertTrue(model.contains(subject, KosTerms.title, "orders"));
        assertEquals(2, model.size());
    }

    @Test
    void addToCatalogWritesTheCatalogRecord() {
        var model = ModelFactory.createDefaultModel();
        // Catalog and collector come from ResourceFactory, outside any model, yet the triples
        // about them still land in the table's model.
        var catalog = ResourceFactory.createResource("https://x/catalog");
        var collector = ResourceFactory.createResource("https://x/collector");
        var table = new DatabaseTableImpl(model, "https://x/t");

        table.addToCatalog(catalog, collector);
        var record = model.createResource("https://x/t#rec");
        assertTrue(model.contains(catalog, KosTerms.hasRecord, record));
        assertTrue(model.contains(record, RDF.type, KosTerms.CatalogRecord));
        assertTrue(model.contains(record, KosTerms.catalogsResource, table.getWrappedResource()));
        assertTrue(model.contains(table.getWrappedResource(), KosCollectorsTerms.wasCatalogedBy, collector));
    }
}
