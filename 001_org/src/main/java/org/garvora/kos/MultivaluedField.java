/*
 * Marks a multivalued field as both a presentation and a component, inheriting the setters of
 * both.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface MultivaluedField extends KosStatefulResourceGenerator,MetadataPresentation,MetadataComponent {

}
