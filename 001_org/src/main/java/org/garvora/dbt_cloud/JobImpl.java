/*
 * Concrete job bound to the Job class term, whose validate run checks the two schedule literals.
 */
package org.garvora.dbt_cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class JobImpl extends KosStatefulResourceGenerator.Impl implements Job {

    public JobImpl(Model model, String iri) {
        super(model, iri, DbtCloudKosTerms.Job);
    }

    public JobImpl(TripleSink sink, String iri) {
        super(sink, iri, DbtCloudKosTerms.Job);
    }

    @Override
    public Job validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // Every check runs, even after a failure, so the exception carries all that was collected.
        // Both schedule properties must be xsd:string literals with at most one value each.
        valid = checkDatatype("https://open-kos.org/ext/kos-dbt-cloud/scheduleCronSpecification", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkMaxCardinality("https://open-kos.org/ext/kos-dbt-cloud/scheduleCronSpecification", 1, errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-dbt-cloud/scheduleDescription", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkMaxCardinality("https://open-kos.org/ext/kos-dbt-cloud/scheduleDescription", 1, errors) && valid;

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
