/*
 * Concrete SnowflakeTask that passes the SnowflakeTask type term to
 * KosStatefulResourceGenerator.Impl and writes to either a Jena Model or a TripleSink. Its
 * validate method checks the datatype of each literal property and throws if one fails.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeTaskImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTask {

    /**
     * Builds the task in a Jena Model under the given IRI.
     */
    public SnowflakeTaskImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTask);
    }

    /**
     * Builds the task against a TripleSink instead of a Model.
     */
    public SnowflakeTaskImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeTask);
    }

    /**
     * Checks only the fourteen literal properties; reference properties such as dependsOnTask,
     * taskOwner and taskState are not checked here.
     */
    @Override
    public SnowflakeTask validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // Every checkDatatype call runs, whatever the earlier ones returned, so errors holds what
        // was gathered for every failing property.
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/allowOverlappingExecution", "http://www.w3.org/2001/XMLSchema#boolean", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/errorIntegration", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/lastCommittedOn", "http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/lastSuspendedOn", "http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/lastSuspendedReason", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/ownerRoleType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/successIntegration", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/targetCompletionInterval", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskCondition", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskConfig", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskCreatedOn", "http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskDefinition", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskSchedule", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/taskWarehouse", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;

        // The exception carries the collected messages; on success, this is returned so validate
        // can end a chain.
        if (!valid) {
            throw new KosValidationException(errors);
        }

        return this;
    }
}
