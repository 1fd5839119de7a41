/*
 * Concrete generator for network-connected resources. It binds the IRI to a Jena Model or a
 * TripleSink and tags it with the NetworkConnectedResource type term, so hostedOn links can be
 * added through the interface.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class NetworkConnectedResourceImpl extends KosStatefulResourceGenerator.Impl implements NetworkConnectedResource {

	public NetworkConnectedResourceImpl(Model model, String iri) {
		super(model, iri, KosTerms.NetworkConnectedResource);
	}

	public NetworkConnectedResourceImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.NetworkConnectedResource);
	}

	@Override
	public NetworkConnectedResource validate() throws KosValidationException {
		// No rules are declared for this type, so validate always returns this.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (NetworkConnectedResource)this;
	}

}
