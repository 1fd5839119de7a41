/*
 * Stand-in for the Confluent Cloud REST API, for catalog-confluent-cloud where the real service
 * can't be had. It holds environments and their Kafka clusters loaded from a JSON file and answers
 * from them after checking HTTP basic authentication against the file's API key and secret:
 * GET /org/v2/environments, GET /cmk/v2/clusters?environment={id} and
 * GET /cmk/v2/clusters/{id}?environment={id}. Data file:
 * {"apiKey": "k", "apiSecret": "s", "environments": [{"id": "env-1", "display_name": "Production",
 *   "clusters": [{"id": "lkc-1", "display_name": "orders"}]}]}
 * The collector is pointed here with -Dconfluent.cloud.api.url=<getUrl()>.
 * Start by hand: ConfluentCloudStub <data.json> [port] (port 8082 by default, 0 for a free one).
 */
package org.garvora.stubs.kafka;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

import org.garvora.stubs.HttpStub;

public class ConfluentCloudStub extends HttpStub {

    private static final String CLUSTERS_PATH = "/cmk/v2/clusters";

    public ConfluentCloudStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ConfluentCloudStub stub = new ConfluentCloudStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8082);
        System.out.println("Confluent Cloud API stand-in listening on " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!hasBasicAuth(exchange, data.path("apiKey").asText(), data.path("apiSecret").asText())) {
                sendError(exchange, 401, "Unauthorized");
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            // Only a query starting with environment= is read, and all of the rest is taken as the
            // id; the real API finds environment among other query parameters.
            String environmentId = query != null && query.startsWith("environment=") ? query.substring("environment=".length()) : null;
            JsonNode environment = findById(data.path("environments"), environmentId);
            if (!exchange.getRequestMethod().equals("GET")) {
                sendError(exchange, 405, "Method Not Allowed");
            } else if (path.equals("/org/v2/environments")) {
                ArrayNode list = MAPPER.createArrayNode();
                data.path("environments").forEach(env -> list.addObject().put("api_version", "org/v2").put("kind", "Environment")
                        .put("id", env.path("id").asText()).put("display_name", env.path("display_name").asText()));
                sendList(exchange, "org/v2", "EnvironmentList", list);
            } else if (path.startsWith(CLUSTERS_PATH) && environment == null) {
                sendError(exchange, 403, "Forbidden Access: no environment " + environmentId);
            } else if (path.equals(CLUSTERS_PATH)) {
                ArrayNode list = MAPPER.createArrayNode();
                environment.path("clusters").forEach(cluster -> list.add(cluster(environment, cluster)));
                sendList(exchange, "cmk/v2", "ClusterList", list);
            } else {
                JsonNode cluster = path.startsWith(CLUSTERS_PATH + "/")
                        ? findById(environment.path("clusters"), path.substring(CLUSTERS_PATH.length() + 1)) : null;
                if (cluster != null) {
                    sendJson(exchange, 200, cluster(environment, cluster));
                } else {
                    sendError(exchange, 404, "Not Found");
                }
            }
        }
    }

    private static ObjectNode cluster(JsonNode environment, JsonNode cluster) {
        // Only id, display name and environment are given here; the real API's clusters carry
        // more, such as status and endpoints.
        ObjectNode ret = MAPPER.createObjectNode().put("api_version", "cmk/v2").put("kind", "Cluster").put("id", cluster.path("id").asText());
        ObjectNode spec = ret.putObject("spec").put("display_name", cluster.path("display_name").asText());
        spec.putObject("environment").put("id", environment.path("id").asText()).put("kind", "Environment");
        return ret;
    }

    private static void sendList(HttpExchange exchange, String apiVersion, String kind, ArrayNode data) throws IOException {
        ObjectNode body = MAPPER.createObjectNode().put("api_version", apiVersion).put("kind", kind);
        // This is always null and page parameters are ignored, so each list comes as one page; the
        // real API pages lists and puts the next page's URL here.
        body.putObject("metadata").putNull("next");
        body.set("data", data);
        sendJson(exchange, 200, body);
    }

    private static void sendError(HttpExchange exchange, int status, String detail) throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        body.putArray("errors").addObject().put("status", String.valueOf(status)).put("detail", detail);
        sendJson(exchange, status, body);
    }
}
