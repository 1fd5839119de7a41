/*
 * Extends the JDBC connection setters with an odbcSubtype value written through setLiteral.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * Inherited setters such as host or port return JdbcConnection, so call odbcSubtype before them in
 * a chain or cast the result back.
 */
public interface OdbcConnection extends KosStatefulResourceGenerator, JdbcConnection, ApiResource, Resource, Connection, Environmental {

    default OdbcConnection odbcSubtype(String literal) {
        return (OdbcConnection) setLiteral(InformaticaCdiKosTerms.odbcSubtype, literal);
    }
    default OdbcConnection odbcSubtype(Literal literal) {
        return (OdbcConnection) setLiteral(InformaticaCdiKosTerms.odbcSubtype, literal);
    }
    default OdbcConnection odbcSubtype(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.odbcSubtype, lit));
        return this;
    }
    default OdbcConnection odbcSubtype(Supplier supplier) {
        // As with the inherited setters, only a NullPointerException from the supplier or
        // setLiteral is swallowed and this is returned; other failures reach the caller.
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.odbcSubtype, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

}
