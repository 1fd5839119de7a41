/*
 * The base kos resource. The title and local id setters are declared here alone, so the many
 * types that extend Resource through several paths inherit one definition.
 */
package org.garvora.kos;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface Resource extends KosStatefulResourceGenerator {

	default public Resource title(String literal) {
		return (Resource)setLiteral(KosTerms.title, literal);
	}

	default public Resource localId(String literal) {
		return (Resource)setLiteral(KosTerms.localId, literal);
	}
}
