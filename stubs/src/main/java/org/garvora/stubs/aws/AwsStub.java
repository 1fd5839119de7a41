/*
 * Stand-in for the three AWS services that moto does not serve as catalog-athena,
 * catalog-amazon-dms and catalog-amazon-quicksight call them, all on one port; the AWS SDK reaches
 * it through its endpoint settings (AWS_ENDPOINT_URL or the per-service variables and system
 * properties). It holds the objects of a JSON file given at start and answers from them, in the
 * protocol the SDK speaks to each service:
 * - Athena, AWS JSON 1.1 (POST / with X-Amz-Target: AmazonAthena.<Op>): ListDatabases and
 *   ListTableMetadata of a data catalog;
 * - DMS, AWS JSON 1.1 (X-Amz-Target: AmazonDMSv20160101.<Op>): DescribeReplicationInstances,
 *   DescribeEndpoints, DescribeReplicationTasks;
 * - QuickSight, REST-JSON (GET /accounts/{AwsAccountId}/...): dashboards, analyses and data sets
 *   (list and describe), data sources (list).
 * Lists come in pages: the token (NextToken, Marker, next-token) is the offset of the next item.
 * An unknown catalog, database, account or id gets the service's error. Signatures are not checked.
 * Data file (the objects in the services' own JSON shapes, times as epoch seconds):
 * {"athena": {"<catalog>": [{"Name", "Description", "Tables": [TableMetadata]}]},
 *  "dms": {"ReplicationInstances": [..], "Endpoints": [..], "ReplicationTasks": [..]},
 *  "quicksight": {"<account>": {"Dashboards": [..], "Analyses": [..], "DataSets": [..], "DataSources": [..]}}}
 * Start by hand: AwsStub <data.json> [port] (port 4566 by default, 0 for a free one).
 */
package org.garvora.stubs.aws;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.garvora.stubs.HttpStub;

public class AwsStub extends HttpStub {

    private static final String JSON_11 = "application/x-amz-json-1.1";

    /** A QuickSight object kind: its path segment, data file key, id field, describe and list keys. */
    private record Kind(String path, String key, String idField, String single, String listKey, List<String> summary) {
    }

    private static final List<Kind> QUICKSIGHT_KINDS = List.of(
            new Kind("dashboards", "Dashboards", "DashboardId", "Dashboard", "DashboardSummaryList",
                    List.of("Arn", "DashboardId", "Name", "CreatedTime", "LastUpdatedTime", "LastPublishedTime")),
            new Kind("analyses", "Analyses", "AnalysisId", "Analysis", "AnalysisSummaryList",
                    List.of("Arn", "AnalysisId", "Name", "Status", "CreatedTime", "LastUpdatedTime")),
            new Kind("data-sets", "DataSets", "DataSetId", "DataSet", "DataSetSummaries",
                    List.of("Arn", "DataSetId", "Name", "CreatedTime", "LastUpdatedTime", "ImportMode")),
            // ListDataSources answers with whole data sources, and there is no describe call here.
            new Kind("data-sources", "DataSources", "DataSourceId", null, "DataSources", null));

