/*
 * Holds the picocli switch for extended-property harvesting; it defaults to false and Lombok
 * generates its getter.
 */
package org.garvora.collectors.sqlserver;

import lombok.Getter;

import picocli.CommandLine;

@Getter
public class ExtendedOptionsMixin {

    @CommandLine.Option(
            names = "--collect-extended-properties",
            description = "Specify to enable harvesting of extended properties."
    )
    private boolean collectExtendedProperties = false;
}
