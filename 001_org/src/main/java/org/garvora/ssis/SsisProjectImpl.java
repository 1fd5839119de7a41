/*
 * Concrete SSIS project resource. It is typed as SsisKosTerms.SsisProject and backed either by a
 * Jena Model or by a TripleSink. validate() checks the datatypes of the two literal properties and
 * throws KosValidationException with the collected errors if either check fails.
 */
package org.garvora.ssis;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SsisKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SsisProjectImpl extends KosStatefulResourceGenerator.Impl implements SsisProject {

    public SsisProjectImpl(Model model, String iri) {
        // Both constructors pass the same class term, so the resource is typed the same way
        // whichever backing store is used.
        super(model, iri, SsisKosTerms.SsisProject);
    }

    public SsisProjectImpl(TripleSink sink, String iri) {
        super(sink, iri, SsisKosTerms.SsisProject);
    }

    @Override
    public SsisProject validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        // Each check runs even if an earlier one failed, so errors holds the messages of
        // every failing property.
        valid = checkDatatype("https://open-kos.org/ext/kos-ssis/deployedAt", "http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-ssis/projectFormatVersion", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
