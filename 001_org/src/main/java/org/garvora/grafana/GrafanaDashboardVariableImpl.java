/*
 * Concrete dashboard variable whose resource is typed GrafanaKosTerms.GrafanaDashboardVariable.
 * The constructor chosen decides where statements go: a Jena Model or a TripleSink.
 */
package org.garvora.grafana;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GrafanaDashboardVariableImpl extends KosStatefulResourceGenerator.Impl implements GrafanaDashboardVariable {
    public GrafanaDashboardVariableImpl(Model model, String iri) {
        super(model, iri, GrafanaKosTerms.GrafanaDashboardVariable);
    }

    public GrafanaDashboardVariableImpl(TripleSink sink, String iri) {
        super(sink, iri, GrafanaKosTerms.GrafanaDashboardVariable);
    }

    /**
     * Checks that grafanaQueryText values have datatype xsd:string, collecting messages in
     * violations. On failure it throws KosValidationException with those messages; otherwise it
     * returns this for chaining.
     */
    @Override
    public GrafanaDashboardVariable validate() throws KosValidationException {
        boolean isValid = true;
        final List<String> violations = new java.util.ArrayList<>();
                isValid = isValid && checkDatatype("https://open-kos.org/ext/kos-grafana/grafanaQueryText","http://www.w3.org/2001/XMLSchema#string", violations);
        if (!isValid) throw new KosValidationException(violations);
        return this;
    }
}
