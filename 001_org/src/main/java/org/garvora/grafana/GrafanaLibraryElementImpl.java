/*
 * Concrete GrafanaLibraryElement that is built over either a Jena Model or a TripleSink.
 */
package org.garvora.grafana;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.GrafanaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/**
 * <h2>Datatype Generator</h2>
 * <p>A library element
 *
 * <p>Generated for class: GrafanaLibraryElement
 */
public class GrafanaLibraryElementImpl extends KosStatefulResourceGenerator.Impl implements GrafanaLibraryElement {
	/**
	 * Both constructors pass the iri and the class term GrafanaKosTerms.GrafanaLibraryElement to
	 * the superclass.
	 */
	public GrafanaLibraryElementImpl(Model model, String iri) {
		super(model, iri, GrafanaKosTerms.GrafanaLibraryElement);
	}

	public GrafanaLibraryElementImpl(TripleSink sink, String iri) {
		super(sink, iri, GrafanaKosTerms.GrafanaLibraryElement);
	}

	@Override
	public GrafanaLibraryElement validate() throws KosValidationException {
		// No constraints are declared for this class, so valid stays true, errors stays empty, and
		// the method always returns this.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}
}
