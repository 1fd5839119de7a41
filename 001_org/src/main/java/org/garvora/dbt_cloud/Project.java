/*
 * Fluent setters for a dbt Cloud project. repositoryName takes a string or a Jena literal, and
 * controlledBy links the project to an Account. Each overload forwards to setLiteral or
 * setReference with the matching DbtCloudKosTerms term, then returns the same project for
 * chaining. ProjectImpl later limits repositoryName to one string value.
 */
package org.garvora.dbt_cloud;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.DbtCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * KOS Class: Project
 */
public interface Project extends KosStatefulResourceGenerator, Resource {

    default Project repositoryName(String literal) {
        return (Project) this.setLiteral(DbtCloudKosTerms.repositoryName, literal);
    }

    default Project repositoryName(Literal literal) {
        return (Project) this.setLiteral(DbtCloudKosTerms.repositoryName, literal);
    }

    default Project repositoryName(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(DbtCloudKosTerms.repositoryName, lit));
        return this;
    }

    /**
     * Only NullPointerException is swallowed; other exceptions from the supplier or setLiteral
     * propagate.
     */
    default Project repositoryName(Supplier supplier) {
        try {
            this.setLiteral(DbtCloudKosTerms.repositoryName, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    default Project controlledBy(Account reference) {
        return (Project) this.setReference(DbtCloudKosTerms.controlledBy, reference);
    }

    default Project controlledBy(org.apache.jena.rdf.model.Resource reference) {
        return (Project) this.setReference(DbtCloudKosTerms.controlledBy, reference);
    }

    default Project controlledBy(String reference) {
        return (Project) this.setReference(DbtCloudKosTerms.controlledBy, reference);
    }

    /**
     * Adds one controlledBy reference per element; an empty Iterable adds none.
     */
    default Project controlledBy(Iterable references) {
        references.forEach(ref -> this.setReference(DbtCloudKosTerms.controlledBy, ref));
        return this;
    }

    /**
     * Only NullPointerException is swallowed; other exceptions from the supplier or setReference
     * propagate.
     */
    default Project controlledBy(Supplier supplier) {
        try {
            this.setReference(DbtCloudKosTerms.controlledBy, supplier.get());
        } catch (NullPointerException e) {
        }
        return this;
    }
}
