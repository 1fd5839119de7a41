/*
 * Maps the three migration type codes to their AWSDmsKosTerms resources through a static lookup
 * keyed on the code string.
 */
package org.garvora.collectors.aws.dms;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;

@Getter
public enum MigrationType {

    FULL_LOAD("full-load", AWSDmsKosTerms.FULL_LOAD),
    CDC("cdc", AWSDmsKosTerms.CDC),
    FULL_LOAD_AND_CDC("full-load-and-cdc", AWSDmsKosTerms.FULL_LOAD_AND_CDC);

    MigrationType(String migrationType, Resource migrationTypeResource) {
        this.migrationType = migrationType;
        this.migrationTypeResource = migrationTypeResource;
    }

    private final String migrationType;
    private final Resource migrationTypeResource;

    /**
     * Matching is exact and case-sensitive, so "full-load-and-cdc" yields the FULL_LOAD_AND_CDC
     * resource, not the FULL_LOAD one, because whole strings are compared. Anything else, null
     * included, yields null.
     */
    public static Resource getMigrationTypeResource(String migrationType) {
        return Arrays.stream(MigrationType.values())
                .filter(type -> type.getMigrationType().equals(migrationType))
                .map(MigrationType::getMigrationTypeResource)
                .findFirst()
                .orElse(null);
    }

}
