/*
 * AbstractApi against a local HTTP server: a 503 is retried, an HTTP error is reported as a
 * warning and gives null (or only null when the caller suppresses it), and a blank Authorization
 * header is not sent.
 */
package org.garvora.collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.garvora.events.EventReporter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbstractApiTest {

    /**
     * Counts requests across the handler's calls, both to make /flaky fail only on the first
     * request and to check how many requests a call made.
     */
    private final AtomicInteger requests = new AtomicInteger();

    private final EventReporter reporter = new EventReporter();

    private HttpServer server;

    private AbstractApi api;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads back the actual one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /flaky on the first request gets 503, /missing always gets 404, and every other
            // path gets 200. The counter starts at zero for each test instance.
            int n = requests.incrementAndGet();
            var auth = exchange.getRequestHeaders().getFirst("Authorization");
            int status = exchange.getRequestURI().getPath().equals("/flaky") && n == 1 ? 503
                : exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The body echoes the Authorization header. When the header is absent, getFirst gives
            // null and the concatenation writes the text "null", which the last assertion checks.
            var body = ("{\"auth\":\"" + auth + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // With these constructor arguments, the first 503 on /flaky is followed by a second
        // request that succeeds.
        api = new AbstractApi(AbstractApi.DEFAULT_BASIC_CLIENT, 2, 0L, reporter) { };
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    void retriesAServerError() {
        // The supplier gives the Authorization value, and the echoed body proves it was sent on
        // the retried request.
        var node = api.getObject(() -> "Bearer t", url("/flaky"), JsonNode.class);
        assertEquals("Bearer t", node.get("auth").asText());
        // Two requests were made: the 503 and then the 200.
        assertEquals(2, requests.get());
    }

    @Test
    void reportsAnHttpErrorAndGivesNull() {
        // A 404 gives null and adds one warning to the reporter.
        assertNull(api.getObject(() -> "", url("/missing"), JsonNode.class));
        assertEquals(1, reporter.getWarningCount());
        // With the caller's handler answering null, the same 404 adds no second warning.
        assertNull(api.getObject(() -> null, url("/missing"), JsonNode.class, "application/json", Map::of, response -> null));
        assertEquals(1, reporter.getWarningCount());
        // A blank header value is not sent, so the server echoes "null".
        assertEquals("null", api.getObject(() -> " ", url("/ok"), JsonNode.class).get("auth").asText());
    }
}
