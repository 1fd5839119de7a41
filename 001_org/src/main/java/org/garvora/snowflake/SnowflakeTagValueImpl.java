/*
 * Concrete tag value resource registered under the SnowflakeTagValue type, in a Jena Model or
 * through a TripleSink. validate runs checkDatatype on the value property against xsd:string and
 * throws KosValidationException with the gathered errors when it fails.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.vocabulary.XSD;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeTagValueImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTagValue {

    public SnowflakeTagValueImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTagValue);
    }

    public SnowflakeTagValueImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeTagValue);
    }

    @Override
    public SnowflakeTagValue validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // A single check is never skipped; checks added after it would be skipped once valid turns
        // false.
        valid = valid && checkDatatype("https://open-kos.org/ext/kos-snowflake/value", XSD.xstring.getURI(), errors);

        if (!valid) {
            throw new KosValidationException(errors);
        }

        return this;
    }
}
