/*
 * Concrete monitor generator. It binds the IRI to a Jena Model or a TripleSink and tags it with
 * the Monitor type term.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MonitorImpl extends KosStatefulResourceGenerator.Impl implements Monitor {

	public MonitorImpl(Model model, String iri) {
		super(model, iri, KosTerms.Monitor);
	}

	public MonitorImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.Monitor);
	}

	@Override
	public Monitor validate() throws KosValidationException {
		// Monitors have no declared property rules, so validate always returns this.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (Monitor)this;
	}

}
