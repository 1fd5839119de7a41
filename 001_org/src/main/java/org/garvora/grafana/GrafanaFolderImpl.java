/*
 * Concrete Grafana folder whose resource is typed GrafanaKosTerms.GrafanaFolder. It writes to a
 * Jena Model or a TripleSink, depending on the constructor.
 */
package org.garvora.grafana;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GrafanaFolderImpl extends KosStatefulResourceGenerator.Impl implements GrafanaFolder {
    public GrafanaFolderImpl(Model model, String iri) {
        super(model, iri, GrafanaKosTerms.GrafanaFolder);
    }

    public GrafanaFolderImpl(TripleSink sink, String iri) {
        super(sink, iri, GrafanaKosTerms.GrafanaFolder);
    }

    /**
     * No checks are made, so isValid stays true and this method never throws. It always returns
     * this.
     */
    @Override
    public GrafanaFolder validate() throws KosValidationException {
        boolean isValid = true;
        final List<String> violations = new java.util.ArrayList<>();
        if (!isValid) throw new KosValidationException(violations);
        return this;
    }
}
