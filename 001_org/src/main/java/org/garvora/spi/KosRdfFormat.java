/*
 * Lists the RDF serializations a collector can be asked to write.
 */
package org.garvora.spi;

/**
 * A format for RDF statements, supported by the KosCollector API.
 */
public enum KosRdfFormat {
    NTRIPLES,
    TURTLE
}
