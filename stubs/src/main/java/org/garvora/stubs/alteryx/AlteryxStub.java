/*
 * Stand-in for an Alteryx server's web API, for catalog-alteryx where no such server can be had.
 * It holds workflows (with their tool nodes, node connections and jobs), schedules, collections
 * and data connections loaded from a JSON file and answers from them. POST /webapi/oauth2/token
 * issues a bearer token for the client id and secret given at start (any other gets 401); the
 * /webapi/v3 endpoints want that token: GET workflows, workflows/{id}/package (a .yxzp zip built
 * from the workflow's nodes and connections), workflows/{id}/jobs (sorted, offset, limit; the
 * short view), jobs/{id} (with the messages), schedules, collections, serverDataConnections and
 * dcm/admin/connections. Data file:
 * {"workflows": [{"id", "name", "dateCreated", "comments",
 *     "nodes": [{"toolId": 1, "plugin", "name", "annotation", "file", "macro", "childNodes": [...]}],
 *     "connections": [{"origin": 1, "destination": 2}],
 *     "jobs": [{"id", "createDate", "status", "disposition", "messages": [{"status", "text", "toolId"}]}]}],
 *  "schedules": [{"id", "name", "workflowId", "frequency", "comment"}],
 *  "collections": [{"id", "name", "workflowIds": [], "scheduleIds": []}],
 *  "serverDataConnections": [{"id", "name", "connectionString"}],
 *  "dcmConnections": [{"id", "connectionId", "name", "dataSource": {"name", "technology"}}]}
 * Start by hand: AlteryxStub <data.json> <client id> <client secret> [port] [keystore.p12 password]
 * (port 8080 by default, 0 for a free one; with a PKCS12 key store it serves https).
 */
package org.garvora.stubs.alteryx;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.garvora.stubs.HttpStub;

/**
 * Answers from the loaded JSON tree in data: token adds to the shared token set that handle checks
 * before every /webapi/v3 route, and the package route writes one .yxmd zip entry through
 * writeNodes, which recurses into child nodes, and writeText.
 */
public class AlteryxStub extends HttpStub {

    private static final Pattern WORKFLOW_PATH = Pattern.compile("/webapi/v3/workflows/([^/]+)/(package|jobs)");
    private static final Pattern JOB_PATH = Pattern.compile("/webapi/v3/jobs/([^/]+)");
    /** What the data file holds of a workflow besides what the API shows. */
    private static final List<String> WORKFLOW_CONTENT = List.of("nodes", "connections", "jobs");

