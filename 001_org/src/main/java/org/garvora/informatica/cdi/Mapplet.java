/*
 * Fluent setters that link a mapplet to mapplets nested inside it through the hasInnerMapplet
 * term, accepting a Mapplet generator, a Jena Resource, a String, an Iterable or a Supplier.
 */
package org.garvora.informatica.cdi;

import java.util.function.Supplier;

import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Mapplet
        extends KosStatefulResourceGenerator,
        Asset,
        Componentable,
        Connectable,
        ApiResource,
        Resource {

    default Mapplet hasInnerMapplet(Mapplet reference) {
        // Returns the result of setReference cast to Mapplet, which needs that result to implement
        // Mapplet.
        return (Mapplet) setReference(InformaticaCdiKosTerms.hasInnerMapplet, reference);
    }
    default Mapplet hasInnerMapplet(org.apache.jena.rdf.model.Resource reference) {
        return (Mapplet) setReference(InformaticaCdiKosTerms.hasInnerMapplet, reference);
    }
    default Mapplet hasInnerMapplet(String reference) {
        return (Mapplet) setReference(InformaticaCdiKosTerms.hasInnerMapplet, reference);
    }

    default Mapplet hasInnerMapplet(Iterable references) {
        references.forEach(ref -> setReference(InformaticaCdiKosTerms.hasInnerMapplet, ref));
        return this;
    }
    default Mapplet hasInnerMapplet(Supplier supplier) {
        // Only a NullPointerException is swallowed; other exceptions from the supplier or
        // setReference reach the caller.
        try {
            Object reference = supplier.get();
            setReference(InformaticaCdiKosTerms.hasInnerMapplet, reference);
        } catch (NullPointerException npe) {
            // ignore
        }
        return this;
    }
}
