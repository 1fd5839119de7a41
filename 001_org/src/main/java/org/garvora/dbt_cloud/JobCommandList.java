/*
 * Fluent setters for a job's command list, whose hasStep property links the list to its JobCommand
 * steps; each overload forwards to setReference with DbtCloudKosTerms.hasStep and returns the list
 * for chaining.
 */
package org.garvora.dbt_cloud;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Resource;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.List;

/**
 * KOS Class: JobCommandList
 */
public interface JobCommandList extends KosStatefulResourceGenerator, List {

    default JobCommandList hasStep(JobCommand reference) {
        return (JobCommandList) this.setReference(DbtCloudKosTerms.hasStep, reference);
    }

    default JobCommandList hasStep(Resource reference) {
        return (JobCommandList) this.setReference(DbtCloudKosTerms.hasStep, reference);
    }

    default JobCommandList hasStep(String reference) {
        return (JobCommandList) this.setReference(DbtCloudKosTerms.hasStep, reference);
    }

    /**
     * Adds one hasStep reference per element, in iteration order; an empty Iterable adds none.
     */
    default JobCommandList hasStep(Iterable references) {
        references.forEach(ref -> this.setReference(DbtCloudKosTerms.hasStep, ref));
        return this;
    }

    /**
     * Only NullPointerException is caught; other failures from the supplier or setReference reach
     * the caller.
     */
    default JobCommandList hasStep(Supplier supplier) {
        try {
            this.setReference(DbtCloudKosTerms.hasStep, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
