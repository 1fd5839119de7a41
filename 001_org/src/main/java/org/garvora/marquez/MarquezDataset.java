/*
 * Adds fluent default setters for a Marquez dataset's datasetType literals and abstracts
 * references. Each setter delegates to setLiteral or setReference with the matching
 * MarquezKosTerms property and returns this dataset for chaining. Each property has overloads for
 * a single value, for an Iterable applied element by element, and for a Supplier evaluated once.
 */
package org.garvora.marquez;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.Resource;

public interface MarquezDataset extends KosStatefulResourceGenerator, MarquezNamespacedResource, Resource, MarquezResource {

    default MarquezDataset datasetType(String literal) {
        // The cast assumes the inherited setter returns this MarquezDataset; any other result
        // throws ClassCastException.
        return (MarquezDataset) setLiteral(MarquezKosTerms.datasetType, literal);
    }

    default MarquezDataset datasetType(Literal literal) {
        return (MarquezDataset) setLiteral(MarquezKosTerms.datasetType, literal);
    }

    default MarquezDataset datasetType(Iterable literals) {
        // Each element is set in turn, and an empty Iterable leaves the property untouched.
        literals.forEach(lit -> this.setLiteral(MarquezKosTerms.datasetType, lit));
        return this;
    }

    default MarquezDataset datasetType(Supplier supplier) {
        // A NullPointerException from the supplier or the setter is swallowed, leaving datasetType
        // unset; other throwables reach the caller.
        try {
            this.setLiteral(MarquezKosTerms.datasetType, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    default MarquezDataset abstracts(DataResource reference) {
        return (MarquezDataset) setReference(MarquezKosTerms.abstracts, reference);
    }

    default MarquezDataset abstracts(org.apache.jena.rdf.model.Resource reference) {
        return (MarquezDataset) setReference(MarquezKosTerms.abstracts, reference);
    }

    default MarquezDataset abstracts(String reference) {
        return (MarquezDataset) setReference(MarquezKosTerms.abstracts, reference);
    }

    default MarquezDataset abstracts(Iterable references) {
        references.forEach(ref -> this.setReference(MarquezKosTerms.abstracts, ref));
        return this;
    }

    default MarquezDataset abstracts(Supplier supplier) {
        // As with datasetType, only a NullPointerException is swallowed here; other exceptions
        // reach the caller.
        try {
            this.setReference(MarquezKosTerms.abstracts, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
