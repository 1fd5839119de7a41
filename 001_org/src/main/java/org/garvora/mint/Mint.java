/*
 * Coins the IRI of one kind of resource from an IRI base and that kind's parameters.
 */
package org.garvora.mint;

public interface Mint<T extends IriMintParameters> {

    String coinIri(String iriBase, T parameters);
}
