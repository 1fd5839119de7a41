/*
 * Opens BigQuery and Policy Tag Manager clients from a service-account key, given either as a file
 * or as the JSON text itself. It also lists a table's column names through the BigQuery API. Every
 * client path checks that the text is non-blank JSON before turning it into credentials, and
 * converts read and credential errors into CollectorException with a hint about the key file.
 * TableNameParser splits a possibly qualified, quoted table name into project, dataset and table
 * before the lookup. The clients reach Google's endpoints unless the system property
 * kos.bigquery.endpoint (or the environment variable KOS_BIGQUERY_ENDPOINT) names another, such as
 * a local stand-in; the key's token_uri says where its tokens come from.
 */
package org.garvora.collectors.bigquery.common;

import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryOptions;
import com.google.cloud.bigquery.FieldList;
import com.google.cloud.bigquery.Schema;
import com.google.cloud.bigquery.Table;
import com.google.cloud.bigquery.TableDefinition;
import com.google.cloud.bigquery.TableId;
import com.google.cloud.datacatalog.v1.PolicyTagManagerClient;
import com.google.cloud.datacatalog.v1.PolicyTagManagerSettings;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.garvora.CollectorException;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.events.EventReporter;

public class BigQueryUtil {

    /**
     * The endpoint both clients use instead of Google's, or null for Google's.
     */
    static String endpointOverride() {
        String endpoint = System.getProperty("kos.bigquery.endpoint", System.getenv("KOS_BIGQUERY_ENDPOINT"));
        return endpoint == null || endpoint.isBlank() ? null : endpoint.strip();
    }

    /**
     * The credentialFile argument is passed on as JSON text, not as a path, so callers must hand
     * over the key contents.
     */
    public static List<ColumnFinder.ColumnInfo> getColumnFinder(
            String project,
            String schema,
            String table,
            String credentialFile,
            EventReporter eventReporter
    ) {
        List<ColumnFinder.ColumnInfo> out = new ArrayList<>();
        // Constructor order is table, schema, project. A qualified table name overrides the
        // separate schema and project: p.d.t gives project p and dataset d whatever was passed.
        TableNameParser tableNameParser = new TableNameParser(table, schema, project);
        tableNameParser.extractNameFromTable();
        BigQuery bigQuery = getBigQueryServiceWithCredentialJsonString(credentialFile);
        TableId tableId = TableId.of(tableNameParser.getProjectName(), tableNameParser.getSchemaName(), tableNameParser.getTableName());
        // A null table leads to a warning and an empty result rather than an exception.
        Table bigQueryTable = bigQuery.getTable(tableId);
        if (bigQueryTable != null) {
            TableDefinition definition = bigQueryTable.getDefinition();
            Schema tableSchema = definition.getSchema();
            // A table whose definition has no schema also yields an empty list.
            if (tableSchema != null) {
                FieldList fields = tableSchema.getFields();
                // Only the location parts and the field name are filled, and the three trailing
                // values are always null. Only top-level fields are listed; nested record fields
                // are not.
                fields.forEach(field ->
                        out.
                                add(new ColumnFinder.ColumnInfo(
                                        tableNameParser.getProjectName(),
                                        tableNameParser.getSchemaName(),
                                        tableNameParser.getTableName(),
                                        field.getName(),
                                        null, null, null)
                                )
                );
            }
        } else {
            // The message shows the raw arguments, not the parsed parts, so a qualified table
            // appears as it was given.
            eventReporter.reportWarning("Cannot get table '" + table + "' in BigQuery project.dataset: " + project + "." + schema + ". Check if the table exists and if the user has access to it.");
        }
        return out;
    }

    public static BigQuery getBigQueryService(File credentialFile) {
        String jsonContent;
        try {
            jsonContent = Files.readString(credentialFile.toPath(), StandardCharsets.UTF_8);
        } catch (NoSuchFileException e) {
            throw new CollectorException("Credential file %s not found".formatted(credentialFile), e);
        } catch (IOException e) {
            throw new CollectorException("Exception reading credential file %s".formatted(credentialFile), e);
        }
        return getBigQueryServiceWithCredentialJsonString(jsonContent);
    }

    public static BigQuery getBigQueryServiceWithCredentialJsonString(String jsonCredentialString) {
        // Validation runs first so an empty or malformed key gets a specific message instead of a
        // parsing error from the credentials library.
        validateCredentialJson(jsonCredentialString);

        try {
            ServiceAccountCredentials credentials
                    = ServiceAccountCredentials.fromStream(new ByteArrayInputStream(jsonCredentialString.getBytes(StandardCharsets.UTF_8)));
            BigQueryOptions.Builder options = BigQueryOptions.newBuilder().setCredentials(credentials);
            if (endpointOverride() != null) {
                options.setHost(endpointOverride());
            }
            return options.build().getService();
        } catch (IllegalArgumentException e) {
            throw new CollectorException(
                    "Credential file is not a valid BigQuery service account credential. " +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud",
                    e
            );
        } catch (IOException e) {
            throw new CollectorException(
                    ("Credential file is not a valid BigQuery service account credential: %s. ").formatted(e.getMessage()) +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud",
                    e
            );
        }
    }

