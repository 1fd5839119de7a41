/*
 * Fluent setters for a curation status: a description literal, plus references to a catalog
 * context and to a status type. Each property has overloads for a single value, an Iterable and a
 * Supplier. All of them write through setLiteral or setReference on this instance and return it so
 * calls can chain.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * A ResourceCurationStatus holds a curation status description, the catalog
 * context it applies to and the type of curation status.
 */
public interface ResourceCurationStatus extends KosStatefulResourceGenerator {
	
	/**
	 * The plain string is handed to setLiteral; ResourceCurationStatusImpl later requires that it
	 * be typed xsd:string.
	 */
	public default ResourceCurationStatus curationStatusDescription(String literal) {
		return (ResourceCurationStatus) setLiteral(
				KosTerms.curationStatusDescription,
				literal);
	}
	/**
	 * Passes a Jena Literal as it is, so its own datatype is what validate() checks.
	 */
	public default ResourceCurationStatus curationStatusDescription(Literal literal) {
		return (ResourceCurationStatus) setLiteral(
				KosTerms.curationStatusDescription,
				literal);
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus curationStatusDescription(Iterable literals) {
		// Each element becomes a separate description; nothing here or in validate() limits how
		// many there are.
		literals.forEach(
				lit -> setLiteral(
							KosTerms.curationStatusDescription,
							lit));
		return this;
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus curationStatusDescription(Supplier supplier) {
		// guarded for NPE
		try {
			// Only a NullPointerException is swallowed here; other failures from get() or
			// setLiteral reach the caller.
			setLiteral(KosTerms.curationStatusDescription,supplier.get());
		} catch (NullPointerException ex) {
		}
		return this;
	}
	/**
	 * Takes a Catalog object as the reference target.
	 */
	public default ResourceCurationStatus hasCatalogContext(Catalog reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCatalogContext, reference);
	}
	public default ResourceCurationStatus hasCatalogContext(org.apache.jena.rdf.model.Resource reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCatalogContext, reference);
	}
	public default ResourceCurationStatus hasCatalogContext(java.lang.String reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCatalogContext, reference);
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus hasCatalogContext(Iterable references) {
		// Each element becomes its own hasCatalogContext reference; an empty Iterable adds
		// nothing.
		references.forEach(ref -> setReference(KosTerms.hasCatalogContext, ref));
		return this;
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus hasCatalogContext(Supplier supplier) {
		// guarded for NPE
		try {
			// Only a NullPointerException is swallowed here; other exceptions from get() or
			// setReference reach the caller.
			setReference(KosTerms.hasCatalogContext,supplier.get());
		} catch (NullPointerException ex) {
		}
		return this;
	}
	/**
	 * Accepts one of the KosTerms.ResourceCurationStatusTypeEnum constants as the type reference.
	 */
	public default ResourceCurationStatus hasCurationStatusType(KosTerms.ResourceCurationStatusTypeEnum reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCurationStatusType, reference);
	}
	public default ResourceCurationStatus hasCurationStatusType(org.apache.jena.rdf.model.Resource reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCurationStatusType, reference);
	}
	public default ResourceCurationStatus hasCurationStatusType(java.lang.String reference) {
		return (ResourceCurationStatus) setReference(KosTerms.hasCurationStatusType, reference);
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus hasCurationStatusType(Iterable references) {
		// Adds every element, and validate() places no limit on their number, so several status
		// types can be set.
		references.forEach(ref -> setReference(KosTerms.hasCurationStatusType, ref));
		return this;
	}
	@SuppressWarnings("unchecked")
	public default ResourceCurationStatus hasCurationStatusType(Supplier supplier) {
		// guarded for NPE
		try {
			// A null supplier or a NullPointerException leaves the type unset and returns this.
			setReference(KosTerms.hasCurationStatusType,supplier.get());
		} catch (NullPointerException ex) {
		}
		return this;
	}

}
