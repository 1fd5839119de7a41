/*
 * Lets a network-connected resource record the server it is hosted on. Each overload takes a
 * Server, a Jena Resource, an IRI string, a collection or a supplier, passes it to setReference
 * with the hostedOn predicate, and returns the same object.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface NetworkConnectedResource extends KosStatefulResourceGenerator,Resource {

	default public NetworkConnectedResource hostedOn(Server reference) {
		return (NetworkConnectedResource)setReference(KosTerms.hostedOn, reference);
	}

	default public NetworkConnectedResource hostedOn(org.apache.jena.rdf.model.Resource reference) {
		return (NetworkConnectedResource)setReference(KosTerms.hostedOn, reference);
	}

	default public NetworkConnectedResource hostedOn(String reference) {
		return (NetworkConnectedResource)setReference(KosTerms.hostedOn, reference);
	}

	/**
	 * Elements of the raw Iterable go to setReference one by one; a null iterable throws from
	 * forEach.
	 */
	default public NetworkConnectedResource hostedOn(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hostedOn, ref));
		return this;
	}

	/**
	 * A NullPointerException from the supplier or from setReference is swallowed.
	 */
	default public NetworkConnectedResource hostedOn(Supplier supplier) {
		try {
			setReference(KosTerms.hostedOn, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
