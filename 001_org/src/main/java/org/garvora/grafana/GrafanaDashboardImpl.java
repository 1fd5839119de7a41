/*
 * Writes Grafana dashboard triples, either into a Jena Model or through a TripleSink, typed by the
 * constructor as GrafanaDashboard. validate checks the datatype of each dashboard literal property
 * in a fixed order.
 */
package org.garvora.grafana;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GrafanaDashboardImpl extends KosStatefulResourceGenerator.Impl implements GrafanaDashboard {

    /**
     * The Model and TripleSink constructors differ only in where triples go. Both fix the resource
     * type.
     */
    public GrafanaDashboardImpl(final Model model, final String iri) {
        super(model, iri, GrafanaKosTerms.GrafanaDashboard);
    }

    public GrafanaDashboardImpl(final TripleSink sink, final String iri) {
        super(sink, iri, GrafanaKosTerms.GrafanaDashboard);
    }

    @Override
    public GrafanaDashboard validate() throws KosValidationException {
        // Every checkDatatype call runs, even after a check fails, so errors holds what all the
        // checks added.
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardCreatedBy", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardSlug", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardStyle", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        // dashboardUrl is the only property checked against anyURI. Every other property is
        // checked against string.
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardUrl", "http://www.w3.org/2001/XMLSchema#anyURI", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardVersion", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        // Throws with the gathered messages. On success it returns this, so validate can end a
        // builder chain.
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
