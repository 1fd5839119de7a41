/*
 * Stand-in for the Informatica Cloud Data Integration REST API (v2 and v3), for
 * catalog-informatica-cdi where no such service can be had. It holds the user, runtime
 * environments, agents, connections, design objects and jobs loaded from a JSON file and answers
 * from them. POST /saas/public/core/v3/login checks the user's name and password (a bad one gets
 * 401 with error AUTH_01) and opens a session; its baseApiUrl points back here (.../saas).
 * POST /saas/api/v2/user/validSessionId checks a session ID given in its body. Every other call
 * needs the session ID in its header (icSessionId or IDS-SESSION-ID for v2, INFA-SESSION-ID for
 * v3): GET /saas/api/v2/task?type=,
 * /saas/api/v2/{mttask|dsstask|drstask|dmasktask|pcstask}/{id}, /saas/api/v2/mapping[/{id}],
 * /saas/api/v2/connection[/{id}], /saas/api/v2/runtimeEnvironment, /saas/api/v2/agent,
 * /saas/api/v2/activity/activityLog?offset=&rowLimit= (newest first); GET
 * /saas/public/core/v3/objects?q=type=='A' or type=='B'&limit=&skip= and
 * /saas/public/core/v3/objects/{id}/references?refType=Uses|usedBy. Lists give the summary fields,
 * details everything. Data file:
 * {"user": {"username", "password", "orgId", "orgName"},
 *  "runtimeEnvironments": [{"id", "name", "description"}], "agents": [{"id", "name", "agentHost", "runtimeEnvironmentId"}],
 *  "connections": [{"id", "name", "type", "instanceName", ... v2 connection fields, "connParams": {}}],
 *  "objects": [{"id" (v3), "path", "type" (v3 code), "description", "uses": [v3 ids], "v2": {"id", ... v2 fields}}],
 *  "jobs": [{"id", "objectId" (v2 task id), "objectName", "type", "runId", "startTime", "endTime", "state"}]}
 * An object with a "v2" part is also a v2 task (of its type) or, for type DTEMPLATE, a v2 mapping.
 * Start by hand: InformaticaCdiStub <data.json> [port] (port 8090 by default, 0 for a free one).
 */
package org.garvora.stubs.informatica;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.HttpStub;

public class InformaticaCdiStub extends HttpStub {

    private static final String V2 = "/saas/api/v2/";
    private static final String V3 = "/saas/public/core/v3/";
    private static final Map<String, String> TASK_DETAIL_PATHS = Map.of(
            "mttask", "MTT", "dsstask", "DSS", "drstask", "DRS", "dmasktask", "DMASK", "pcstask", "PCS");
    private static final Pattern TYPE_CLAUSE = Pattern.compile("type\\s*==\\s*'([^']*)'");
    private static final Pattern REFERENCES_PATH = Pattern.compile(V3 + "objects/([^/]+)/references");
    private static final int V3_MAX_LIMIT = 200;

