/*
 * What the HTTP stand-ins share: the JSON data file given at start, a JDK HTTP server on 127.0.0.1
 * (each stand-in adds its endpoints and starts it), and the plumbing of their answers: query
 * parameters, JSON and other bodies, the basic-authentication check and lookups in JSON arrays.
 */
package org.garvora.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

public abstract class HttpStub implements AutoCloseable {

    protected static final ObjectMapper MAPPER = new ObjectMapper();

    protected final JsonNode data;
    protected final HttpServer server;

    /**
     * Reads the data file and makes the server on 127.0.0.1 at the port (0 picks a free one).
     */
    protected HttpStub(File dataFile, int port) throws IOException {
        this(MAPPER.readTree(dataFile), HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    protected HttpStub(JsonNode data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * The decoded parameters of a query string or form body; a name without '=' has the value "".
     */
    protected static Map<String, String> queryParams(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /**
     * True when the request carries HTTP basic authentication for the user and password.
     */
    protected static boolean hasBasicAuth(HttpExchange exchange, String user, String password) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    protected static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(body));
    }

    protected static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    protected static List<JsonNode> elements(JsonNode array) {
        return StreamSupport.stream(array.spliterator(), false).toList();
    }

    protected static boolean contains(JsonNode array, String value) {
        return elements(array).stream().anyMatch(element -> element.asText().equals(value));
    }

    /**
     * The element of the array whose "id" is the given one, or null.
     */
    protected static JsonNode findById(JsonNode array, String id) {
        return elements(array).stream().filter(element -> element.path("id").asText().equals(id)).findFirst().orElse(null);
    }
}
