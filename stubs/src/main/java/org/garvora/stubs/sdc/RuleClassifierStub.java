/*
 * What the sensitive-data classification stand-ins share: an HTTP server on 127.0.0.1 over a JSON
 * file given at start whose array of rules (each a regular expression "pattern" with a "score" and
 * the labels the service answers) decides what is found in a text, and JSON answers. Each
 * stand-in adds its own endpoints.
 */
package org.garvora.stubs.sdc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class RuleClassifierStub implements AutoCloseable {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * A rule's match in a text: the rule's JSON entry and the character range.
     */
    record Hit(JsonNode rule, int start, int end) {
    }

    final JsonNode data;
    private final List<JsonNode> rules = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();
    final HttpServer server;

    RuleClassifierStub(File dataFile, int port, String rulesField) throws IOException {
        data = MAPPER.readTree(dataFile);
        for (JsonNode rule : data.path(rulesField)) {
            rules.add(rule);
            patterns.add(Pattern.compile(rule.path("pattern").asText()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    /**
     * Every match of every rule in the text, by start.
     */
    List<Hit> find(String text) {
        List<Hit> hits = new ArrayList<>();
        for (int i = 0; i < rules.size(); i++) {
            Matcher matcher = patterns.get(i).matcher(text);
            while (matcher.find()) {
                hits.add(new Hit(rules.get(i), matcher.start(), matcher.end()));
            }
        }
        hits.sort(Comparator.comparingInt(Hit::start));
        return hits;
    }

    static void respond(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body instanceof String text ? text.getBytes(StandardCharsets.UTF_8) : MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", body instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
