/*
 * Concrete Marquez dataset resource, typed as MarquezKosTerms.MarquezDataset and written either to
 * a Jena Model or to a TripleSink, with validation of its datasetType property.
 */
package org.garvora.marquez;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MarquezDatasetImpl extends KosStatefulResourceGenerator.Impl implements MarquezDataset {

    public MarquezDatasetImpl(Model model, String iri) {
        super(model, iri, MarquezKosTerms.MarquezDataset);
    }

    public MarquezDatasetImpl(TripleSink sink, String iri) {
        super(sink, iri, MarquezKosTerms.MarquezDataset);
    }

    @Override
    public MarquezDataset validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // The cardinality check runs even when the datatype check fails.
        valid = checkDatatype("https://open-kos.org/ext/kos-marquez/datasetType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkMaxCardinality("https://open-kos.org/ext/kos-marquez/datasetType", 1, errors) && valid;
        // Any failure throws with the collected messages; otherwise this is returned for chaining.
        if (!valid) throw new KosValidationException(errors);
        return this;
    }
}
