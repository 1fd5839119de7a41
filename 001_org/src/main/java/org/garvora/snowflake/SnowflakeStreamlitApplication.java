/*
 * Fluent setters that attach mainFile and rootLocation literals to a resource through the
 * inherited setLiteral, each returning the application so calls can be chained. Every property has
 * four forms: a String, a Jena Literal, an Iterable whose elements are set one by one, and a
 * Supplier whose value is computed only when the setter runs.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeStreamlitApplication extends KosStatefulResourceGenerator, Resource {

    default SnowflakeStreamlitApplication mainFile(String literal) {
        // The result of setLiteral is cast back to this interface, so a chain keeps access to the
        // Streamlit-specific setters.
        return (SnowflakeStreamlitApplication) setLiteral(SnowflakeKosTerms.mainFile, literal);
    }

    default SnowflakeStreamlitApplication mainFile(Literal literal) {
        return (SnowflakeStreamlitApplication) setLiteral(SnowflakeKosTerms.mainFile, literal);
    }

    default SnowflakeStreamlitApplication mainFile(Iterable literals) {
        // Elements are set in iteration order; an empty Iterable adds nothing and still returns
        // this.
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.mainFile, lit));
        return this;
    }

    default SnowflakeStreamlitApplication mainFile(Supplier supplier) {
        // Only a NullPointerException is caught here and the same instance returned, adding no
        // value; any other exception from the supplier or setLiteral reaches the caller.
        try {
            setLiteral(SnowflakeKosTerms.mainFile, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }

    default SnowflakeStreamlitApplication rootLocation(String literal) {
        return (SnowflakeStreamlitApplication) setLiteral(SnowflakeKosTerms.rootLocation, literal);
    }

    default SnowflakeStreamlitApplication rootLocation(Literal literal) {
        return (SnowflakeStreamlitApplication) setLiteral(SnowflakeKosTerms.rootLocation, literal);
    }

    default SnowflakeStreamlitApplication rootLocation(Iterable literals) {
        literals.forEach(lit -> setLiteral(SnowflakeKosTerms.rootLocation, lit));
        return this;
    }

    default SnowflakeStreamlitApplication rootLocation(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.rootLocation, supplier.get());
            return this;
        } catch (NullPointerException e) {
            return this;
        }
    }
}
