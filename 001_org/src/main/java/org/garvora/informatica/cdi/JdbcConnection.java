/*
 * Fluent setters for the values a JDBC-style connection carries: database, dbUserName, host,
 * jdbcUrl, port and schema. Each value is written through setLiteral under its own
 * InformaticaCdiKosTerms term, and every overload returns the connection so calls chain, as in
 * conn.host("db").port(5432).schema("sales"). Each property also takes a Jena Literal, an Iterable
 * whose elements are written one by one, or a Supplier whose NullPointerException is swallowed;
 * port takes numbers where the rest take a String.
 */
package org.garvora.informatica.cdi;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface JdbcConnection extends KosStatefulResourceGenerator, Connection, ApiResource, Resource, Environmental {

    default JdbcConnection database(String literal) {
        // The cast needs setLiteral to return an object implementing JdbcConnection; a bare null
        // argument does not compile, as the String, Literal, Iterable and Supplier overloads all
        // match.
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.database, literal);
    }
    default JdbcConnection database(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.database, literal);
    }
    default JdbcConnection database(Iterable literals) {
        // One setLiteral call per element, in iteration order; an empty Iterable makes no call.
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.database, lit));
        return this;
    }
    default JdbcConnection database(Supplier supplier) {
        // Only a NullPointerException from the supplier or from setLiteral is caught, so this is
        // returned with nothing written; any other failure reaches the caller.
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.database, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * dbUserName, host, jdbcUrl and schema repeat the database pattern, each with its own term.
     */
    default JdbcConnection dbUserName(String literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.dbUserName, literal);
    }
    default JdbcConnection dbUserName(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.dbUserName, literal);
    }
    default JdbcConnection dbUserName(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.dbUserName, lit));
        return this;
    }
    default JdbcConnection dbUserName(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.dbUserName, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    default JdbcConnection host(String literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.host, literal);
    }
    default JdbcConnection host(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.host, literal);
    }
    default JdbcConnection host(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.host, lit));
        return this;
    }
    default JdbcConnection host(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.host, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    default JdbcConnection jdbcUrl(String literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.jdbcUrl, literal);
    }
    default JdbcConnection jdbcUrl(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.jdbcUrl, literal);
    }
    default JdbcConnection jdbcUrl(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.jdbcUrl, lit));
        return this;
    }
    default JdbcConnection jdbcUrl(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.jdbcUrl, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * An int argument autoboxes to this Integer overload; there is no String overload, so a port
     * held as text must come through a Literal or a Supplier.
     */
    default JdbcConnection port(Integer literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.port, literal);
    }
    /**
     * Covers port values given as BigInteger, which is passed to setLiteral as that object.
     */
    default JdbcConnection port(BigInteger literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.port, literal);
    }
    default JdbcConnection port(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.port, literal);
    }
    default JdbcConnection port(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.port, lit));
        return this;
    }
    /**
     * The supplied value reaches setLiteral as a plain Object whatever its type; a
     * NullPointerException leaves port unwritten, and other failures reach the caller.
     */
    default JdbcConnection port(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.port, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }

    /**
     * Last property; like the others it returns the same connection so a chain can end or continue
     * here.
     */
    default JdbcConnection schema(String literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.schema, literal);
    }
    default JdbcConnection schema(Literal literal) {
        return (JdbcConnection) setLiteral(InformaticaCdiKosTerms.schema, literal);
    }
    default JdbcConnection schema(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.schema, lit));
        return this;
    }
    default JdbcConnection schema(Supplier supplier) {
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.schema, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }
}
