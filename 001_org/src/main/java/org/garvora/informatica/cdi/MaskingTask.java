/*
 * Fluent setters for a masking task's sourceObjectName and targetOperation values, each written
 * through setLiteral and returning the task for chaining. Both properties accept a String, a Jena
 * Literal, an Iterable or a Supplier.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MaskingTask
        extends KosStatefulResourceGenerator,
        Environmental,
        Task,
        Runnable,
        ApiResource,
        Connectable,
        Resource,
        Asset {

    default MaskingTask sourceObjectName(String literal) {
        // The cast requires setLiteral to return an object implementing MaskingTask; a bare null
        // argument will not compile because several overloads match.
        return (MaskingTask) setLiteral(InformaticaCdiKosTerms.sourceObjectName, literal);
    }
    default MaskingTask sourceObjectName(Literal literal) {
        return (MaskingTask) setLiteral(InformaticaCdiKosTerms.sourceObjectName, literal);
    }
    default MaskingTask sourceObjectName(Iterable literals) {
        // Every element is written by its own setLiteral call; nothing is written for an empty
        // Iterable.
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.sourceObjectName, lit));
        return this;
    }
    default MaskingTask sourceObjectName(Supplier supplier) {
        // Only a NullPointerException from the supplier or setLiteral is caught, leaving
        // sourceObjectName unwritten; any other failure reaches the caller.
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.sourceObjectName, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * targetOperation mirrors sourceObjectName, using its own term.
     */
    default MaskingTask targetOperation(String literal) {
        return (MaskingTask) setLiteral(InformaticaCdiKosTerms.targetOperation, literal);
    }
    default MaskingTask targetOperation(Literal literal) {
        return (MaskingTask) setLiteral(InformaticaCdiKosTerms.targetOperation, literal);
    }
    default MaskingTask targetOperation(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.targetOperation, lit));
        return this;
    }
    default MaskingTask targetOperation(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.targetOperation, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }
}
