/*
 * Holds the immutable settings for connecting to InfluxDB on top of the inherited API retry and
 * timeout settings. Each field is tagged with an option IRI formed under one shared namespace. Two
 * factories turn the settings into clients: one splits the base URL into protocol, host and port
 * for the bucket schema API, and the other hands the whole URL, token, org and bucket to the
 * InfluxDB Java client library.
 */
package org.garvora.collectors.influxdb;

import com.influxdb.client.InfluxDBClient;
import com.influxdb.client.InfluxDBClientFactory;
import com.influxdb.client.InfluxDBClientOptions;

import java.net.MalformedURLException;
import java.net.URL;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.ApiCollectorConfig;
import org.garvora.events.EventReporter;

/**
 * toBuilder lets callers copy a config and change single fields; equality also covers the
 * superclass fields.
 */
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public class InfluxDBCollectorConfig extends ApiCollectorConfig
{
  /**
   * Every option IRI below is this namespace plus a fixed suffix.
   */
  public static final String INFLUXDB_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/influxdb/instances/";
  public static final String INFLUXDB_COLLECTOR_API_BASE_URL_OPTION_IRI = INFLUXDB_COLLECTOR_OPTIONS_NS + "ApiBaseUrlOption";
  public static final String INFLUXDB_COLLECTOR_API_TOKEN_OPTION_IRI = INFLUXDB_COLLECTOR_OPTIONS_NS + "ApiTokenOption";
  public static final String INFLUXDB_COLLECTOR_ORGANIZATION_OPTION_IRI = INFLUXDB_COLLECTOR_OPTIONS_NS + "OrganizationOption";
  public static final String INFLUXDB_COLLECTOR_BUCKET_OPTION_IRI = INFLUXDB_COLLECTOR_OPTIONS_NS + "BucketOption";

  @CollectorConfigurationOptionIri(INFLUXDB_COLLECTOR_API_BASE_URL_OPTION_IRI)
  private final String url;

  /**
   * The token carries an option IRI but is also marked excluded, unlike the other fields.
   */
  @ExcludedCollectorConfigurationProperty
  @CollectorConfigurationOptionIri(INFLUXDB_COLLECTOR_API_TOKEN_OPTION_IRI)
  private final String token;

  @CollectorConfigurationOptionIri(INFLUXDB_COLLECTOR_ORGANIZATION_OPTION_IRI)
  private final String org;

  /**
   * May be null, since the command's bucket option is not required.
   */
  @CollectorConfigurationOptionIri(INFLUXDB_COLLECTOR_BUCKET_OPTION_IRI)
  private final String bucket;

  /**
   * Creates a new schema API on each call, using the same URL splitting and exception wrapping as
   * the command's static helper.
   */
  public InfluxDBBucketSchemaApi makeBucketSchemaApiFromConfig(EventReporter eventReporter) {
    try {
      final URL apiBaseUrl = new URL(getUrl());
      final String apiConnectionProtocol = apiBaseUrl.getProtocol();
      final String apiHost = apiBaseUrl.getHost();
      // Fall back to the protocol's default port when the URL has none
      final int apiPort = apiBaseUrl.getPort() != -1 ? apiBaseUrl.getPort() : apiBaseUrl.getDefaultPort();
      // Retry and timeout values come from the inherited getters, while the token is read straight
      // from the field.
      return new InfluxDBBucketSchemaApi(AbstractApi.DEFAULT_BASIC_CLIENT, getMaxRetries(), getRetryDelay(), getConnectTimeoutMs(), getReadTimeoutMs(), apiConnectionProtocol, apiHost, apiPort, token, eventReporter);
    }
    catch(MalformedURLException mue) {
      throw new RuntimeException("Unparsable InfluxDB base URL", mue);
    }
  }

  /**
   * Org and bucket are set only when non-null, so an absent value leaves the builder's own setting
   * in place.
   */
  public InfluxDBClient makeClientFromConfig() {
    InfluxDBClientOptions.Builder builder = InfluxDBClientOptions.builder().url(getUrl()).authenticateToken(token.toCharArray());
    if(org != null) {
      builder.org(org);
    }
    if(bucket != null) {
      builder.bucket(bucket);
    }
    // Each call opens a new client, which the caller must close since InfluxDBClient is
    // AutoCloseable.
    return InfluxDBClientFactory.create(builder.build());
  }
}
