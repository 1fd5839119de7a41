/*
 * Implemented by the vocabularies' nested enums, so a setter can take an enum value and write the
 * individual it stands for.
 */
package org.garvora;

import org.apache.jena.rdf.model.Resource;

public interface KosTermEnum {

    Resource getTerm();
}
