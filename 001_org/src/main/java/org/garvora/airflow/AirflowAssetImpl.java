/*
 * Concrete Airflow asset generator: both constructors hand the AirflowKosTerms.AirflowAsset type
 * to the base Impl, writing either into a Jena Model or to a TripleSink, and the AirflowAsset
 * defaults then add properties to that resource.
 */
package org.garvora.airflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class AirflowAssetImpl extends KosStatefulResourceGenerator.Impl implements AirflowAsset {

    public AirflowAssetImpl(Model model, String iri) {
        super(model, iri, AirflowKosTerms.AirflowAsset);
    }

    public AirflowAssetImpl(TripleSink sink, String iri) {
        super(sink, iri, AirflowKosTerms.AirflowAsset);
    }

    @Override
    public AirflowAsset validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
