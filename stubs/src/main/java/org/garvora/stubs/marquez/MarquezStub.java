/*
 * Stand-in for a Marquez server (REST API v1), for runs and tests of the Marquez collector where no
 * Marquez can be had. It holds the namespaces, jobs, runs and datasets of a JSON file given at
 * start ({"namespaces":[{"name",...}], "jobs":[{"namespace","name",...}],
 * "runs":[{"namespace","job","id","createdAt",...}], "datasets":[{"namespace","name",...}]}) and
 * computes each answer from them:
 *   GET /api/v1/namespaces                                     all namespaces
 *   GET /api/v1/namespaces/{ns}/jobs?limit&offset              the jobs of a namespace, paged
 *   GET /api/v1/namespaces/{ns}/datasets?limit&offset          the datasets of a namespace, paged
 *   GET /api/v1/namespaces/{ns}/jobs/{job}/runs?limit&offset   the runs of a job, newest first, paged
 * Lists carry totalCount; an unknown namespace or job gives 404. Path segments are URL-decoded.
 * Start by hand (see the README): MarquezStub <data.json> <port>; port 0 picks a free one.
 */
package org.garvora.stubs.marquez;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.garvora.stubs.HttpStub;

public class MarquezStub extends HttpStub {

    private static final int DEFAULT_LIMIT = 100;

    /**
     * Serves the data file on 127.0.0.1 at the given port (0 picks a free one).
     */
    public MarquezStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/api/v1/namespaces", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            List<String> path = Arrays.stream(exchange.getRequestURI().getRawPath().split("/"))
                .skip(4).map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toList();
            JsonNode answer = answer(path, queryParams(exchange.getRequestURI().getRawQuery()));
            sendJson(exchange, answer == null ? 404 : 200, answer == null ? MAPPER.createObjectNode().put("code", 404) : answer);
        }
    }

    /**
     * The answer to a GET below /api/v1/namespaces, or null for an unknown name or path.
     */
    private JsonNode answer(List<String> path, Map<String, String> query) {
        if (path.isEmpty()) {
            return page("namespaces", items("namespaces", null, null), query);
        }
        String namespace = path.get(0);
        if (items("namespaces", "name", namespace).isEmpty()) {
            return null;
        }
        if (path.size() == 2 && path.get(1).equals("jobs")) {
            return page("jobs", items("jobs", "namespace", namespace), query);
        }
        if (path.size() == 2 && path.get(1).equals("datasets")) {
            return page("datasets", items("datasets", "namespace", namespace), query);
        }
        if (path.size() == 4 && path.get(1).equals("jobs") && path.get(3).equals("runs")) {
            String job = path.get(2);
            if (items("jobs", "namespace", namespace).stream().noneMatch(j -> job.equals(j.path("name").asText()))) {
                return null;
            }
            List<JsonNode> runs = items("runs", "namespace", namespace).stream()
                .filter(r -> job.equals(r.path("job").asText()))
                .sorted(Comparator.comparing((JsonNode r) -> r.path("createdAt").asText()).reversed())
                .toList();
            return page("runs", runs, query);
        }
        return null;
    }

    /**
     * The entries of a top-level array of the data file, those whose field equals value when a
     * field is given.
     */
    private List<JsonNode> items(String array, String field, String value) {
        return elements(data.path(array)).stream()
            .filter(n -> field == null || value.equals(n.path(field).asText()))
            .toList();
    }

    private static ObjectNode page(String name, List<JsonNode> items, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(DEFAULT_LIMIT)));
        ObjectNode ret = MAPPER.createObjectNode();
        ret.putArray(name).addAll(items.stream().skip(offset).limit(limit).toList());
        ret.put("totalCount", items.size());
        return ret;
    }

    /**
     * Starts the stand-in: MarquezStub data.json port. It runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: MarquezStub <data.json> <port>");
            System.exit(2);
        }
        MarquezStub stub = new MarquezStub(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Marquez stand-in listening on http://127.0.0.1:" + stub.getPort());
    }
}
