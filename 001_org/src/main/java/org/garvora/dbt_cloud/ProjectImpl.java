/*
 * Concrete project bound to the Project class term, constructible over a Jena Model or a
 * TripleSink, with a validate check on its repository name.
 */
package org.garvora.dbt_cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ProjectImpl extends KosStatefulResourceGenerator.Impl implements Project {

    public ProjectImpl(Model model, String iri) {
        super(model, iri, DbtCloudKosTerms.Project);
    }

    public ProjectImpl(TripleSink sink, String iri) {
        super(sink, iri, DbtCloudKosTerms.Project);
    }

    @Override
    public Project validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // The cardinality check runs only if the datatype check passed, so a non-string value is
        // reported without the count of values being checked.
        valid = checkDatatype("https://open-kos.org/ext/kos-dbt-cloud/repositoryName", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkMaxCardinality("https://open-kos.org/ext/kos-dbt-cloud/repositoryName", 1, errors) && valid;

        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
