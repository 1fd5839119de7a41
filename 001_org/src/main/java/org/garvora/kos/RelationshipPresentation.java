/*
 * Adds fluent setters to a stateful generator for two references, usesRelationshipTerm and
 * usesResourceTerm. Each accepts a SentenceTerm, a Jena Resource, an IRI string, an Iterable or a
 * Supplier. Every overload delegates to setReference on the same instance and returns it, so calls
 * chain. How many values may be set is checked later by validate() in the implementation.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * RelationshipPresentation refers to the relationship term and the resource
 * term it uses.
 */
public interface RelationshipPresentation extends KosStatefulResourceGenerator, MetadataComponent {

	public default RelationshipPresentation usesRelationshipTerm(SentenceTerm reference) {
		// The cast relies on setReference returning an object that implements this interface.
		return (RelationshipPresentation) setReference(KosTerms.usesRelationshipTerm, reference);
	}

	public default RelationshipPresentation usesRelationshipTerm(org.apache.jena.rdf.model.Resource reference) {
		return (RelationshipPresentation) setReference(KosTerms.usesRelationshipTerm, reference);
	}

	public default RelationshipPresentation usesRelationshipTerm(String reference) {
		return (RelationshipPresentation) setReference(KosTerms.usesRelationshipTerm, reference);
	}

	@SuppressWarnings("unchecked")
	public default RelationshipPresentation usesRelationshipTerm(Iterable references) {
		// Adds each element as its own reference and ignores the results. An empty Iterable adds
		// nothing, and a null one throws.
		references.forEach(ref -> setReference(KosTerms.usesRelationshipTerm, ref));
		return this;
	}

	@SuppressWarnings("unchecked")
	public default RelationshipPresentation usesRelationshipTerm(Supplier supplier) {
		// guarded for NPE
		try {
			// A NullPointerException from a null supplier, from get() or from setReference is
			// swallowed. Nothing is added, and this is still returned.
			setReference(KosTerms.usesRelationshipTerm, supplier.get());
		} catch (NullPointerException ex) {
		}
		return this;
	}
	public default RelationshipPresentation usesResourceTerm(SentenceTerm reference) {
		return (RelationshipPresentation) setReference(KosTerms.usesResourceTerm, reference);
	}

	public default RelationshipPresentation usesResourceTerm(org.apache.jena.rdf.model.Resource reference) {
		return (RelationshipPresentation) setReference(KosTerms.usesResourceTerm, reference);
	}

	public default RelationshipPresentation usesResourceTerm(String reference) {
		return (RelationshipPresentation) setReference(KosTerms.usesResourceTerm, reference);
	}

	@SuppressWarnings("unchecked")
	public default RelationshipPresentation usesResourceTerm(Iterable references) {
		// Every element is added, but RelationshipPresentationImpl allows at most one
		// usesResourceTerm, so two or more fail validation.
		references.forEach(ref -> setReference(KosTerms.usesResourceTerm, ref));
		return this;
	}

	@SuppressWarnings("unchecked")
	public default RelationshipPresentation usesResourceTerm(Supplier supplier) {
		// guarded for NPE
		try {
			// Same handling as the usesRelationshipTerm Supplier overload: a null anywhere leaves
			// the reference unset.
			setReference(KosTerms.usesResourceTerm, supplier.get());
		} catch (NullPointerException ex) {
		}
		return this;
	}

}
