/*
 * Stand-in for an InfluxDB 2 server (/api/v2), for catalog-influxdb where no such server can be
 * had. It holds organizations, buckets and measurements loaded from a JSON file and answers from
 * them, after checking the "Authorization: Token <token>" header against the file's token:
 * GET /api/v2/orgs, GET /api/v2/buckets (filters and paging), GET
 * /api/v2/buckets/{id}/schema/measurements, and POST /api/v2/query for the Flux calls of the
 * "influxdata/influxdb/schema" package (measurements, measurementTagKeys, measurementFieldKeys),
 * answered as annotated CSV. Data file:
 * {"token": "t", "orgs": [{"id", "name", "buckets": [{"id", "name", "schemaType": "implicit|explicit",
 *   "measurements": [{"name", "tags": ["host"], "fields": {"usage": "float"}}]}]}]}
 * Start by hand: InfluxDBStub <data.json> [port] (port 8086 by default, 0 for a free one).
 */
package org.garvora.stubs.influxdb;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.HttpStub;

/**
 * Every request passes through handle, which checks the token and routes by method and path to a
 * reader of the loaded data; each answer is rebuilt from that data on every call, and no request
 * changes it. Unlike a real InfluxDB 2 server, it runs no Flux and keeps no time series, only the
 * schema the file declares.
 */
public class InfluxDBStub extends HttpStub {

    /** A Flux string literal: quotes and backslashes inside are escaped with a backslash. */
    private static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final Pattern SCHEMA_CALL = Pattern.compile(
            "schema\\.(measurements|measurementTagKeys|measurementFieldKeys)\\(\\s*bucket\\s*:\\s*" + STRING
                    + "(?:\\s*,\\s*measurement\\s*:\\s*" + STRING + ")?");
    private static final Pattern SCHEMA_PATH = Pattern.compile("/api/v2/buckets/([^/]+)/schema/measurements");
    /** The group-key columns that keys() gives besides the tags. */
    private static final List<String> GROUP_KEY_COLUMNS = List.of("_field", "_measurement", "_start", "_stop");

