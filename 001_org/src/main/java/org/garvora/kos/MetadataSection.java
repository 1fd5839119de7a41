/*
 * Gives section generators fluent setters that link a section to its presentations through
 * setReference; the type also counts as a MetadataComponent. Each overload takes a typed
 * presentation, a Jena Resource, an IRI string, a collection or a supplier, and returns the same
 * object.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface MetadataSection extends KosStatefulResourceGenerator,MetadataComponent {

	default public MetadataSection hasMetadataPresentation(MetadataPresentation reference) {
		return (MetadataSection)setReference(KosTerms.hasMetadataPresentation, reference);
	}

	default public MetadataSection hasMetadataPresentation(org.apache.jena.rdf.model.Resource reference) {
		return (MetadataSection)setReference(KosTerms.hasMetadataPresentation, reference);
	}

	default public MetadataSection hasMetadataPresentation(String reference) {
		return (MetadataSection)setReference(KosTerms.hasMetadataPresentation, reference);
	}

	default public MetadataSection hasMetadataPresentation(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hasMetadataPresentation, ref));
		return this;
	}

	/**
	 * A NullPointerException while getting or setting the value is swallowed, and the section is
	 * returned for chaining.
	 */
	default public MetadataSection hasMetadataPresentation(Supplier supplier) {
		try {
			setReference(KosTerms.hasMetadataPresentation, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
