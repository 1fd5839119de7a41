/*
 * Stand-in for the ServiceNow Vault data discovery endpoint, for classification runs where no
 * instance can be had. Its login and data patterns come from a JSON file given at start:
 * {"user": "u", "password": "p", "patterns": [{"name": "Email Address", "classification":
 *  "Confidential", "type": "PII", "pattern": "...", "score": 0.9}, ...]}.
 *   POST /api/sn_dcg_app/v1/catalog/discover   (HTTP basic auth) {"text", "channel"}: every pattern
 *        match in the text as {"result": {"matches": [{"pattern", "classification", "type",
 *        "start", "end", "score"}]}}, by start; 401 for another login, 400 without text
 * Start by hand: ServiceNowDiscoveryStub <patterns.json> <port>; port 0 picks a free one.
 */
package org.garvora.stubs.sdc;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ServiceNowDiscoveryStub extends RuleClassifierStub {

    public ServiceNowDiscoveryStub(File patternsFile, int port) throws IOException {
        super(patternsFile, port, "patterns");
        server.createContext("/api/sn_dcg_app/v1/catalog/discover", this::discover);
        server.start();
    }

    private void discover(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!hasBasicAuth(exchange, data.path("user").asText(), data.path("password").asText())) {
                sendJson(exchange, 401, Map.of("error", Map.of("message", "User Not Authenticated"), "status", "failure"));
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                sendJson(exchange, 405, Map.of("error", Map.of("message", "Method not allowed"), "status", "failure"));
                return;
            }
            JsonNode request = MAPPER.readTree(exchange.getRequestBody());
            if (!request.path("text").isTextual()) {
                sendJson(exchange, 400, Map.of("error", Map.of("message", "text is required"), "status", "failure"));
                return;
            }
            List<Map<String, Object>> matches = find(request.path("text").asText()).stream()
                    .map(hit -> Map.<String, Object>of("pattern", hit.rule().path("name").asText(),
                            "classification", hit.rule().path("classification").asText(), "type", hit.rule().path("type").asText(),
                            "start", hit.start(), "end", hit.end(), "score", hit.rule().path("score").asDouble()))
                    .toList();
            sendJson(exchange, 200, Map.of("result", Map.of("matches", matches)));
        }
    }

    /**
     * Starts the stand-in: ServiceNowDiscoveryStub patterns.json port. It runs until the process
     * is stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: ServiceNowDiscoveryStub <patterns.json> <port>");
            System.exit(2);
        }
        System.out.println("ServiceNow discovery stand-in listening on " + new ServiceNowDiscoveryStub(new File(args[0]), Integer.parseInt(args[1])).getUrl());
    }
}
