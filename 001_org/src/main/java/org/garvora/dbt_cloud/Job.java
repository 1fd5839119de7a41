/*
 * Fluent setters for a dbt Cloud job resource. Each property has overloads taking a plain string,
 * a Jena literal or resource, an Iterable, or a Supplier. Every overload forwards to the inherited
 * setLiteral or setReference with the matching DbtCloudKosTerms term, then returns the same object
 * so calls chain. The literal properties are the cron specification and the schedule description;
 * the reference properties point to an Environment and a JobCommandList. JobImpl supplies the
 * state and a validate check that limits both literals to one string value each.
 */
package org.garvora.dbt_cloud;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * KOS Class: Job
 */
public interface Job extends KosStatefulResourceGenerator, DbtCloudResource, Resource {

    default Job scheduleCronSpecification(String literal) {
        return (Job) this.setLiteral(DbtCloudKosTerms.scheduleCronSpecification, literal);
    }

    default Job scheduleCronSpecification(Literal literal) {
        return (Job) this.setLiteral(DbtCloudKosTerms.scheduleCronSpecification, literal);
    }

    /**
     * Calls setLiteral once per element in iteration order and discards each result; an empty
     * Iterable leaves the job unchanged, and a null Iterable throws NullPointerException from
     * forEach.
     */
    default Job scheduleCronSpecification(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(DbtCloudKosTerms.scheduleCronSpecification, lit));
        return this;
    }

    /**
     * Only a NullPointerException from supplier.get() or setLiteral is swallowed, leaving the job
     * as it was; any other exception reaches the caller.
     */
    default Job scheduleCronSpecification(Supplier supplier) {
        try {
            this.setLiteral(DbtCloudKosTerms.scheduleCronSpecification, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    default Job scheduleDescription(String literal) {
        return (Job) this.setLiteral(DbtCloudKosTerms.scheduleDescription, literal);
    }

    default Job scheduleDescription(Literal literal) {
        return (Job) this.setLiteral(DbtCloudKosTerms.scheduleDescription, literal);
    }

    default Job scheduleDescription(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(DbtCloudKosTerms.scheduleDescription, lit));
        return this;
    }

    default Job scheduleDescription(Supplier supplier) {
        try {
            this.setLiteral(DbtCloudKosTerms.scheduleDescription, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    default Job configuredBy(Environment reference) {
        return (Job) this.setReference(DbtCloudKosTerms.configuredBy, reference);
    }

    default Job configuredBy(org.apache.jena.rdf.model.Resource reference) {
        return (Job) this.setReference(DbtCloudKosTerms.configuredBy, reference);
    }

    default Job configuredBy(String reference) {
        return (Job) this.setReference(DbtCloudKosTerms.configuredBy, reference);
    }

    default Job configuredBy(Iterable references) {
        references.forEach(ref -> this.setReference(DbtCloudKosTerms.configuredBy, ref));
        return this;
    }

    /**
     * As in the literal Supplier overloads, only NullPointerException is caught here; any other
     * exception from the supplier or setReference reaches the caller.
     */
    default Job configuredBy(Supplier supplier) {
        try {
            this.setReference(DbtCloudKosTerms.configuredBy, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }

    default Job hasCommandSteps(JobCommandList reference) {
        return (Job) this.setReference(DbtCloudKosTerms.hasCommandSteps, reference);
    }

    default Job hasCommandSteps(org.apache.jena.rdf.model.Resource reference) {
        return (Job) this.setReference(DbtCloudKosTerms.hasCommandSteps, reference);
    }

    default Job hasCommandSteps(String reference) {
        return (Job) this.setReference(DbtCloudKosTerms.hasCommandSteps, reference);
    }

    default Job hasCommandSteps(Iterable references) {
        references.forEach(ref -> this.setReference(DbtCloudKosTerms.hasCommandSteps, ref));
        return this;
    }

    default Job hasCommandSteps(Supplier supplier) {
        try {
            this.setReference(DbtCloudKosTerms.hasCommandSteps, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
