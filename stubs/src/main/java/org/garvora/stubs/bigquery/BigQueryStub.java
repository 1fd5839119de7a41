/*
 * Stand-in for Google BigQuery and the Data Catalog policy tags as catalog-bigquery calls them,
 * with the OAuth token endpoint of a service-account key, all on one port. The BigQuery client
 * reaches it through the collector's endpoint setting (kos.bigquery.endpoint or
 * KOS_BIGQUERY_ENDPOINT) and gets its tokens from it when the key's token_uri is <url>/token.
 * It holds the projects, datasets, tables, routines and policy tags of a JSON file given at start
 * and answers from them, in the REST shapes of the BigQuery v2 and Data Catalog v1 APIs:
 * - POST /token (a JWT-bearer grant) gives an access token; every other call must carry one, or a
 *   self-signed JWT of the service account (unexpired, with an issuer), as the Data Catalog client
 *   sends; signatures are not checked;
 * - GET /bigquery/v2/projects/{p}/datasets, .../datasets/{d}, .../datasets/{d}/tables,
 *   .../tables/{t}, .../tables/{t}/data (the table's rows), .../datasets/{d}/routines and
 *   .../routines/{r} (lists come in pages of maxResults, the pageToken being the offset of the
 *   next item; list items are summaries);
 * - GET /v1/{policy tag name} (projects/{p}/locations/{l}/taxonomies/{t}/policyTags/{id}).
 * An unknown project, dataset, table, routine or policy tag gets the API's 404 error.
 * Data file (objects in the APIs' shapes; the stand-in adds the ids and references):
 * {"projects": {"<project>": {"datasets": [{"datasetId", "location", "description", "labels",
 *    "tables": [{"tableId", "type", "description", "labels", "schema": {"fields": [..]},
 *                "view": {"query"}, "materializedView": {"query"},
 *                "rows": [[<value of each field, an array for a repeated one>]]}],
 *    "routines": [{"routineId", "routineType", "language", "definitionBody", "description"}]}]}},
 *  "policyTags": [{"name", "displayName", "description"}]}
 * Start by hand: BigQueryStub <data.json> [port] (port 9050 by default, 0 for a free one).
 */
package org.garvora.stubs.bigquery;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.garvora.stubs.HttpStub;

public class BigQueryStub extends HttpStub {

    private static final String API = "/bigquery/v2/projects/";

    /** A BigQuery object kind: its path segment, id field, resource kind and the fields its list summary keeps. */
    private record Kind(String path, String idField, String kind, List<String> summary) {
    }

