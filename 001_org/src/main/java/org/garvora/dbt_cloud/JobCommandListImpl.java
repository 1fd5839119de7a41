/*
 * Concrete command list bound to the JobCommandList class term, constructible over a Jena Model or
 * a TripleSink.
 */
package org.garvora.dbt_cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class JobCommandListImpl extends KosStatefulResourceGenerator.Impl implements JobCommandList {

    public JobCommandListImpl(Model model, String iri) {
        super(model, iri, DbtCloudKosTerms.JobCommandList);
    }

    public JobCommandListImpl(TripleSink sink, String iri) {
        super(sink, iri, DbtCloudKosTerms.JobCommandList);
    }

    @Override
    public JobCommandList validate() throws KosValidationException {
        // No checks run, so valid stays true and validate always returns this without throwing;
        // any rule added here must also record its message in errors.
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
