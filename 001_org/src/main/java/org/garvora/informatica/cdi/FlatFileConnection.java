/*
 * Fluent setters for a flat file connection's codePage, dateFormat and directory values, each
 * offered as a String, a Jena Literal, an Iterable of values or a Supplier. Every overload writes
 * through setLiteral under the matching term and hands back the connection so calls can be
 * chained.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface FlatFileConnection extends KosStatefulResourceGenerator, Connection, ApiResource, Resource, Environmental {

    default FlatFileConnection codePage(String literal) {
        // The cast succeeds only if setLiteral returns an object implementing FlatFileConnection;
        // a bare null argument does not compile, because the String, Literal, Iterable and
        // Supplier overloads would all match.
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.codePage, literal);
    }
    default FlatFileConnection codePage(Literal literal) {
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.codePage, literal);
    }
    default FlatFileConnection codePage(Iterable literals) {
        // Each element goes to setLiteral in its own call and that result is discarded; an empty
        // Iterable writes nothing.
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.codePage, lit));
        return this;
    }
    default FlatFileConnection codePage(Supplier supplier) {
        // Only a NullPointerException from the supplier or setLiteral is caught: it leaves the
        // value unwritten and returns this, so () -> cfg.getPage().trim() with a null page skips
        // codePage; other failures reach the caller.
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.codePage, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * dateFormat and directory below follow the same four overloads and failure rules as codePage.
     */
    default FlatFileConnection dateFormat(String literal) {
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.dateFormat, literal);
    }
    default FlatFileConnection dateFormat(Literal literal) {
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.dateFormat, literal);
    }
    default FlatFileConnection dateFormat(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.dateFormat, lit));
        return this;
    }
    default FlatFileConnection dateFormat(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.dateFormat, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    default FlatFileConnection directory(String literal) {
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.directory, literal);
    }
    default FlatFileConnection directory(Literal literal) {
        return (FlatFileConnection) setLiteral(InformaticaCdiKosTerms.directory, literal);
    }
    default FlatFileConnection directory(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.directory, lit));
        return this;
    }
    default FlatFileConnection directory(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.directory, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }
}
