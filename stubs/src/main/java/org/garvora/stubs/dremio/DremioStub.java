/*
 * Stand-in for a Dremio server's REST API, for runs and tests of the Dremio collector's catalog and
 * lineage pass where no Dremio can be had. It holds the users and catalog entries of a JSON file
 * given at start ({"users":[{"userName","password"}], "catalog":[{"id","path":[...],"type":
 * "CONTAINER"|"DATASET", "containerType" or "datasetType", for datasets "sql", "fields":[{"name",
 * "type":{"name"}}] and the ids of the datasets it reads from, "parents":[...]}]}) and computes each
 * answer from them:
 *   POST /apiv2/login                  {"userName","password"} gives {"token"}; 401 for a wrong login
 *   GET  /api/v3/catalog               the entries whose path has one element (spaces, sources, homes)
 *   GET  /api/v3/catalog/{id}          the entry: a container with its children (the entries one path
 *                                      element below it), a dataset with its SQL and fields
 *   GET  /api/v3/catalog/{id}/graph    the entry's parents (the datasets it reads from) and children
 *                                      (the datasets that read from it)
 * Listed entries are summaries (id, path, type, containerType or datasetType). The GETs need the
 * header Authorization: _dremio{token} of a login (else 401); an unknown id or path gives 404.
 * Start by hand (see the README): DremioStub <data.json> <port>; port 0 picks a free one.
 */
package org.garvora.stubs.dremio;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.garvora.stubs.HttpStub;

public class DremioStub extends HttpStub {

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /**
     * Serves the data file on 127.0.0.1 at the given port (0 picks a free one).
     */
    public DremioStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/apiv2/login", this::login);
        server.createContext("/api/v3/catalog", this::catalog);
        server.start();
    }

    private void login(HttpExchange exchange) throws IOException {
        try (exchange) {
            JsonNode body = MAPPER.readTree(exchange.getRequestBody());
            boolean known = "POST".equals(exchange.getRequestMethod()) && entries("users").stream()
                    .anyMatch(u -> u.path("userName").equals(body.path("userName")) && u.path("password").equals(body.path("password")));
            if (!known) {
                sendJson(exchange, 401, MAPPER.createObjectNode().put("errorMessage", "Login failed"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            sendJson(exchange, 200, MAPPER.createObjectNode().put("token", token).put("userName", body.path("userName").asText()));
        }
    }

    private void catalog(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("_dremio") || !tokens.contains(auth.substring("_dremio".length()))) {
                sendJson(exchange, 401, MAPPER.createObjectNode().put("errorMessage", "Unauthorized"));
                return;
            }
            List<String> path = Arrays.stream(exchange.getRequestURI().getRawPath().split("/"))
                    .skip(4).map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toList();
            JsonNode answer = answer(path);
            sendJson(exchange, answer == null ? 404 : 200, answer == null ? MAPPER.createObjectNode().put("errorMessage", "Not found") : answer);
        }
    }

    /**
     * The answer to a GET below /api/v3/catalog, or null for an unknown id or path.
     */
    private JsonNode answer(List<String> path) {
        if (path.isEmpty()) {
            ObjectNode ret = MAPPER.createObjectNode();
            ret.putArray("data").addAll(entries("catalog").stream().filter(e -> e.path("path").size() == 1).map(DremioStub::summary).toList());
            return ret;
        }
        JsonNode entry = entries("catalog").stream().filter(e -> e.path("id").asText().equals(path.get(0))).findFirst().orElse(null);
        if (entry == null || path.size() > 2 || (path.size() == 2 && !path.get(1).equals("graph"))) {
            return null;
        }
        String id = entry.path("id").asText();
        if (path.size() == 2) {
            ObjectNode graph = MAPPER.createObjectNode();
            graph.putArray("parents").addAll(entries("catalog").stream()
                    .filter(e -> contains(entry.path("parents"), e.path("id").asText())).map(DremioStub::summary).toList());
            graph.putArray("children").addAll(entries("catalog").stream()
                    .filter(e -> contains(e.path("parents"), id)).map(DremioStub::summary).toList());
            return graph;
        }
        ObjectNode details = entry.deepCopy();
        details.remove("parents");
        if ("CONTAINER".equals(entry.path("type").asText())) {
            details.put("entityType", entry.path("containerType").asText().toLowerCase(Locale.ROOT));
            details.putArray("children").addAll(entries("catalog").stream()
                    .filter(e -> isChild(entry.path("path"), e.path("path"))).map(DremioStub::summary).toList());
        } else {
            details.put("entityType", "dataset");
            details.put("type", "VIRTUAL".equals(entry.path("datasetType").asText()) ? "VIRTUAL_DATASET" : "PHYSICAL_DATASET");
        }
        return details;
    }

    private List<JsonNode> entries(String array) {
        return elements(data.path(array));
    }

    private static ObjectNode summary(JsonNode entry) {
        ObjectNode ret = MAPPER.createObjectNode();
        for (String field : List.of("id", "path", "type", "containerType", "datasetType")) {
            if (entry.has(field)) {
                ret.set(field, entry.get(field));
            }
        }
        return ret;
    }

    /**
     * True when child is parent with one more element.
     */
    private static boolean isChild(JsonNode parent, JsonNode child) {
        if (child.size() != parent.size() + 1) {
            return false;
        }
        for (int i = 0; i < parent.size(); i++) {
            if (!parent.get(i).equals(child.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the stand-in: DremioStub data.json port. It runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: DremioStub <data.json> <port>");
            System.exit(2);
        }
        DremioStub stub = new DremioStub(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Dremio REST stand-in listening on http://127.0.0.1:" + stub.getPort());
    }
}
