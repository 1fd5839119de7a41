/*
 * Marks the value classes whose fields a Mint hashes into an IRI. Mints read the fields named in
 * the class's PARAMETERS list, and an optional iriPrefix field, by reflection.
 */
package org.garvora.mint;

public interface IriMintParameters {
}
