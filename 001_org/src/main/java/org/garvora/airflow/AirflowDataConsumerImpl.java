/*
 * Concrete Airflow data consumer generator: both constructors pass the
 * AirflowKosTerms.AirflowDataConsumer type to the base Impl, which writes either into a Jena Model
 * or to a TripleSink, and the consumes defaults then add links to that resource.
 */
package org.garvora.airflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class AirflowDataConsumerImpl extends KosStatefulResourceGenerator.Impl implements AirflowDataConsumer {

    public AirflowDataConsumerImpl(Model model, String iri) {
        super(model, iri, AirflowKosTerms.AirflowDataConsumer);
    }

    public AirflowDataConsumerImpl(TripleSink sink, String iri) {
        super(sink, iri, AirflowKosTerms.AirflowDataConsumer);
    }

    @Override
    public AirflowDataConsumer validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
