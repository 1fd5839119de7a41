/*
 * Concrete GrafanaPlaylist that takes its includesGrafanaDashboard setters from the interface
 * defaults and can be backed by a Jena Model or a TripleSink.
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
 * <p>A playlist. Using playlists, it is possible to add a sequence of items (dashboard or custom action). This sequence will be played in a continuous rotation.
 *
 * <p>Generated for class: GrafanaPlaylist
 */
public class GrafanaPlaylistImpl extends KosStatefulResourceGenerator.Impl implements GrafanaPlaylist {
	/**
	 * Both constructors give the superclass the iri and the GrafanaKosTerms.GrafanaPlaylist class
	 * term.
	 */
	public GrafanaPlaylistImpl(Model model, String iri) {
		super(model, iri, GrafanaKosTerms.GrafanaPlaylist);
	}

	public GrafanaPlaylistImpl(TripleSink sink, String iri) {
		super(sink, iri, GrafanaKosTerms.GrafanaPlaylist);
	}

	@Override
	public GrafanaPlaylist validate() throws KosValidationException {
		// No checks are defined for playlists, so valid is never false, and validate always
		// returns this without throwing.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}
}
