/*
 * Holds a dataset description read from JSON by Jackson as a tree of nested beans, and gives flat
 * accessors over that tree that never throw on missing parts. Each accessor starts at
 * datasetSettings and walks down through linkedService, typeProperties and location to an
 * Expression, then unwraps its value. If any link along that path is absent, the accessor returns
 * null. Type predicates sort the dataset by comparing the type strings of the settings and of the
 * linked service. The paired *ParameterOrVariableReference methods read the raw Expression behind
 * the same field and report whether it is a parameter or variable reference.
 */
package org.garvora.collectors.microsoft.fabric.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * Unknown JSON properties are skipped rather than failing deserialization, so only the fields
 * declared here are bound.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dataset {
    private String type;
    /**
     * Lombok generates no getter for this field, because a getSqlReaderQuery method already exists
     * and returns the unwrapped String; Jackson still binds the Expression through the generated
     * setter.
     */
    private Expression sqlReaderQuery;
    private Expression sqlReaderStoredProcedureName;
    /**
     * Root of every navigation below; when it is null, each string accessor returns null and each
     * predicate returns false.
     */
    private DatasetSettings datasetSettings;

    public boolean isWarehouseTable() {
        return datasetSettings != null && datasetSettings.isWarehouseTable();
    }

    public boolean isLakehouseFile() {
        return datasetSettings != null && datasetSettings.isLakehouseFile();
    }

    public boolean isLakehouseTable() {
        return datasetSettings != null && datasetSettings.isLakehouseTable();
    }

    /**
     * Unlike the other predicates, this one reads the location type rather than the settings type:
     * it is true only when datasetSettings.typeProperties.location.type equals "SftpLocation".
     */
    public boolean isSftpFile() {
        return "SftpLocation".equals(getLocationType());
    }

    /**
     * Substring match rather than equality: any settings type containing "SqlServerTable" counts,
     * including the exact value "SqlServerTable".
     */
    public boolean isSqlServerTable() {
        return datasetSettings != null && datasetSettings.getType() != null && datasetSettings.getType().contains("SqlServerTable");
    }

    public boolean isOracleTable() {
        return datasetSettings != null && datasetSettings.getType() != null && datasetSettings.getType().contains("OracleTable");
    }

    /**
     * Path is datasetSettings -> typeProperties -> location -> type, and null is returned at the
     * first missing link.
     */
    public String getLocationType() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getLocationType();
        }
        return result;
    }

    /**
     * Path is linkedService -> properties -> typeProperties -> rootFolder, unwrapped by
     * LinkedServiceProperties.getRootFolder.
     */
    public String getRootFolder() {
        String result = null;
        if (datasetSettings != null
                && datasetSettings.getLinkedService() != null
                && datasetSettings.getLinkedService().getProperties() != null) {
            result = datasetSettings.getLinkedService().getProperties().getRootFolder();
        }
        return result;
    }

    /**
     * Reads the same rootFolder Expression as getRootFolder, but unwrapped, so the caller can tell
     * a reference apart from a literal folder; a missing Expression gives false.
     */
    public boolean isRootFolderParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null) {
            Expression rootFolderExpr = datasetSettings.getRootFolderExpression();
            isParam = rootFolderExpr != null && (rootFolderExpr.isParameterReference() || rootFolderExpr.isVariableReference());
        }
        return isParam;
    }

    public String getFolderPath() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getFolderPath();
        }
        return result;
    }

    public boolean isFolderPathParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null) {
            Expression folderPathExpr = datasetSettings.getFolderPathExpression();
            isParam = folderPathExpr != null && (folderPathExpr.isParameterReference() || folderPathExpr.isVariableReference());
        }
        return isParam;
    }

    public String getTableName() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getTable();
        }
        return result;
    }

    /**
     * Unlike the sibling checks, this answers true only for lakehouse or warehouse tables. For
     * example, an "OracleTable" dataset whose table is a parameter reference still returns false.
     */
    public boolean isTableNameParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null && (isLakehouseTable() || isWarehouseTable())) {
            Expression tableExpr = datasetSettings.getTableExpression();
            isParam = tableExpr != null && (tableExpr.isParameterReference() || tableExpr.isVariableReference());
        }
        return isParam;
    }

    public String getSchema() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getSchema();
        }
        return result;
    }

    public boolean isSchemaParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null) {
            Expression schemaExpr = datasetSettings.getSchemaExpression();
            isParam = schemaExpr != null && (schemaExpr.isParameterReference() || schemaExpr.isVariableReference());
        }
        return isParam;
    }

    public String getFileName() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getFileName();
        }
        return result;
    }

    public boolean isFileNameParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null) {
            Expression fileNameExpr = datasetSettings.getFileNameExpression();
            isParam = fileNameExpr != null && (fileNameExpr.isParameterReference() || fileNameExpr.isVariableReference());
        }
        return isParam;
    }

    public String getArtifactId() {
        String result = null;
        if (datasetSettings != null
                && datasetSettings.getLinkedService() != null
                && datasetSettings.getLinkedService().getProperties() != null) {
            result = datasetSettings.getLinkedService().getProperties().getArtifactId();
        }
        return result;
    }

    public boolean isArtifactIdParameterOrVariableReference() {
        boolean isParam = false;
        if (datasetSettings != null) {
            Expression artifactIdExpr = datasetSettings.getArtifactIdExpression();
            isParam = artifactIdExpr != null && (artifactIdExpr.isParameterReference() || artifactIdExpr.isVariableReference());
        }
        return isParam;
    }

    /**
     * Reads the plain string in externalReferences.connection; this is the only accessor here that
     * does not pass through an Expression.
     */
    public String getConnectionId() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getExternalReferences() != null) {
            result = datasetSettings.getExternalReferences().getConnection();
        }
        return result;
    }

    /**
     * Overrides the field's type at the getter: returns the Expression's value, or null when the
     * query was absent from the JSON.
     */
    public String getSqlReaderQuery() {
        return sqlReaderQuery != null ? sqlReaderQuery.getValue() : null;
    }

    public String getSqlReaderStoredProcedureName() {
        return sqlReaderStoredProcedureName != null ? sqlReaderStoredProcedureName.getValue() : null;
    }

    public String getEndpoint() {
        String result = null;
        if (datasetSettings != null
                && datasetSettings.getLinkedService() != null
                && datasetSettings.getLinkedService().getProperties() != null) {
            result = datasetSettings.getLinkedService().getProperties().getEndpoint();
        }
        return result;
    }

    public String getDatabase() {
        String result = null;
        if (datasetSettings != null && datasetSettings.getTypeProperties() != null) {
            result = datasetSettings.getTypeProperties().getDatabase();
        }
        return result;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DatasetSettings {
        /**
         * Deserialization accepts either "linkedService" or "connectionSettings" as the JSON key
         * for this field.
         */
        @JsonAlias("connectionSettings")
        private LinkedService linkedService;
        private String type;
        private DatasetTypeProperties typeProperties;
        private ExternalReferences externalReferences;

        public boolean isWarehouseTable() {
            return "DataWarehouseTable".equals(type);
        }

        /**
         * Two conditions must both hold: the settings type is one of the four file formats, and
         * the linked service properties type is "Lakehouse". For example, "Parquet" with a
         * "Lakehouse" service gives true, while "Parquet" with no linked service gives false.
         */
        public boolean isLakehouseFile() {
            return ("Binary".equals(type) || "DelimitedText".equals(type) || "Parquet".equals(type) || "Json".equals(type))
                    && linkedService != null
                    && linkedService.getProperties() != null
                    && "Lakehouse".equals(linkedService.getProperties().getType());
        }

        public boolean isLakehouseTable() {
            return "LakehouseTable".equals(type);
        }

        public Expression getRootFolderExpression() {
            return linkedService != null ? linkedService.getRootFolderExpression() : null;
        }

        public Expression getFolderPathExpression() {
            return typeProperties != null ? typeProperties.getFolderPathExpression() : null;
        }

        public Expression getArtifactIdExpression() {
            return linkedService != null && linkedService.getProperties() != null ? linkedService.getProperties().getArtifactIdExpression() : null;
        }

        /**
         * Reads the field directly because DatasetTypeProperties.getTable returns the unwrapped
         * String. The nested classes share private access inside Dataset, which is why this
         * compiles.
         */
        public Expression getTableExpression() {
            return typeProperties != null ? typeProperties.table : null;
        }

        public Expression getSchemaExpression() {
            return typeProperties != null ? typeProperties.schema : null;
        }

        public Expression getFileNameExpression() {
            return typeProperties != null ? typeProperties.getFileNameExpression() : null;
        }

    }

    /**
     * Reached from the JSON key linkedService or connectionSettings; its properties carry the
     * connector type and the typed connection settings.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinkedService {
        private Expression name;
        private LinkedServiceProperties properties;

        public String getArtifactId() {
            if (properties != null) {
                return properties.getArtifactId();
            }
            return null;
        }

        /**
         * Reads rootFolder as an Expression straight from the private field, since the matching
         * getter in LinkedServiceTypeProperties returns only the String value.
         */
        public Expression getRootFolderExpression() {
            Expression folder = null;
            if (properties != null && properties.getTypeProperties() != null) {
                folder = properties.getTypeProperties().rootFolder;
            }
            return folder;
        }
    }

    /**
     * Each String getter here unwraps one Expression from typeProperties and returns null when
     * typeProperties or the Expression is missing.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinkedServiceProperties {
        private String type;
        private Expression name;
        private LinkedServiceTypeProperties typeProperties;

        public String getArtifactId() {
            if (typeProperties != null) {
                return typeProperties.getArtifactId();
            }
            return null;
        }

        public Expression getArtifactIdExpression() {
            if (typeProperties != null) {
                return typeProperties.getArtifactIdExpression();
            }
            return null;
        }


        /**
         * The inner null check adds nothing to the result: when the value is null it returns null
         * either way, just as getRootFolder does without the check.
         */
        public String getEndpoint() {
            if (typeProperties != null && typeProperties.getEndpoint() != null) {
                return typeProperties.getEndpoint();
            }
            return null;
        }

        public String getWorkspaceId() {
            if (typeProperties != null && typeProperties.getWorkspaceId() != null) {
                return typeProperties.getWorkspaceId();
            }
            return null;
        }

        public String getRootFolder() {
            if (typeProperties != null) {
                return typeProperties.getRootFolder();
            }
            return null;
        }

        public String getDatabase() {
            if (typeProperties != null && typeProperties.getDatabase() != null) {
                return typeProperties.getDatabase();
            }
            return null;
        }
    }

    /**
     * Table, schema and database are read from here, and file and folder details from location.
     * The String getters hide the Lombok Expression getters, so the raw Expressions are read
     * through field access.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DatasetTypeProperties {
        private Location location;
        private Expression table;
        private Expression schema;
        private Expression database;

        public String getLocationType() {
            return location != null ? location.getType() : null;
        }

        public String getFolderPath() {
            return location != null ? location.getFolderPath() : null;
        }

        public Expression getFolderPathExpression() {
            return location != null ? location.folderPath : null;
        }

        public String getFileName() {
            return location != null ? location.getFileName() : null;
        }

        /**
         * Returns the Expression's value, or null; DatasetSettings.getTableExpression reads the
         * raw table field when the reference check needs it.
         */
        public String getTable() {
            return table != null ? table.getValue() : null;
        }

        public String getSchema() {
            return schema != null ? schema.getValue() : null;
        }

        public String getDatabase() {
            return database != null ? database.getValue() : null;
        }

        public Expression getFileNameExpression() {
            return location != null ? location.fileName : null;
        }

    }

    /**
     * Describes where a file-based dataset lives. The type feeds isSftpFile, while fileName and
     * folderPath feed both the string accessors and the reference checks.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Location {
        private String type;
        private Expression fileName;
        private Expression folderPath;
        private Expression container;

        public String getFileName() {
            return fileName != null ? fileName.getValue() : null;
        }

        public String getFolderPath() {
            return folderPath != null ? folderPath.getValue() : null;
        }
    }

    /**
     * Private, so it is reachable only through LinkedServiceProperties and LinkedService, which
     * unwrap its Expressions before anything leaves Dataset.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    private static class LinkedServiceTypeProperties {
        private Expression endpoint;
        private Expression artifactId;
        private Expression workspaceId;
        private Expression database;
        private Expression rootFolder;
        private String type;

        public String getRootFolder() {
            return rootFolder != null ? rootFolder.getValue() : null;
        }

        public String getArtifactId() {
            return artifactId != null ? artifactId.getValue() : null;
        }

        public String getEndpoint() {
            return endpoint != null ? endpoint.getValue() : null;
        }

        public String getWorkspaceId() {
            return workspaceId != null ? workspaceId.getValue() : null;
        }

        public String getDatabase() {
            return database != null ? database.getValue() : null;
        }

        /**
         * The only accessor here that returns an Expression rather than its value;
         * Dataset.isArtifactIdParameterOrVariableReference depends on it.
         */
        public Expression getArtifactIdExpression() {
            return artifactId;
        }
    }

    /**
     * Holds the connection identifier returned by Dataset.getConnectionId.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ExternalReferences {
        private String connection;

    }



}