    /** Open sessions: session ID to user name. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public InformaticaCdiStub(File dataFile, int port) throws IOException {
        super(dataFile, port);
        server.createContext("/saas/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        InformaticaCdiStub stub = new InformaticaCdiStub(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("Informatica Cloud Data Integration stand-in listening on " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals(V3 + "login")) {
                login(exchange);
            } else if (method.equals("POST") && path.equals(V2 + "user/validSessionId")) {
                validateSession(exchange);
            } else if (path.startsWith(V2) && session(exchange, "icSessionId", "IDS-SESSION-ID") == null) {
                sendJson(exchange, 401, v2Error("AUTH_01", "Invalid session ID", 401));
            } else if (path.startsWith(V3) && session(exchange, "INFA-SESSION-ID") == null) {
                sendJson(exchange, 401, v3Error("AUTH_01", "Invalid session ID"));
            } else if (method.equals("GET") && path.startsWith(V2)) {
                v2Get(exchange, path.substring(V2.length()), queryParams(exchange.getRequestURI().getRawQuery()));
            } else if (method.equals("GET") && path.startsWith(V3)) {
                v3Get(exchange, path, queryParams(exchange.getRequestURI().getRawQuery()));
            } else {
                sendJson(exchange, 404, v2Error("NOT_FOUND", "Resource not found: " + path, 404));
            }
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonNode credentials = MAPPER.readTree(exchange.getRequestBody());
        JsonNode user = data.path("user");
        if (!user.path("username").asText().equals(credentials.path("username").asText(null))
                || !user.path("password").asText().equals(credentials.path("password").asText(null))) {
            sendJson(exchange, 401, v3Error("AUTH_01", "Invalid user name or password."));
            return;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user.path("username").asText());
        ObjectNode body = MAPPER.createObjectNode();
        body.putArray("products").addObject().put("name", "Integration Cloud").put("baseApiUrl", getUrl() + "/saas");
        body.putObject("userInfo").put("sessionId", sessionId).put("name", user.path("username").asText())
                .put("orgId", user.path("orgId").asText()).put("orgName", user.path("orgName").asText()).put("status", "Active");
        sendJson(exchange, 200, body);
    }

    private void validateSession(HttpExchange exchange) throws IOException {
        JsonNode request = MAPPER.readTree(exchange.getRequestBody());
        String user = sessions.get(request.path("icToken").asText());
        sendJson(exchange, 200, MAPPER.createObjectNode().put("@type", "validatedToken")
                .put("isValidToken", user != null && user.equals(request.path("userName").asText())));
    }

    private void v2Get(HttpExchange exchange, String resource, Map<String, String> params) throws IOException {
        String[] parts = resource.split("/");
        String kind = parts[0];
        String id = parts.length > 1 ? parts[1] : null;
        JsonNode body = null;
        if (kind.equals("task") && id == null) {
            String type = params.get("type");
            body = list(v2Objects(object -> object.path("type").asText().equals(type)), false);
        } else if (TASK_DETAIL_PATHS.containsKey(kind) && id != null) {
            body = byId(v2Objects(object -> object.path("type").asText().equals(TASK_DETAIL_PATHS.get(kind))), id);
        } else if (kind.equals("mapping")) {
            List<JsonNode> mappings = v2Objects(object -> object.path("type").asText().equals("DTEMPLATE"));
            body = id == null ? list(mappings, false) : byId(mappings, id);
        } else if (kind.equals("connection")) {
            List<JsonNode> connections = elements(data.path("connections"));
            body = id == null ? list(connections, true) : byId(connections, id);
        } else if (kind.equals("runtimeEnvironment") && id == null) {
            ArrayNode environments = MAPPER.createArrayNode();
            for (JsonNode environment : data.path("runtimeEnvironments")) {
                ObjectNode copy = environment.deepCopy();
                copy.putArray("agents").addAll(elements(data.path("agents")).stream()
                        .filter(agent -> agent.path("runtimeEnvironmentId").equals(environment.path("id"))).toList());
                environments.add(copy);
            }
            body = environments;
        } else if (kind.equals("agent") && id == null) {
            body = data.path("agents");
        } else if (resource.equals("activity/activityLog")) {
            List<JsonNode> jobs = new ArrayList<>(elements(data.path("jobs")));
            jobs.sort(Comparator.comparing((JsonNode job) -> job.path("startTime").asText()).reversed());
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int rowLimit = Math.min(1000, Integer.parseInt(params.getOrDefault("rowLimit", "200")));
            body = MAPPER.createArrayNode().addAll(jobs.stream().skip(offset).limit(rowLimit).toList());
        }
        if (body == null) {
            sendJson(exchange, 404, v2Error("NOT_FOUND", "Object not found: " + resource, 404));
        } else {
            sendJson(exchange, 200, body);
        }
    }

    private void v3Get(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Matcher references = REFERENCES_PATH.matcher(path);
        if (path.equals(V3 + "objects")) {
            Set<String> types = new HashSet<>();
            Matcher clause = TYPE_CLAUSE.matcher(params.getOrDefault("q", ""));
            while (clause.find()) {
                types.add(clause.group(1));
            }
            List<JsonNode> found = elements(data.path("objects")).stream()
                    .filter(object -> types.isEmpty() || types.contains(object.path("type").asText())).toList();
            int limit = Math.min(V3_MAX_LIMIT, Integer.parseInt(params.getOrDefault("limit", "25")));
            int skip = Integer.parseInt(params.getOrDefault("skip", "0"));
            ObjectNode body = MAPPER.createObjectNode().put("count", found.size());
            body.putArray("objects").addAll(found.stream().skip(skip).limit(limit).map(InformaticaCdiStub::v3View).toList());
            sendJson(exchange, 200, body);
        } else if (references.matches()) {
            String id = references.group(1);
            JsonNode object = byId(elements(data.path("objects")), id);
            if (object == null) {
                sendJson(exchange, 404, v3Error("NOT_FOUND", "Object not found: " + id));
                return;
            }
            boolean usedBy = "usedBy".equalsIgnoreCase(params.get("refType"));
            List<ObjectNode> found = elements(data.path("objects")).stream()
                    .filter(other -> usedBy ? contains(other.path("uses"), id) : contains(object.path("uses"), other.path("id").asText()))
                    .map(other -> v3View(other).put("refType", usedBy ? "usedBy" : "Uses")).toList();
            ObjectNode body = MAPPER.createObjectNode().put("id", id).put("count", found.size());
            body.putArray("references").addAll(found);
            sendJson(exchange, 200, body);
        } else {
            sendJson(exchange, 404, v3Error("NOT_FOUND", "Resource not found: " + path));
        }
    }

    /** The design objects that have a v2 part, as v2 objects: the v2 fields plus frsGuid, name and description. */
    private List<JsonNode> v2Objects(Predicate<JsonNode> filter) {
        List<JsonNode> ret = new ArrayList<>();
        for (JsonNode object : data.path("objects")) {
            if (object.has("v2") && filter.test(object)) {
                ObjectNode v2 = object.path("v2").deepCopy();
                v2.put("frsGuid", object.path("id").asText()).put("name", name(object))
                        .put("description", object.path("description").asText(""));
                ret.add(v2);
            }
        }
        return ret;
    }

