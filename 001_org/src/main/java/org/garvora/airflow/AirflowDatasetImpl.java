/*
 * Concrete Airflow dataset generator: both constructors give the base Impl the
 * AirflowKosTerms.AirflowDataset type and a target, either a Jena Model or a TripleSink, and the
 * AirflowDataset defaults then add properties to that resource.
 */
package org.garvora.airflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class AirflowDatasetImpl extends KosStatefulResourceGenerator.Impl implements AirflowDataset {

    public AirflowDatasetImpl(Model model, String iri) {
        super(model, iri, AirflowKosTerms.AirflowDataset);
    }

    public AirflowDatasetImpl(TripleSink sink, String iri) {
        super(sink, iri, AirflowKosTerms.AirflowDataset);
    }

    @Override
    public AirflowDataset validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
