/*
 * Stand-in for a schema registry's REST API, for the Kafka collectors where no registry can be
 * had. It holds subjects and their schema versions, loaded from a JSON file and added to by POST,
 * and answers from them after checking HTTP basic authentication against the file's user:
 * GET /subjects, GET /subjects/{s}/versions, GET /subjects/{s}/versions/{v|latest},
 * POST /subjects/{s}/versions (a schema text already under the subject gives back its id; one
 * registered under another subject gets that schema's id; every reference must name a registered
 * subject version), GET /config and GET /config/{s} (404 when the subject has no level of its own).
 * Data file:
 * {"user": "u", "password": "p", "compatibilityLevel": "BACKWARD",
 *  "subjects": {"orders-value": {"compatibilityLevel": "FULL",
 *    "versions": [{"schemaType": "AVRO|JSON|PROTOBUF", "schema": "...", "references": [{"name", "subject", "version"}]}]}}}
 * Start by hand: SchemaRegistryStub <data.json> [port] (port 8081 by default, 0 for a free one).
 */
package org.garvora.stubs.kafka;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garvora.stubs.HttpStub;

public class SchemaRegistryStub extends HttpStub {

    /** Subject name to its versions in order; version n is at index n - 1. */
    private final Map<String, List<ObjectNode>> subjects = new LinkedHashMap<>();
    /** Every registered schema by id; id n is at index n - 1. */
    private final List<ObjectNode> schemasById = new ArrayList<>();

    public SchemaRegistryStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        data.path("subjects").properties().forEach(subject -> subject.getValue().path("versions")
                .forEach(version -> register(subject.getKey(), (ObjectNode) version)));
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SchemaRegistryStub stub = new SchemaRegistryStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("Schema registry stand-in listening on " + stub.getUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!hasBasicAuth(exchange, data.path("user").asText(), data.path("password").asText())) {
                sendError(exchange, 401, 401, "Unauthorized");
                return;
            }
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            boolean get = exchange.getRequestMethod().equals("GET");
            if (get && path.length == 1 && path[0].equals("subjects")) {
                sendJson(exchange, 200, MAPPER.valueToTree(subjects.keySet()));
            } else if (path.length >= 3 && path[0].equals("subjects") && path[2].equals("versions")) {
                handleVersions(exchange, get, path);
            } else if (get && path[0].equals("config") && path.length <= 2) {
                JsonNode level = path.length == 1 ? data.path("compatibilityLevel")
                        : data.path("subjects").path(path[1]).path("compatibilityLevel");
                if (path.length == 1 && level.isMissingNode()) {
                    level = MAPPER.getNodeFactory().textNode("BACKWARD");
                }
                if (level.isMissingNode()) {
                    sendError(exchange, 404, 40408, "Subject '%s' does not have subject-level compatibility configured".formatted(path[1]));
                } else {
                    sendJson(exchange, 200, MAPPER.createObjectNode().set("compatibilityLevel", level));
                }
            } else {
                sendError(exchange, 404, 404, "HTTP 404 Not Found");
            }
        }
    }

    private void handleVersions(HttpExchange exchange, boolean get, String[] path) throws IOException {
        String subject = path[1];
        if (!get && path.length == 3 && exchange.getRequestMethod().equals("POST")) {
            ObjectNode body = (ObjectNode) MAPPER.readTree(exchange.getRequestBody());
            for (JsonNode reference : body.path("references")) {
                if (find(reference.path("subject").asText(), reference.path("version").asText()) == null) {
                    sendError(exchange, 422, 42201, "Invalid schema: reference %s not found".formatted(reference));
                    return;
                }
            }
            sendJson(exchange, 200, MAPPER.createObjectNode().put("id", register(subject, body)));
            return;
        }
        List<ObjectNode> versions = subjects.get(subject);
        if (!get || versions == null) {
            sendError(exchange, 404, 40401, "Subject '%s' not found.".formatted(subject));
        } else if (path.length == 3) {
            ArrayNode numbers = MAPPER.createArrayNode();
            versions.forEach(version -> numbers.add(version.path("version").asInt()));
            sendJson(exchange, 200, numbers);
        } else {
            ObjectNode version = find(subject, path[3]);
            if (version == null) {
                sendError(exchange, 404, 40402, "Version %s not found.".formatted(path[3]));
            } else {
                sendJson(exchange, 200, version);
            }
        }
    }

    /** The subject's version by number or "latest", or null. */
    private ObjectNode find(String subject, String version) {
        List<ObjectNode> versions = subjects.getOrDefault(subject, List.of());
        int index = version.equals("latest") ? versions.size() - 1 : version.matches("\\d+") ? Integer.parseInt(version) - 1 : -1;
        return index >= 0 && index < versions.size() ? versions.get(index) : null;
    }

    /**
     * Adds the schema as the subject's next version, unless the subject has that schema text
     * already; gives the schema's id, shared by every subject with the same text and type.
     */
    private int register(String subject, ObjectNode request) {
        String schemaType = request.path("schemaType").asText("AVRO");
        String text = request.path("schema").asText();
        List<ObjectNode> versions = subjects.computeIfAbsent(subject, s -> new ArrayList<>());
        for (ObjectNode version : versions) {
            if (version.path("schema").asText().equals(text)) {
                return version.path("id").asInt();
            }
        }
        int id = schemasById.stream()
                .filter(schema -> schema.path("schema").asText().equals(text) && schema.path("schemaType").asText("AVRO").equals(schemaType))
                .mapToInt(schema -> schema.path("id").asInt())
                .findFirst()
                .orElse(schemasById.size() + 1);
        ObjectNode version = MAPPER.createObjectNode()
                .put("subject", subject)
                .put("version", versions.size() + 1)
                .put("id", id);
        if (!schemaType.equals("AVRO")) {
            version.put("schemaType", schemaType);
        }
        version.put("schema", text);
        if (!request.path("references").isEmpty()) {
            version.set("references", request.get("references"));
        }
        versions.add(version);
        if (id > schemasById.size()) {
            schemasById.add(version);
        }
        return id;
    }

    private static void sendError(HttpExchange exchange, int status, int errorCode, String message) throws IOException {
        sendJson(exchange, status, MAPPER.createObjectNode().put("error_code", errorCode).put("message", message));
    }
}
