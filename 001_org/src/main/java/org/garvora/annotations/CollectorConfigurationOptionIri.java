/*
 * Names the ontology individual (an option IRI of the collector's options file) that a config
 * field stands for; the collector writes each set option's value under that IRI.
 */
package org.garvora.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CollectorConfigurationOptionIri {
    String value();
}
