/*
 * What a collector knows of its database's SQL for the queries it builds on column data: which
 * native type names are integral, fractional, string, date, timestamp or boolean, what sampling
 * and counting the database supports, and how it limits rows and quotes names. The defaults are
 * standard SQL; each collector overrides what its database does differently.
 */
package org.garvora.collectors.jdbc;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public interface JdbcDialect {

    Set<String> getIntegralTypes();

    Set<String> getFractionalTypes();

    Set<String> getStringTypes();

    default Set<String> getDateTypes() {
        return Set.of("DATE");
    }

    default Set<String> getTimestampTypes() {
        return Set.of("TIMESTAMP");
    }

    default Set<String> getBooleanTypes() {
        return Set.of("BOOLEAN");
    }

    default String getDoublePrecisionTypeName() {
        return "DOUBLE PRECISION";
    }

    default boolean isSamplingSupported() {
        return true;
    }

    default boolean isTableSampleSupportedForViews() {
        return true;
    }

    default boolean spacesInStringsSupported() {
        return false;
    }

    default boolean isCountDistinctSupported() {
        return true;
    }

    default String generateSampleSubselect(String qualifiedTableName, int targetSampleSize) {
        return "SELECT * FROM " + qualifiedTableName + " " + generateRowLimitClause(targetSampleSize);
    }

    default String generateRowLimitClause(int targetSampleSize) {
        return "LIMIT " + targetSampleSize;
    }

    default String createQualifiedTableName(String databaseName, String databaseSchema, String tableName) {
        return quoteId(databaseSchema, tableName);
    }

    /**
     * Double quotes around the name, with inner double quotes doubled.
     */
    default String quoteId(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * The quoted non-null parts joined with dots, e.g. ("s", "t") gives "s"."t".
     */
    default String quoteId(String... identifiers) {
        return Arrays.stream(identifiers).filter(Objects::nonNull).map(this::quoteId).collect(Collectors.joining("."));
    }
}
