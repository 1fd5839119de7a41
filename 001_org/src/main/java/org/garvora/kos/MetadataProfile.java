/*
 * Adds fluent setters to a profile generator that record links to sections, a primary status class
 * and a relationship presentation. Every overload passes the predicate and value to setReference
 * from the generator base and returns the same object, so calls can be chained before validate().
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface MetadataProfile extends KosStatefulResourceGenerator {

	/**
	 * Casts setReference's result back to MetadataProfile so that chained calls keep access to
	 * these setters.
	 */
	default public MetadataProfile hasMetadataSection(MetadataSection reference) {
		return (MetadataProfile)setReference(KosTerms.hasMetadataSection, reference);
	}

	default public MetadataProfile hasMetadataSection(org.apache.jena.rdf.model.Resource reference) {
		return (MetadataProfile)setReference(KosTerms.hasMetadataSection, reference);
	}

	default public MetadataProfile hasMetadataSection(String reference) {
		return (MetadataProfile)setReference(KosTerms.hasMetadataSection, reference);
	}

	/**
	 * With a raw Iterable, each element goes to setReference as it is, whatever its type. An empty
	 * iterable adds nothing, and a null one throws NullPointerException from forEach.
	 */
	default public MetadataProfile hasMetadataSection(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hasMetadataSection, ref));
		return this;
	}

	/**
	 * The supplier is read once. A NullPointerException from get() or from setReference is
	 * swallowed, so the chain goes on, while other exceptions still propagate.
	 */
	default public MetadataProfile hasMetadataSection(Supplier supplier) {
		try {
			setReference(KosTerms.hasMetadataSection, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	/**
	 * Unlike the other two properties, this one has no typed overload; the status class is given
	 * as a Jena Resource or an IRI string.
	 */
	default public MetadataProfile hasPrimaryStatusClass(org.apache.jena.rdf.model.Resource reference) {
		return (MetadataProfile)setReference(KosTerms.hasPrimaryStatusClass, reference);
	}

	default public MetadataProfile hasPrimaryStatusClass(String reference) {
		return (MetadataProfile)setReference(KosTerms.hasPrimaryStatusClass, reference);
	}

	default public MetadataProfile hasPrimaryStatusClass(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hasPrimaryStatusClass, ref));
		return this;
	}

	default public MetadataProfile hasPrimaryStatusClass(Supplier supplier) {
		try {
			setReference(KosTerms.hasPrimaryStatusClass, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	default public MetadataProfile hasRelationshipPresentation(RelationshipPresentation reference) {
		return (MetadataProfile)setReference(KosTerms.hasRelationshipPresentation, reference);
	}

	default public MetadataProfile hasRelationshipPresentation(org.apache.jena.rdf.model.Resource reference) {
		return (MetadataProfile)setReference(KosTerms.hasRelationshipPresentation, reference);
	}

	default public MetadataProfile hasRelationshipPresentation(String reference) {
		return (MetadataProfile)setReference(KosTerms.hasRelationshipPresentation, reference);
	}

	default public MetadataProfile hasRelationshipPresentation(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hasRelationshipPresentation, ref));
		return this;
	}

	default public MetadataProfile hasRelationshipPresentation(Supplier supplier) {
		try {
			setReference(KosTerms.hasRelationshipPresentation, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