    public AwsStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AwsStub stub = new AwsStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 4566);
        System.out.println("Athena, DMS and QuickSight stand-in listening on " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && target != null && target.contains(".")) {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                JsonNode body = bytes.length == 0 ? MAPPER.createObjectNode() : MAPPER.readTree(bytes);
                String service = target.substring(0, target.indexOf('.'));
                String operation = target.substring(target.indexOf('.') + 1);
                switch (service) {
                    case "AmazonAthena" -> athena(exchange, operation, body);
                    case "AmazonDMSv20160101" -> dms(exchange, operation, body);
                    default -> send(exchange, 400, JSON_11, error("UnknownOperationException", target));
                }
            } else if (method.equals("GET") && path.startsWith("/accounts/")) {
                quickSight(exchange, path.substring("/accounts/".length()).split("/"),
                        queryParams(exchange.getRequestURI().getRawQuery()));
            } else {
                send(exchange, 404, "application/json", error("UnknownOperationException", method + " " + path));
            }
        }
    }

    private void athena(HttpExchange exchange, String operation, JsonNode body) throws IOException {
        JsonNode catalog = data.path("athena").path(body.path("CatalogName").asText());
        if (catalog.isMissingNode()) {
            send(exchange, 400, JSON_11, error("MetadataException", "Catalog not found: " + body.path("CatalogName").asText()));
            return;
        }
        switch (operation) {
            case "ListDatabases" -> {
                List<JsonNode> databases = new ArrayList<>();
                catalog.forEach(database -> databases.add(((ObjectNode) database.deepCopy()).without("Tables")));
                sendPage(exchange, JSON_11, databases, "DatabaseList", "NextToken", body.path("NextToken").asText(null),
                        body.path("MaxResults").asInt(50));
            }
            case "ListTableMetadata" -> {
                String name = body.path("DatabaseName").asText();
                for (JsonNode database : catalog) {
                    if (database.path("Name").asText().equals(name)) {
                        sendPage(exchange, JSON_11, elements(database.path("Tables")), "TableMetadataList", "NextToken",
                                body.path("NextToken").asText(null), body.path("MaxResults").asInt(50));
                        return;
                    }
                }
                send(exchange, 400, JSON_11, error("MetadataException", "Database not found: " + name));
            }
            default -> send(exchange, 400, JSON_11, error("UnknownOperationException", operation));
        }
    }

    private void dms(HttpExchange exchange, String operation, JsonNode body) throws IOException {
        String key = switch (operation) {
            case "DescribeReplicationInstances" -> "ReplicationInstances";
            case "DescribeEndpoints" -> "Endpoints";
            case "DescribeReplicationTasks" -> "ReplicationTasks";
            default -> null;
        };
        if (key == null) {
            send(exchange, 400, JSON_11, error("UnknownOperationException", operation));
            return;
        }
        sendPage(exchange, JSON_11, elements(data.path("dms").path(key)), key, "Marker", body.path("Marker").asText(null),
                body.path("MaxRecords").asInt(100));
    }

    /** segments: {account}, {kind} and, for a describe call, {id}. */
    private void quickSight(HttpExchange exchange, String[] segments, Map<String, String> params) throws IOException {
        JsonNode account = data.path("quicksight").path(segments[0]);
        Kind kind = segments.length > 1
                ? QUICKSIGHT_KINDS.stream().filter(k -> k.path().equals(segments[1])).findFirst().orElse(null) : null;
        if (kind == null || segments.length > 3 || (segments.length == 3 && kind.single() == null)) {
            send(exchange, 404, "application/json", error("UnknownOperationException", String.join("/", segments)));
        } else if (account.isMissingNode()) {
            send(exchange, 404, "application/json", error("ResourceNotFoundException", "Account " + segments[0] + " not found"));
        } else if (segments.length == 2) {
            List<JsonNode> items = new ArrayList<>();
            for (JsonNode item : account.path(kind.key())) {
                items.add(kind.summary() == null ? item : ((ObjectNode) item.deepCopy()).retain(kind.summary()));
            }
            sendPage(exchange, "application/json", items, kind.listKey(), "NextToken", params.get("next-token"),
                    Integer.parseInt(params.getOrDefault("max-results", "100")));
        } else {
            for (JsonNode item : account.path(kind.key())) {
                if (item.path(kind.idField()).asText().equals(segments[2])) {
                    ObjectNode body = MAPPER.createObjectNode().put("RequestId", UUID.randomUUID().toString()).put("Status", 200);
                    body.set(kind.single(), item);
                    send(exchange, 200, "application/json", body);
                    return;
                }
            }
            send(exchange, 404, "application/json", error("ResourceNotFoundException", kind.single() + " " + segments[2] + " not found"));
        }
    }

    /** Answers one page of the items; the token is the offset of the page's first item. */
    private void sendPage(HttpExchange exchange, String contentType, List<JsonNode> items, String listKey, String tokenKey,
                          String token, int max) throws IOException {
        int offset;
        try {
            offset = token == null ? 0 : Integer.parseInt(token);
        } catch (NumberFormatException e) {
            send(exchange, 400, contentType, error("InvalidNextTokenException", "Invalid token " + token));
            return;
        }
        ObjectNode body = MAPPER.createObjectNode();
        body.putArray(listKey).addAll(items.subList(Math.min(offset, items.size()), Math.min(offset + max, items.size())));
        if (offset + max < items.size()) {
            body.put(tokenKey, String.valueOf(offset + max));
        }
        if (!contentType.equals(JSON_11)) {
            body.put("RequestId", UUID.randomUUID().toString()).put("Status", 200);
        }
        send(exchange, 200, contentType, body);
    }

    private static ObjectNode error(String type, String message) {
        return MAPPER.createObjectNode().put("__type", type).put("Message", message);
    }

    private static void send(HttpExchange exchange, int status, String contentType, JsonNode body) throws IOException {
        exchange.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
        if (body.has("__type")) {
            exchange.getResponseHeaders().set("x-amzn-ErrorType", body.get("__type").asText());
        }
        send(exchange, status, contentType, MAPPER.writeValueAsBytes(body));
    }
}
