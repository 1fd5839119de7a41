/*
 * Marks a multiline field as both a presentation and a component, inheriting the setters of both.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface MultilineField extends KosStatefulResourceGenerator,MetadataPresentation,MetadataComponent {

}