    private final String clientId;
    private final String clientSecret;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /**
     * Serves http, or https with the given context when it is not null.
     */
    public AlteryxStub(File dataFile, int port, String clientId, String clientSecret, SSLContext sslContext) throws IOException {
        super(MAPPER.readTree(dataFile), sslContext == null ? HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0) : https(port, sslContext));
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server.createContext("/webapi/oauth2/token", this::token);
        server.createContext("/webapi/v3/", this::handle);
        server.start();
    }

    private static HttpsServer https(int port, SSLContext sslContext) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        return https;
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        SSLContext sslContext = null;
        if (args.length > 5) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(args[4])) {
                keyStore.load(in, args[5].toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, args[5].toCharArray());
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), null, null);
        }
        AlteryxStub stub = new AlteryxStub(new File(args[0]), args.length > 3 ? Integer.parseInt(args[3]) : 8080, args[1], args[2], sslContext);
        System.out.println("Alteryx stand-in listening on " + (sslContext == null ? "http" : "https") + "://" + stub.getHost());
    }

    /**
     * The host and port, as catalog-alteryx --host takes them.
     */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    private void token(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> form = queryParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!exchange.getRequestMethod().equals("POST") || !"client_credentials".equals(form.get("grant_type"))) {
                sendJson(exchange, 400, MAPPER.createObjectNode().put("error", "unsupported_grant_type"));
            } else if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
                sendJson(exchange, 401, MAPPER.createObjectNode().put("error", "invalid_client"));
            } else {
                String token = UUID.randomUUID().toString();
                // Tokens stay valid for the life of the process and never expire in this stub,
                // although the answer says 3600 seconds; a real OAuth token endpoint rejects a
                // token once it has expired.
                tokens.add(token);
                sendJson(exchange, 200, MAPPER.createObjectNode().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                sendJson(exchange, 401, MAPPER.createObjectNode().put("message", "Authorization has been denied for this request."));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = queryParams(exchange.getRequestURI().getRawQuery());
            boolean full = "Full".equals(params.get("view"));
            Matcher workflowPath = WORKFLOW_PATH.matcher(path);
            Matcher jobPath = JOB_PATH.matcher(path);
            // This stub answers only GET, so any other method gets 405 here, while the real
            // Alteryx Server v3 API also takes writes such as POST, PUT and DELETE on workflows.
            if (!exchange.getRequestMethod().equals("GET")) {
                sendJson(exchange, 405, MAPPER.createObjectNode().put("message", "method not allowed"));
            } else if (path.equals("/webapi/v3/workflows")) {
                ArrayNode body = MAPPER.createArrayNode();
                data.path("workflows").forEach(workflow -> body.add(full ? shown(workflow)
                        : MAPPER.createObjectNode().put("id", workflow.path("id").asText()).put("name", workflow.path("name").asText())));
                sendJson(exchange, 200, body);
            } else if (workflowPath.matches()) {
                JsonNode workflow = findById(data.path("workflows"), workflowPath.group(1));
                if (workflow == null) {
                    sendJson(exchange, 404, MAPPER.createObjectNode().put("message", "workflow not found"));
                } else if (workflowPath.group(2).equals("package")) {
                    send(exchange, 200, "application/octet-stream", workflowPackage(workflow));
                } else {
                    sendJson(exchange, 200, jobs(workflow, params));
                }
            } else if (jobPath.matches()) {
                for (JsonNode workflow : data.path("workflows")) {
                    JsonNode job = findById(workflow.path("jobs"), jobPath.group(1));
                    if (job != null) {
                        sendJson(exchange, 200, ((ObjectNode) job.deepCopy()).put("appId", workflow.path("id").asText()));
                        return;
                    }
                }
                sendJson(exchange, 404, MAPPER.createObjectNode().put("message", "job not found"));
            } else {
                String list = switch (path) {
                    case "/webapi/v3/schedules" -> "schedules";
                    case "/webapi/v3/collections" -> "collections";
                    case "/webapi/v3/serverDataConnections" -> "serverDataConnections";
                    case "/webapi/v3/dcm/admin/connections" -> "dcmConnections";
                    default -> null;
                };
                if (list == null) {
                    sendJson(exchange, 404, MAPPER.createObjectNode().put("message", "not found"));
                } else {
                    sendJson(exchange, 200, data.path(list).isArray() ? data.path(list) : MAPPER.createArrayNode());
                }
            }
        }
    }

    private static JsonNode shown(JsonNode workflow) {
        ObjectNode ret = workflow.deepCopy();
        ret.remove(WORKFLOW_CONTENT);
        return ret;
    }

    /**
     * The short view of a workflow's jobs, sorted by sortField in the given direction, then cut
     * by offset and limit.
     */
    private static ArrayNode jobs(JsonNode workflow, Map<String, String> params) {
        String sortField = params.getOrDefault("sortField", "createDate");
        Comparator<JsonNode> order = Comparator.comparing(job -> job.path(sortField).asText());
        List<JsonNode> jobs = new ArrayList<>();
        workflow.path("jobs").forEach(jobs::add);
        jobs.sort("desc".equalsIgnoreCase(params.get("direction")) ? order.reversed() : order);
        ArrayNode body = MAPPER.createArrayNode();
        jobs.stream().skip(Long.parseLong(params.getOrDefault("offset", "0"))).limit(Long.parseLong(params.getOrDefault("limit", "20")))
                .forEach(job -> body.addObject().put("id", job.path("id").asText()).put("createDate", job.path("createDate").asText())
                        .put("status", job.path("status").asText()));
        return body;
    }

    /**
     * A .yxzp zip holding the workflow's .yxmd document, written from its nodes and connections.
     */
    private static byte[] workflowPackage(JsonNode workflow) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(workflow.path("name").asText("workflow") + ".yxmd"));
            XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(zip, "UTF-8");
            xml.writeStartDocument("UTF-8", "1.0");
            xml.writeStartElement("AlteryxDocument");
            // This stub always writes a fixed version, while a real .yxmd carries the version of
            // the Designer that saved it.
            xml.writeAttribute("yxmdVer", "2023.1");
            xml.writeStartElement("Nodes");
            writeNodes(xml, workflow.path("nodes"));
            xml.writeEndElement();
            xml.writeStartElement("Connections");
            for (JsonNode connection : workflow.path("connections")) {
                xml.writeStartElement("Connection");
                xml.writeEmptyElement("Origin");
                xml.writeAttribute("ToolID", connection.path("origin").asText());
                xml.writeAttribute("Connection", "Output");
                xml.writeEmptyElement("Destination");
                xml.writeAttribute("ToolID", connection.path("destination").asText());
                xml.writeAttribute("Connection", "Input");
                xml.writeEndElement();
            }
            xml.writeEndElement();
            xml.writeStartElement("Properties");
            xml.writeStartElement("MetaInfo");
            writeText(xml, "Name", workflow.path("name"));
            xml.writeEndElement();
            xml.writeEndElement();
            xml.writeEndElement();
            xml.writeEndDocument();
            xml.flush();
            zip.closeEntry();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }

    private static void writeNodes(XMLStreamWriter xml, JsonNode nodes) throws XMLStreamException {
        for (JsonNode node : nodes) {
            xml.writeStartElement("Node");
            xml.writeAttribute("ToolID", node.path("toolId").asText());
            xml.writeEmptyElement("GuiSettings");
            xml.writeAttribute("Plugin", node.path("plugin").asText(""));
            xml.writeStartElement("Properties");
            xml.writeStartElement("Configuration");
            writeText(xml, "File", node.path("file"));
            xml.writeEndElement();
            xml.writeStartElement("Annotation");
            xml.writeAttribute("DisplayMode", "0");
            writeText(xml, "Name", node.path("name"));
            writeText(xml, "DefaultAnnotationText", node.path("annotation"));
            xml.writeEndElement();
            xml.writeEndElement();
            if (node.has("macro")) {
                xml.writeEmptyElement("EngineSettings");
                xml.writeAttribute("Macro", node.path("macro").asText());
            }
            if (node.has("childNodes")) {
                xml.writeStartElement("ChildNodes");
                writeNodes(xml, node.path("childNodes"));
                xml.writeEndElement();
            }
            xml.writeEndElement();
        }
    }

    private static void writeText(XMLStreamWriter xml, String name, JsonNode value) throws XMLStreamException {
        if (value.isMissingNode()) {
            xml.writeEmptyElement(name);
        } else {
            xml.writeStartElement(name);
            xml.writeCharacters(value.asText());
            xml.writeEndElement();
        }
    }
}