    public InfluxDBStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/api/v2/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        InfluxDBStub stub = new InfluxDBStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8086);
        System.out.println("InfluxDB 2 stand-in listening on " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!("Token " + data.path("token").asText()).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                sendError(exchange, 401, "unauthorized", "unauthorized access");
                return;
            }
            Map<String, String> params = queryParams(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            Matcher schemaPath = SCHEMA_PATH.matcher(path);
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/api/v2/orgs")) {
                listOrgs(exchange, params);
            } else if (method.equals("GET") && path.equals("/api/v2/buckets")) {
                listBuckets(exchange, params);
            } else if (method.equals("GET") && schemaPath.matches()) {
                listMeasurementSchemas(exchange, schemaPath.group(1));
            } else if (method.equals("POST") && path.equals("/api/v2/query")) {
                query(exchange, params);
            } else {
                sendError(exchange, 404, "not found", "path not found");
            }
        }
    }

    private void listOrgs(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<JsonNode> orgs = selectOrgs(params);
        if (orgs == null) {
            sendError(exchange, 404, "not found", "organization not found");
            return;
        }
        ArrayNode body = MAPPER.createArrayNode();
        orgs.forEach(org -> body.addObject().put("id", org.path("id").asText()).put("name", org.path("name").asText()));
        sendJson(exchange, 200, MAPPER.createObjectNode().set("orgs", body));
    }

    private void listBuckets(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<JsonNode> orgs = selectOrgs(params);
        if (orgs == null) {
            sendError(exchange, 404, "not found", "organization not found");
            return;
        }
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode org : orgs) {
            for (JsonNode bucket : org.path("buckets")) {
                if (matches(bucket, "name", params.get("name")) && matches(bucket, "id", params.get("id"))) {
                    // Every bucket is reported with type user, so the system buckets a real
                    // InfluxDB 2 server also lists, such as _monitoring and _tasks, never appear
                    // here.
                    found.add(MAPPER.createObjectNode()
                            .put("id", bucket.path("id").asText())
                            .put("orgID", org.path("id").asText())
                            .put("name", bucket.path("name").asText())
                            .put("type", "user")
                            .put("schemaType", bucket.path("schemaType").asText("implicit")));
                }
            }
        }
        if (found.isEmpty() && params.containsKey("name")) {
            sendError(exchange, 404, "not found", "bucket \"" + params.get("name") + "\" not found");
            return;
        }
        found.sort((a, b) -> a.path("id").asText().compareTo(b.path("id").asText()));
        String after = params.get("after");
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int limit = Math.min(100, Integer.parseInt(params.getOrDefault("limit", "20")));
        List<ObjectNode> page = found.stream()
                .filter(bucket -> after == null || bucket.path("id").asText().compareTo(after) > 0)
                .skip(offset).limit(limit).toList();
        ObjectNode body = MAPPER.createObjectNode();
        body.putArray("buckets").addAll(page);
        sendJson(exchange, 200, body);
    }

    private void listMeasurementSchemas(HttpExchange exchange, String bucketId) throws IOException {
        for (JsonNode org : data.path("orgs")) {
            for (JsonNode bucket : org.path("buckets")) {
                if (bucket.path("id").asText().equals(bucketId)) {
                    ArrayNode schemas = MAPPER.createArrayNode();
                    if (bucket.path("schemaType").asText().equals("explicit")) {
                        for (JsonNode measurement : bucket.path("measurements")) {
                            schemas.add(measurementSchema(org, bucket, measurement));
                        }
                    }
                    sendJson(exchange, 200, MAPPER.createObjectNode().set("measurementSchemas", schemas));
                    return;
                }
            }
        }
        sendError(exchange, 404, "not found", "bucket not found");
    }

    /** The columns of an explicit schema: the timestamp, then the tags, then the typed fields. */
    private static ObjectNode measurementSchema(JsonNode org, JsonNode bucket, JsonNode measurement) {
        ObjectNode schema = MAPPER.createObjectNode()
                .put("id", bucket.path("id").asText() + "-" + measurement.path("name").asText())
                .put("orgID", org.path("id").asText())
                .put("bucketID", bucket.path("id").asText())
                .put("name", measurement.path("name").asText());
        ArrayNode columns = schema.putArray("columns");
        columns.addObject().put("name", "time").put("type", "timestamp");
        measurement.path("tags").forEach(tag -> columns.addObject().put("name", tag.asText()).put("type", "tag"));
        measurement.path("fields").properties().forEach(field -> columns.addObject()
                .put("name", field.getKey()).put("type", "field").put("dataType", field.getValue().asText()));
        return schema;
    }

    private void query(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<JsonNode> orgs = selectOrgs(params);
        if (orgs == null || orgs.size() != 1) {
            sendError(exchange, 404, "not found", "organization not found");
            return;
        }
        // The Flux text is read only from the query field of a JSON body; a real server also
        // accepts the bare script sent as application/vnd.flux, which this stub does not read.
        String flux = MAPPER.readTree(exchange.getRequestBody()).path("query").asText();
        // Only the first schema call found in the Flux text is answered, and the rest of the
        // script is ignored, including any start or predicate argument. Results therefore never
        // depend on a time range, unlike a real server, where these functions look back 30 days by
        // default.
        Matcher call = SCHEMA_CALL.matcher(flux);
        if (!flux.contains("import \"influxdata/influxdb/schema\"") || !call.find()) {
            sendError(exchange, 400, "invalid", "this stand-in answers only the schema package's calls");
            return;
        }
        String bucketName = unescape(call.group(2));
        JsonNode bucket = elements(orgs.get(0).path("buckets")).stream()
                .filter(b -> b.path("name").asText().equals(bucketName)).findFirst().orElse(null);
        if (bucket == null) {
            sendError(exchange, 404, "not found", "failed to initialize execute state: could not find bucket \"" + bucketName + "\"");
            return;
        }
        List<String> values = new ArrayList<>();
        for (JsonNode measurement : bucket.path("measurements")) {
            String name = measurement.path("name").asText();
            switch (call.group(1)) {
                case "measurements" -> values.add(name);
                case "measurementTagKeys" -> {
                    if (name.equals(unescape(call.group(3)))) {
                        values.addAll(GROUP_KEY_COLUMNS);
                        measurement.path("tags").forEach(tag -> values.add(tag.asText()));
                    }
                }
                default -> {
                    if (name.equals(unescape(call.group(3)))) {
                        measurement.path("fields").fieldNames().forEachRemaining(values::add);
                    }
                }
            }
        }
        send(exchange, 200, "text/csv; charset=utf-8", annotatedCsv(values.stream().distinct().sorted().toList()).getBytes(StandardCharsets.UTF_8));
    }

    /** One table of one string column, _value, as the schema package's functions give. */
    private static String annotatedCsv(List<String> values) {
        if (values.isEmpty()) {
            return "\r\n";
        }
        StringBuilder csv = new StringBuilder("#datatype,string,long,string\r\n#group,false,false,false\r\n#default,_result,,\r\n,result,table,_value\r\n");
        values.forEach(value -> csv.append(",,0,").append(csvField(value)).append("\r\n"));
        return csv.append("\r\n").toString();
    }

    private static String csvField(String value) {
        return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    private static String unescape(String fluxString) {
        return fluxString == null ? null : fluxString.replaceAll("\\\\(.)", "$1");
    }

    /** The orgs named by org or orgID, all of them when neither is given, null when none matches. */
    private List<JsonNode> selectOrgs(Map<String, String> params) {
        List<JsonNode> orgs = new ArrayList<>();
        for (JsonNode org : data.path("orgs")) {
            if (matches(org, "name", params.get("org")) && matches(org, "id", params.get("orgID"))) {
                orgs.add(org);
            }
        }
        return orgs.isEmpty() && (params.containsKey("org") || params.containsKey("orgID")) ? null : orgs;
    }

    private static boolean matches(JsonNode node, String key, String wanted) {
        return wanted == null || wanted.equals(node.path(key).asText());
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        sendJson(exchange, status, MAPPER.createObjectNode().put("code", code).put("message", message));
    }
}
