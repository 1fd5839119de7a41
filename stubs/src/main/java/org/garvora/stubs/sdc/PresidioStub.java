/*
 * Stand-in for a Presidio analyzer, for classification runs where none can be had. Its
 * recognizers are regular expressions loaded from a JSON file given at start:
 * {"recognizers": [{"entity_type": "EMAIL_ADDRESS", "pattern": "...", "score": 1.0}, ...]}.
 *   GET  /health    200 and a text naming the analyzer
 *   POST /analyze   {"text", "language"}: every recognizer match in the text as
 *                   [{"entity_type", "start", "end", "score"}], by start; 400 without text or language
 * Start by hand: PresidioStub <rules.json> <port>; port 0 picks a free one.
 */
package org.garvora.stubs.sdc;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class PresidioStub extends RuleClassifierStub {

    public PresidioStub(File rulesFile, int port) throws IOException {
        super(rulesFile, port, "recognizers");
        server.createContext("/health", exchange -> {
            try (exchange) {
                send(exchange, 200, "text/plain", "Presidio Analyzer service is up".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/analyze", this::analyze);
        server.start();
    }

    private void analyze(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!exchange.getRequestMethod().equals("POST")) {
                sendJson(exchange, 405, Map.of("error", "Method not allowed"));
                return;
            }
            JsonNode request = MAPPER.readTree(exchange.getRequestBody());
            if (!request.path("text").isTextual() || !request.path("language").isTextual()) {
                sendJson(exchange, 400, Map.of("error", "No text or language provided"));
                return;
            }
            List<Map<String, Object>> entities = find(request.path("text").asText()).stream()
                    .map(hit -> Map.<String, Object>of("entity_type", hit.rule().path("entity_type").asText(),
                            "start", hit.start(), "end", hit.end(), "score", hit.rule().path("score").asDouble()))
                    .toList();
            sendJson(exchange, 200, entities);
        }
    }

    /**
     * Starts the stand-in: PresidioStub rules.json port. It runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: PresidioStub <rules.json> <port>");
            System.exit(2);
        }
        System.out.println("Presidio analyzer stand-in listening on " + new PresidioStub(new File(args[0]), Integer.parseInt(args[1])).getUrl());
    }
}
