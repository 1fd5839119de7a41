/*
 * Test support: reads column lineage out of a harvested model by titles, as "table.column".
 */
package org.garvora.collectors.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;

public final class LineageInModel {

    private LineageInModel() {
    }

    /**
     * The one column of that title of the one table or view of that title.
     */
    public static Resource column(Model model, String table, String column) {
        List<Resource> found = model.listSubjectsWithProperty(KosTerms.title, table)
                .filterKeep(t -> t.hasProperty(KosTerms.hasColumn))
                .mapWith(t -> t.listProperties(KosTerms.hasColumn).mapWith(s -> s.getResource()).filterKeep(c -> c.hasProperty(KosTerms.title, column)).toList())
                .toList().stream().flatMap(List::stream).toList();
        assertEquals(1, found.size(), "columns " + table + "." + column);
        return found.getFirst();
    }

    /**
     * What the resource reads through the property, as table.column.
     */
    public static Set<String> sources(Resource resource, Property property) {
        return resource.listProperties(property).mapWith(s -> name(s.getResource())).toList().stream().collect(Collectors.toSet());
    }

    private static String name(Resource column) {
        Model model = column.getModel();
        List<Resource> tables = model.listSubjectsWithProperty(KosTerms.hasColumn, column).toList();
        String title = column.hasProperty(KosTerms.title) ? column.getProperty(KosTerms.title).getString() : column.getURI();
        return tables.isEmpty() ? "?." + title : tables.getFirst().getProperty(KosTerms.title).getString() + "." + title;
    }
}
