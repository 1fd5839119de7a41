/*
 * Adds fluent provisions setters to a resource generator. Every overload records a link from this
 * environment under ConfluentCloudKosTerms.provisions through setReference. It accepts a Cluster,
 * a Jena resource, a string, an Iterable of these, or a Supplier.
 */
package org.garvora.confluent_cloud;

import java.util.function.Supplier;

import org.garvora.ConfluentCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kafka.Cluster;
import org.garvora.kos.Resource;

public interface Environment extends KosStatefulResourceGenerator, Resource {

    default Environment provisions(Cluster reference) {
        return (Environment) setReference(ConfluentCloudKosTerms.provisions, reference);
    }

    default Environment provisions(org.apache.jena.rdf.model.Resource reference) {
        return (Environment) setReference(ConfluentCloudKosTerms.provisions, reference);
    }

    default Environment provisions(String reference) {
        return (Environment) setReference(ConfluentCloudKosTerms.provisions, reference);
    }

    /**
     * Calls setReference once per element in iteration order and returns this directly, so an
     * empty Iterable adds nothing and a null one throws NullPointerException.
     */
    default Environment provisions(Iterable references) {
        references.forEach(ref -> setReference(ConfluentCloudKosTerms.provisions, ref));
        return this;
    }

    /**
     * Only NullPointerException is swallowed, whether from supplier.get() or setReference, so
     * nothing is linked and this is returned; any other exception still reaches the caller.
     */
    default Environment provisions(Supplier supplier) {
        try {
            setReference(ConfluentCloudKosTerms.provisions, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
}
