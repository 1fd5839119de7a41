/*
 * Concrete command step that binds the JobCommand term as its class and, on validate, checks that
 * command values are string literals.
 */
package org.garvora.dbt_cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class JobCommandImpl extends KosStatefulResourceGenerator.Impl implements JobCommand {

    /**
     * Both constructors fix the class term to JobCommand; only the target handed to the base class
     * differs.
     */
    public JobCommandImpl(Model model, String iri) {
        super(model, iri, DbtCloudKosTerms.JobCommand);
    }

    public JobCommandImpl(TripleSink sink, String iri) {
        super(sink, iri, DbtCloudKosTerms.JobCommand);
    }

    @Override
    public JobCommand validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // No cardinality check is made here, unlike the job's literals, so several command values
        // still pass.
        valid = valid && checkDatatype("https://open-kos.org/ext/kos-dbt-cloud/command", "http://www.w3.org/2001/XMLSchema#string", errors);

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