    /** The list view keeps the summary fields; connection lists leave out only the connector settings. */
    private static ArrayNode list(List<JsonNode> objects, boolean connections) {
        ArrayNode ret = MAPPER.createArrayNode();
        for (JsonNode object : objects) {
            if (connections) {
                ret.add(((ObjectNode) object.deepCopy()).without("connParams"));
            } else {
                ObjectNode summary = ret.addObject();
                for (String field : List.of("id", "frsGuid", "name", "description", "runtimeEnvironmentId")) {
                    if (object.has(field)) {
                        summary.set(field, object.get(field));
                    }
                }
            }
        }
        return ret;
    }

    private static JsonNode byId(List<JsonNode> objects, String id) {
        return objects.stream().filter(object -> object.path("id").asText().equals(id)).findFirst().orElse(null);
    }

    private static ObjectNode v3View(JsonNode object) {
        return MAPPER.createObjectNode().put("id", object.path("id").asText()).put("path", object.path("path").asText())
                .put("type", object.path("type").asText()).put("description", object.path("description").asText(""))
                .put("updateTime", object.path("updateTime").asText(null));
    }

    private static String name(JsonNode object) {
        String path = object.path("path").asText();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The user of the session named in one of the headers, or null. */
    private String session(HttpExchange exchange, String... headers) {
        for (String header : headers) {
            String id = exchange.getRequestHeaders().getFirst(header);
            if (id != null && sessions.containsKey(id)) {
                return sessions.get(id);
            }
        }
        return null;
    }

    private static ObjectNode v2Error(String code, String description, int status) {
        return MAPPER.createObjectNode().put("@type", "error").put("code", code).put("description", description).put("statusCode", status);
    }

    private static ObjectNode v3Error(String code, String message) {
        ObjectNode body = MAPPER.createObjectNode();
        body.putObject("error").put("code", code).put("message", message).put("requestId", UUID.randomUUID().toString());
        return body;
    }
}
