/*
 * Concrete Grafana data source whose resource is typed GrafanaKosTerms.GrafanaDataSource. It
 * writes either into a Jena Model or to a TripleSink, depending on the constructor used.
 */
package org.garvora.grafana;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GrafanaDataSourceImpl extends KosStatefulResourceGenerator.Impl implements GrafanaDataSource {
    public GrafanaDataSourceImpl(Model model, String iri) {
        super(model, iri, GrafanaKosTerms.GrafanaDataSource);
    }

    public GrafanaDataSourceImpl(TripleSink sink, String iri) {
        super(sink, iri, GrafanaKosTerms.GrafanaDataSource);
    }

    /**
     * Requires both grafanaDatasourceJsonData and grafanaDatasourceType to be xsd:string. Both
     * checks run, so violations hold the failures of both properties. Any failure throws
     * KosValidationException.
     */
    @Override
    public GrafanaDataSource validate() throws KosValidationException {
        boolean isValid = true;
        final List<String> violations = new java.util.ArrayList<>();
                isValid = checkDatatype("https://open-kos.org/ext/kos-grafana/grafanaDatasourceJsonData","http://www.w3.org/2001/XMLSchema#string", violations) && isValid;
                isValid = checkDatatype("https://open-kos.org/ext/kos-grafana/grafanaDatasourceType","http://www.w3.org/2001/XMLSchema#string", violations) && isValid;
        if (!isValid) throw new KosValidationException(violations);
        return this;
    }
}
