/*
 * Lets a monitor generator, which is also a data-quality resource and a general resource, record
 * which resources it watches. Every overload routes through setReference with the monitorsResource
 * predicate and returns the same monitor for chaining.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface Monitor extends KosStatefulResourceGenerator,DataQualityResource,Resource {

	default public Monitor monitorsResource(Resource reference) {
		return (Monitor)setReference(KosTerms.monitorsResource, reference);
	}

	default public Monitor monitorsResource(org.apache.jena.rdf.model.Resource reference) {
		return (Monitor)setReference(KosTerms.monitorsResource, reference);
	}

	default public Monitor monitorsResource(String reference) {
		return (Monitor)setReference(KosTerms.monitorsResource, reference);
	}

	/**
	 * Each element is passed on to setReference; an empty iterable records nothing.
	 */
	default public Monitor monitorsResource(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.monitorsResource, ref));
		return this;
	}

	/**
	 * The supplier is read once, and a NullPointerException from it is ignored.
	 */
	default public Monitor monitorsResource(Supplier supplier) {
		try {
			setReference(KosTerms.monitorsResource, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
