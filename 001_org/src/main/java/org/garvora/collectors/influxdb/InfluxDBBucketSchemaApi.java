/*
 * Reads the explicit measurement schemas of an InfluxDB 2 bucket (GET
 * /api/v2/buckets/{bucketID}/schema/measurements), which the influxdb-client-java library does not
 * offer. Requests carry "Authorization: Token <token>"; retries, timeouts and error reporting come
 * from AbstractApi. The nested records are the JSON answer: each schema names a measurement and
 * its columns, each column a name, a type (timestamp, tag or field) and, for fields, a data type.
 */
package org.garvora.collectors.influxdb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.ws.rs.client.Client;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.garvora.collectors.AbstractApi;
import org.garvora.events.EventReporter;

public class InfluxDBBucketSchemaApi extends AbstractApi {

    private final String baseUrl;
    private final String token;

    public InfluxDBBucketSchemaApi(Client client, int maxRetries, long retryDelay, int connectTimeoutMs, int readTimeoutMs,
                                   String protocol, String host, int port, String token, EventReporter eventReporter) {
        super(client, maxRetries, retryDelay, connectTimeoutMs, readTimeoutMs, eventReporter);
        this.baseUrl = protocol + "://" + host + ":" + port;
        this.token = token;
    }

    /**
     * The bucket's measurement schemas; empty when the server answers with an error, which
     * AbstractApi has then reported.
     */
    public List<MeasurementSchema> getMeasurementSchemas(String orgId, String bucketId) {
        MeasurementSchemaList list = getObject(() -> "Token " + token, baseUrl + "/api/v2/buckets/" + encode(bucketId)
                + "/schema/measurements?orgID=" + encode(orgId), MeasurementSchemaList.class);
        return list == null || list.measurementSchemas() == null ? List.of() : list.measurementSchemas();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record MeasurementSchemaList(List<MeasurementSchema> measurementSchemas) { }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record MeasurementSchema(String id, String name, List<MeasurementSchemaColumn> columns) { }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public record MeasurementSchemaColumn(String name, String type, String dataType) { }
}
