/*
 * Fluent setters for one command step of a job, a list entry whose only property is the command
 * text; every overload forwards to setLiteral under DbtCloudKosTerms.command and returns the same
 * step for chaining.
 */
package org.garvora.dbt_cloud;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.ListEntry;

/**
 * KOS Class: JobCommand
 */
public interface JobCommand extends KosStatefulResourceGenerator, ListEntry {

    default JobCommand command(String literal) {
        return (JobCommand) this.setLiteral(DbtCloudKosTerms.command, literal);
    }

    default JobCommand command(Literal literal) {
        return (JobCommand) this.setLiteral(DbtCloudKosTerms.command, literal);
    }

    default JobCommand command(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(DbtCloudKosTerms.command, lit));
        return this;
    }

    /**
     * Swallows only a NullPointerException, returning the step unchanged; other failures propagate.
     */
    default JobCommand command(Supplier supplier) {
        try {
            this.setLiteral(DbtCloudKosTerms.command, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }
}
