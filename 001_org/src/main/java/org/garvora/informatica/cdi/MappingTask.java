/*
 * Fluent setters for a mapping task: a validity flag written as a literal, and usesMapping links
 * written through setReference to the mapping the task runs. Every overload returns the task for
 * chaining.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MappingTask
        extends KosStatefulResourceGenerator,
        Environmental,
        Task,
        Runnable,
        ApiResource,
        Connectable,
        Resource,
        Asset {

    default MappingTask isValidMappingTask(Boolean literal) {
        // Same literal pattern as Mapping.isValidMapping, under the isValidMappingTask term.
        return (MappingTask) setLiteral(InformaticaCdiKosTerms.isValidMappingTask, literal);
    }
    default MappingTask isValidMappingTask(Literal literal) {
        return (MappingTask) setLiteral(InformaticaCdiKosTerms.isValidMappingTask, literal);
    }
    default MappingTask isValidMappingTask(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.isValidMappingTask, lit));
        return this;
    }
    default MappingTask isValidMappingTask(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.isValidMappingTask, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * The target may be given as a Mapping generator, a Jena Resource or a String; each reaches
     * setReference under usesMapping.
     */
    default MappingTask usesMapping(Mapping reference) {
        return (MappingTask) setReference(InformaticaCdiKosTerms.usesMapping, reference);
    }
    default MappingTask usesMapping(org.apache.jena.rdf.model.Resource reference) {
        return (MappingTask) setReference(InformaticaCdiKosTerms.usesMapping, reference);
    }
    default MappingTask usesMapping(String reference) {
        return (MappingTask) setReference(InformaticaCdiKosTerms.usesMapping, reference);
    }

    default MappingTask usesMapping(Iterable references) {
        // Calls setReference once per element, in order, so one call can link several mappings; an
        // empty Iterable makes no call.
        references.forEach(ref -> setReference(InformaticaCdiKosTerms.usesMapping, ref));
        return this;
    }
    default MappingTask usesMapping(Supplier supplier) {
        // As in the literal setters, only NullPointerException is caught here; any other
        // exception from the supplier or setReference propagates to the caller.
        try {
            Object reference = supplier.get();
            setReference(InformaticaCdiKosTerms.usesMapping, reference);
        } catch (NullPointerException npe) {
            // ignore
        }
        return this;
    }
}
