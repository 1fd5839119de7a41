/*
 * Fluent setter for whether a mapping is valid, recorded under the isValidMapping term; the
 * interface otherwise combines component, mapplet, runnable, connection and asset roles.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Mapping
        extends KosStatefulResourceGenerator,
        Componentable,
        Mappletable,
        Runnable,
        Connectable,
        Asset,
        ApiResource,
        Resource {

    /**
     * A Boolean argument accepts true, false or a boxed value; a bare null cannot be passed
     * because the overloads would be ambiguous.
     */
    default Mapping isValidMapping(Boolean literal) {
        return (Mapping) setLiteral(InformaticaCdiKosTerms.isValidMapping, literal);
    }
    default Mapping isValidMapping(Literal literal) {
        return (Mapping) setLiteral(InformaticaCdiKosTerms.isValidMapping, literal);
    }
    default Mapping isValidMapping(Iterable literals) {
        literals.forEach(lit -> setLiteral(InformaticaCdiKosTerms.isValidMapping, lit));
        return this;
    }
    default Mapping isValidMapping(Supplier supplier) {
        // A NullPointerException inside the supplier or setLiteral is swallowed and this is
        // returned with no flag written; other failures reach the caller.
        try {
            Object literal = supplier.get();
            setLiteral(InformaticaCdiKosTerms.isValidMapping, literal);
            return this;
        } catch (NullPointerException npe) {
            return this;
        }
    }
}
