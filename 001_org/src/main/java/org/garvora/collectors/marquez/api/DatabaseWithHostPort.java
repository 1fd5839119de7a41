/*
 * Lowercase constants name the database kinds; Jackson and valueOf match these exact spellings.
 */
package org.garvora.collectors.marquez.api;

/**
 * List of repositories for which Marquez can extract facets.
 */
public enum DatabaseWithHostPort {
    sqlserver,
    mysql,
    oracle,
    postgres,
    teradata,
    trino
}
