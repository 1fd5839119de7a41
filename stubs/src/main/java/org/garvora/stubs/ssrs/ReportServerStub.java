/*
 * Stand-in for a report server's REST API (OData v2.0), for catalog-ssrs and catalog-pbirs. It
 * holds the catalog items of a JSON file given at start ({"items": [...]}, each item with Id, Name,
 * Path and Type: Folder, Report, DataSource, DataSet or PowerBIReport) and computes every answer
 * from them: the entity sets by type with $top/$skip, each item's parent folder, a report's data
 * sources (an entry with a Path refers to the shared data source there), its shared data sets (a
 * list of paths), and access policies (an item without its own inherits its folder's). Requests
 * must carry basic authentication for the user given at start.
 */
package org.garvora.stubs.ssrs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.HttpStub;

public class ReportServerStub extends HttpStub {

    private static final Pattern REQUEST = Pattern.compile(".*/api/v2\\.0/(\\w+)(?:\\('?([^)']*)'?\\))?(?:/(\\w+))?");
    private static final Map<String, String> TYPE_OF_SET = Map.of("Folders", "Folder", "Reports", "Report",
            "DataSources", "DataSource", "DataSets", "DataSet", "PowerBIReports", "PowerBIReport", "CatalogItems", "");
    private static final List<String> NAVIGATION = List.of("DataSources", "SharedDataSets", "Policies");

    private final List<ObjectNode> items = new ArrayList<>();
    private final Map<String, ObjectNode> byPath = new HashMap<>();
    private final String user;
    private final String password;

    public ReportServerStub(Path dataFile, String user, String password, int port) throws IOException {
        super(dataFile.toFile(), port);
        data.get("items").forEach(item -> {
            items.add((ObjectNode) item);
            byPath.put(item.get("Path").asText(), (ObjectNode) item);
        });
        this.user = user;
        this.password = password;
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the collectors (the API lies below it at /api/v2.0). */
    public String getBaseUrl() {
        return getUrl() + "/reports";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!hasBasicAuth(exchange, user, password)) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"report server\"");
                send(exchange, 401, error("Unauthorized"));
                return;
            }
            Matcher m = REQUEST.matcher(exchange.getRequestURI().getPath());
            JsonNode answer = m.matches() && "GET".equals(exchange.getRequestMethod())
                    ? answer(m.group(1), m.group(2), m.group(3), exchange.getRequestURI().getRawQuery()) : null;
            send(exchange, answer == null ? 404 : 200, answer == null ? error("Not found") : answer);
        }
    }

    private JsonNode answer(String set, String id, String navigation, String query) {
        String type = TYPE_OF_SET.get(set);
        if (type == null) {
            return null;
        }
        if (id == null) {
            List<JsonNode> ofType = items.stream().filter(i -> type.isEmpty() || type.equals(i.get("Type").asText()))
                    .<JsonNode>map(this::entity).toList();
            return page(ofType, query);
        }
        ObjectNode item = items.stream().filter(i -> id.equals(i.path("Id").asText())).findFirst().orElse(null);
        if (item == null) {
            return null;
        }
        if (navigation == null) {
            return entity(item);
        }
        return switch (navigation) {
            case "DataSources" -> page(dataSourcesOf(item), query);
            case "SharedDataSets" -> page(sharedDataSetsOf(item), query);
            case "Policies" -> policiesOf(item);
            default -> null;
        };
    }

    /** The item as the list endpoints give it: without its navigation properties, with its parent folder. */
    private ObjectNode entity(ObjectNode item) {
        ObjectNode copy = item.deepCopy();
        copy.remove(NAVIGATION);
        ObjectNode parent = byPath.get(parentPath(item.get("Path").asText()));
        copy.put("ParentFolderId", parent == null ? null : parent.path("Id").asText(null));
        return copy;
    }

    private List<JsonNode> dataSourcesOf(ObjectNode item) {
        List<JsonNode> out = new ArrayList<>();
        item.path("DataSources").forEach(ds -> {
            ObjectNode answer = ((ObjectNode) ds).deepCopy();
            ObjectNode shared = ds.has("Path") ? byPath.get(ds.get("Path").asText()) : null;
            answer.put("IsReference", shared != null);
            if (shared != null) {
                answer.set("ConnectionString", shared.get("ConnectionString"));
                answer.set("DataSourceType", shared.get("DataSourceType"));
            }
            out.add(answer);
        });
        return out;
    }

    private List<JsonNode> sharedDataSetsOf(ObjectNode item) {
        List<JsonNode> out = new ArrayList<>();
        item.path("SharedDataSets").forEach(path -> {
            ObjectNode dataSet = byPath.get(path.asText());
            if (dataSet != null) {
                out.add(entity(dataSet));
            }
        });
        return out;
    }

    private JsonNode policiesOf(ObjectNode item) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("Id", item.path("Id").asText());
        answer.put("InheritParentPolicy", !item.has("Policies"));
        ObjectNode holder = item;
        while (holder != null && !holder.has("Policies")) {
            holder = byPath.get(parentPath(holder.get("Path").asText()));
        }
        answer.set("Policies", holder == null ? MAPPER.createArrayNode() : holder.get("Policies"));
        return answer;
    }

    private static String parentPath(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? (path.equals("/") ? null : "/") : path.substring(0, slash);
    }

    /** An OData collection answer: the elements from $skip on, at most $top of them. */
    private static JsonNode page(List<JsonNode> all, String query) {
        Map<String, String> params = queryParams(query);
        int skip = Math.min(all.size(), Integer.parseInt(params.getOrDefault("$skip", "0")));
        int top = Integer.parseInt(params.getOrDefault("$top", String.valueOf(all.size())));
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode value = answer.putArray("value");
        value.addAll(all.subList(skip, Math.min(all.size(), skip + top)));
        return answer;
    }

    private static JsonNode error(String message) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.putObject("error").put("message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        send(exchange, status, "application/json; odata.metadata=minimal", MAPPER.writeValueAsBytes(body));
    }

    /** Starts the stand-in by hand: {@code ReportServerStub <items.json> <port> <user> <password>}. */
    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("Usage: ReportServerStub <items.json> <port> <user> <password>");
            System.exit(2);
        }
        ReportServerStub stub = new ReportServerStub(Path.of(args[0]), args[2], args[3], Integer.parseInt(args[1]));
        System.out.println("Report server stand-in at " + stub.getBaseUrl());
    }
}
