/*
 * The rules of the model types: validate rejects a property over its cardinality and a value of
 * the wrong datatype.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.airflow.AirflowTaskImpl;
import org.garvora.dbt_cloud.JobImpl;
import org.garvora.generator.KosValidationException;
import org.junit.jupiter.api.Test;

class ModelRulesTest {

    @Test
    void validateRejectsASecondValueOfASingleValuedProperty() throws KosValidationException {
        // A default model with no other subjects, so validate sees only this job's triples.
        var job = new JobImpl(ModelFactory.createDefaultModel(), "https://x/job");
        job.scheduleDescription("nightly");
        job.validate();

        // A second call adds a value instead of replacing the first, which is why validate now
        // fails.
        job.scheduleDescription("hourly");
        var e = assertThrows(KosValidationException.class, job::validate);
        // The error text gives the value count against the limit: 2 values where at most 1 is
        // allowed.
        assertTrue(e.getErrors().get(0).contains("(2 > 1)"));
    }

    @Test
    void validateRejectsAValueOfTheWrongDatatype() throws KosValidationException {
        var model = ModelFactory.createDefaultModel();
        // A float literal passes validation.
        new AirflowTaskImpl(model, "https://x/ok").priorityWeight(1.5f).validate();

        // createTypedLiteral(2) gives an xsd:int literal, the wrong datatype for this property. It
        // shares its model with the valid task above, yet exactly one error is reported, so
        // validation counts only this subject's values.
        var task = new AirflowTaskImpl(model, "https://x/bad").priorityWeight(model.createTypedLiteral(2));
        var e = assertThrows(KosValidationException.class, task::validate);
        assertEquals(1, e.getErrors().size());
    }
}
