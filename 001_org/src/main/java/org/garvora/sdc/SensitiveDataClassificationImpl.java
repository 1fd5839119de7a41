/*
 * Concrete SensitiveDataClassification bound, under the SensitiveDataClassification type term, to
 * either a Jena Model or a TripleSink. Its validate checks the datatypes of the three literal
 * properties and throws with the collected messages if any check fails.
 */
package org.garvora.sdc;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SensitiveDataClassificationImpl extends KosStatefulResourceGenerator.Impl implements SensitiveDataClassification {


    public SensitiveDataClassificationImpl(Model model, String iri) {
        super(model, iri, SensitiveDataClassificationKosTerms.SensitiveDataClassification);
    }

    public SensitiveDataClassificationImpl(TripleSink sink, String iri) {
        super(sink, iri, SensitiveDataClassificationKosTerms.SensitiveDataClassification);
    }

    @Override
    public SensitiveDataClassification validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        // Checking goes on past a property that fails. For example, if averageScore fails,
        // observationCount and rawClassificationLabel are still checked, and errors holds what
        // every failing check added.
        valid = checkDatatype("https://open-kos.org/ext/kos-sensitive-data-classification/averageScore", "http://www.w3.org/2001/XMLSchema#double", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-sensitive-data-classification/observationCount", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-sensitive-data-classification/rawClassificationLabel", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        // The exception carries the error list, so a caller sees the messages for the failing
        // property. On success the builder is returned for chaining.
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
