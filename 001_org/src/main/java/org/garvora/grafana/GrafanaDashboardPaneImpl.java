/*
 * Writes dashboard pane triples into a Jena Model or through a TripleSink, and validate checks its
 * single literal property.
 */
package org.garvora.grafana;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GrafanaDashboardPaneImpl extends KosStatefulResourceGenerator.Impl implements GrafanaDashboardPane {

    /**
     * Both constructors type the resource as GrafanaDashboardPane. Only where triples go differs.
     */
    public GrafanaDashboardPaneImpl(final Model model, final String iri) {
        super(model, iri, GrafanaKosTerms.GrafanaDashboardPane);
    }

    public GrafanaDashboardPaneImpl(final TripleSink sink, final String iri) {
        super(sink, iri, GrafanaKosTerms.GrafanaDashboardPane);
    }

    @Override
    public GrafanaDashboardPane validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        // Only dashboardPaneType is checked, against string. A failure throws
        // KosValidationException with the collected messages, and success returns this.
        valid = valid && checkDatatype("https://open-kos.org/ext/kos-grafana/dashboardPaneType", "http://www.w3.org/2001/XMLSchema#string", errors);
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