    /**
     * Follows the same read-then-validate path as getBigQueryService and ends in a Policy Tag
     * Manager client.
     */
    public static PolicyTagManagerClient getPolicyTagManagerClient(File credentialFile) {
        String jsonContent;
        try {
            jsonContent = Files.readString(credentialFile.toPath(), StandardCharsets.UTF_8);
        } catch (NoSuchFileException e) {
            throw new CollectorException("Credential file %s not found".formatted(credentialFile), e);
        } catch (IOException e) {
            throw new CollectorException("Exception reading credential file %s".formatted(credentialFile), e);
        }
        return getPolicyTagManagerClientWithCredentialJsonString(jsonContent);
    }

    public static PolicyTagManagerClient getPolicyTagManagerClientWithCredentialJsonString(String jsonCredentialString) {
        validateCredentialJson(jsonCredentialString);

        try {
            ServiceAccountCredentials credentials
                    = ServiceAccountCredentials.fromStream(new ByteArrayInputStream(jsonCredentialString.getBytes(StandardCharsets.UTF_8)));
            // Another endpoint is spoken to over HTTP/JSON rather than gRPC.
            PolicyTagManagerSettings.Builder builder = endpointOverride() == null ? PolicyTagManagerSettings.newBuilder()
                    : PolicyTagManagerSettings.newHttpJsonBuilder().setEndpoint(endpointOverride());
            PolicyTagManagerSettings settings = builder
                    .setCredentialsProvider(FixedCredentialsProvider.create(credentials))
                    .build();
            // The created client is returned open, and closing it is the caller's job.
            return PolicyTagManagerClient.create(settings);
        } catch (IllegalArgumentException e) {
            throw new CollectorException(
                    "Credential file is not a valid BigQuery service account credential. " +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud",
                    e
            );
        } catch (IOException e) {
            throw new CollectorException(
                    ("Credential file is not a valid BigQuery service account credential: %s. ").formatted(e.getMessage()) +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud",
                    e
            );
        }
    }

    /**
     * Null, empty and whitespace-only text fail first. After that only JSON syntax is checked, so
     * valid JSON that lacks key fields passes here and fails later in
     * ServiceAccountCredentials.fromStream.
     */
    static void validateCredentialJson(String jsonString) {
        if (jsonString == null || jsonString.isBlank()) {
            throw new CollectorException(
                    "Credential file is empty. " +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud"
            );
        }
        try {
            JsonParser.parseString(jsonString);
        } catch (JsonSyntaxException e) {
            throw new CollectorException(
                    "Credential file does not contain valid JSON. " +
                            "Ensure the file is an unmodified service account key JSON downloaded from Google Cloud",
                    e
            );
        }
    }

    /**
     * A mutable holder whose fields extractNameFromTable rewrites in place; the getters should be
     * read after that call.
     */
    @AllArgsConstructor
    @Getter
    public static class TableNameParser {
        private String tableName;
        private String schemaName;
        private String projectName;

        /**
         * tableName must be non-null. The last dot-separated part becomes the table and the part
         * before it the dataset, and a project is taken only when there are exactly three parts.
         * For example, "proj.ds.tbl" quoted as a whole is unquoted and split into tbl, ds and
         * proj, while ds.tbl keeps the project given to the constructor.
         */
        public void extractNameFromTable() {
            // Quotes are stripped before splitting so that a name quoted as a whole still splits
            // on its dots.
            cleanup();
            if (tableName.contains(".")) {
                String[] tableNameArr = tableName.split("[.]");
                // Each part may also be quoted on its own, so a leftover mark at either end is dropped.
                for (int i = 0; i < tableNameArr.length; i++) {
                    tableNameArr[i] = tableNameArr[i].replaceAll("^[\"`]|[\"`]$", "");
                }
                tableName = tableNameArr[tableNameArr.length - 1];
                schemaName = tableNameArr[tableNameArr.length - 2];
                if (tableNameArr.length == 3) {
                    projectName = tableNameArr[0];
                }
            }
        }

        public void cleanup() {
            this.tableName = removeQuotesFromString(this.tableName);
            this.schemaName = removeQuotesFromString(this.schemaName);
            this.projectName = removeQuotesFromString(this.projectName);
        }

        public String removeQuotesFromString(String startingString) {
            if (startingString == null) {
                return null;
            }
            String trimmedString = startingString;
            // Only one pair is removed, and only when both ends use the same mark, so "ds" becomes
            // ds while "ds` is kept as it is.
            if ((trimmedString.startsWith("\"") && trimmedString.endsWith("\"")) ||
                    (trimmedString.startsWith("`") && trimmedString.endsWith("`"))) {
                trimmedString = trimmedString.substring(1, trimmedString.length() - 1);
            }
            return trimmedString;
        }
    }
}