    private static final Kind DATASETS = new Kind("datasets", "datasetId", "dataset", List.of("labels", "location"));
    private static final Kind TABLES = new Kind("tables", "tableId", "table", List.of("type", "labels"));
    private static final Kind ROUTINES = new Kind("routines", "routineId", "routine", List.of("routineType", "language"));

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public BigQueryStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BigQueryStub stub = new BigQueryStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9050);
        System.out.println("BigQuery and policy tag stand-in listening on " + stub.getUrl() + " (token_uri " + stub.getUrl() + "/token)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/token")) {
                token(exchange);
            } else if (!authorized(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) {
                sendJson(exchange, 401, error(401, "UNAUTHENTICATED", "Request is missing valid authentication credential."));
            } else if (method.equals("GET") && path.startsWith(API)) {
                bigQuery(exchange, path.substring(API.length()).split("/"), queryParams(exchange.getRequestURI().getRawQuery()));
            } else if (method.equals("GET") && path.startsWith("/v1/") && path.contains("/policyTags/")) {
                String name = path.substring("/v1/".length());
                for (JsonNode tag : data.path("policyTags")) {
                    if (tag.path("name").asText().equals(name)) {
                        sendJson(exchange, 200, tag);
                        return;
                    }
                }
                sendJson(exchange, 404, error(404, "NOT_FOUND", "Requested entity was not found."));
            } else {
                sendJson(exchange, 404, error(404, "NOT_FOUND", "Unknown call " + method + " " + path));
            }
        }
    }

    /** A service-account JWT-bearer grant gives a new access token for an hour. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = queryParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"urn:ietf:params:oauth:grant-type:jwt-bearer".equals(form.get("grant_type")) || form.get("assertion") == null) {
            sendJson(exchange, 400, MAPPER.createObjectNode().put("error", "invalid_grant").put("error_description", "A JWT-bearer grant is expected"));
            return;
        }
        String token = "stub-" + UUID.randomUUID();
        tokens.add(token);
        sendJson(exchange, 200, MAPPER.createObjectNode().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600));
    }

    private boolean authorized(String token) {
        if (tokens.contains(token)) {
            return true;
        }
        String[] parts = token.split("\\.");
        try {
            JsonNode claims = parts.length == 3 ? MAPPER.readTree(Base64.getUrlDecoder().decode(parts[1])) : null;
            return claims != null && claims.hasNonNull("iss") && claims.path("exp").asLong() > System.currentTimeMillis() / 1000;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** segments: {project}, "datasets", then {dataset}, then "tables" or "routines" and its {id}. */
    private void bigQuery(HttpExchange exchange, String[] segments, Map<String, String> params) throws IOException {
        JsonNode project = data.path("projects").path(segments[0]);
        if (project.isMissingNode() || segments.length < 2 || !segments[1].equals("datasets")) {
            sendJson(exchange, 404, error(404, "NOT_FOUND", "Not found: Project " + segments[0]));
            return;
        }
        ObjectNode reference = MAPPER.createObjectNode().put("projectId", segments[0]);
        if (segments.length == 2) {
            sendList(exchange, DATASETS, project.path("datasets"), reference, params);
            return;
        }
        JsonNode dataset = find(project.path("datasets"), DATASETS, segments[2]);
        reference.put("datasetId", segments[2]);
        if (dataset == null) {
            sendJson(exchange, 404, error(404, "NOT_FOUND", "Not found: Dataset " + segments[0] + ":" + segments[2]));
        } else if (segments.length == 3) {
            sendJson(exchange, 200, resource(dataset, DATASETS, reference).without(List.of("tables", "routines")));
        } else {
            Kind kind = segments[3].equals("tables") ? TABLES : segments[3].equals("routines") ? ROUTINES : null;
            JsonNode items = kind == null ? null : dataset.path(kind.path());
            JsonNode item = items == null || segments.length < 5 ? null : find(items, kind, segments[4]);
            if (kind != null && segments.length == 4) {
                sendList(exchange, kind, items, reference, params);
            } else if (item != null && segments.length == 5) {
                sendJson(exchange, 200, resource(item, kind, reference));
            } else if (item != null && kind == TABLES && segments.length == 6 && segments[5].equals("data")) {
                sendRows(exchange, item.path("rows"), params);
            } else {
                sendJson(exchange, 404, error(404, "NOT_FOUND", "Not found: " + String.join("/", segments)));
            }
        }
    }

    private static JsonNode find(JsonNode items, Kind kind, String id) {
        for (JsonNode item : items) {
            if (item.path(kind.idField()).asText().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The item with its kind, id and reference (the parent's reference and its own id). */
    private static ObjectNode resource(JsonNode item, Kind kind, ObjectNode parentReference) {
        String id = item.path(kind.idField()).asText();
        ObjectNode reference = parentReference.deepCopy().put(kind.idField(), id);
        ObjectNode ret = ((ObjectNode) item.deepCopy()).without(List.of(kind.idField(), "rows"));
        ret.put("kind", "bigquery#" + kind.kind());
        String dataset = reference.path("projectId").asText() + ":" + reference.path("datasetId").asText();
        ret.put("id", kind == DATASETS ? dataset : dataset + "." + id);
        ret.set(kind.kind() + "Reference", reference);
        return ret;
    }

    /** One page of the items' summaries; the page token is the offset of the page's first item. */
    private void sendList(HttpExchange exchange, Kind kind, JsonNode items, ObjectNode reference, Map<String, String> params) throws IOException {
        int offset = Integer.parseInt(params.getOrDefault("pageToken", "0"));
        int max = Integer.parseInt(params.getOrDefault("maxResults", String.valueOf(Integer.MAX_VALUE)));
        List<JsonNode> page = new ArrayList<>();
        for (int i = offset; i < items.size() && page.size() < max; i++) {
            ObjectNode full = resource(items.get(i), kind, reference);
            ObjectNode summary = full.deepCopy().retain(kind.summary());
            summary.set("kind", full.get("kind"));
            summary.set("id", full.get("id"));
            summary.set(kind.kind() + "Reference", full.get(kind.kind() + "Reference"));
            page.add(summary);
        }
        ObjectNode body = MAPPER.createObjectNode().put("kind", "bigquery#" + kind.kind() + "List");
        body.putArray(kind.path()).addAll(page);
        if (offset + page.size() < items.size()) {
            body.put("nextPageToken", String.valueOf(offset + page.size()));
        }
        sendJson(exchange, 200, body);
    }

    /** A page of rows as {"f": [{"v": value}]}, a repeated value as [{"v": element}]; the pageToken is the offset. */
    private void sendRows(HttpExchange exchange, JsonNode rows, Map<String, String> params) throws IOException {
        int offset = Integer.parseInt(params.getOrDefault("pageToken", "0"));
        int max = Integer.parseInt(params.getOrDefault("maxResults", String.valueOf(Integer.MAX_VALUE)));
        ObjectNode body = MAPPER.createObjectNode().put("kind", "bigquery#tableDataList").put("totalRows", String.valueOf(rows.size()));
        var page = body.putArray("rows");
        for (int i = offset; i < rows.size() && page.size() < max; i++) {
            var cells = page.addObject().putArray("f");
            for (JsonNode value : rows.get(i)) {
                if (value.isArray()) {
                    var elements = cells.addObject().putArray("v");
                    value.forEach(element -> elements.addObject().set("v", element));
                } else {
                    cells.addObject().set("v", value);
                }
            }
        }
        if (offset + page.size() < rows.size()) {
            body.put("pageToken", String.valueOf(offset + page.size()));
        }
        sendJson(exchange, 200, body);
    }

    private static ObjectNode error(int code, String status, String message) {
        ObjectNode body = MAPPER.createObjectNode();
        ObjectNode error = body.putObject("error").put("code", code).put("message", message).put("status", status);
        error.putArray("errors").addObject().put("reason", code == 404 ? "notFound" : "required").put("message", message);
        return body;
    }
}
