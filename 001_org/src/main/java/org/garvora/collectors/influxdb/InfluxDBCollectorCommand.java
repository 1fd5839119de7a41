/*
 * Defines the command-line entry point for cataloguing an InfluxDB instance. Picocli fills the
 * InfluxDB connection fields and the shared retry and timeout mixin, and the overridden hooks of
 * the base command turn them into an InfluxDBCollectorConfig and an InfluxDBCollector bound to an
 * RDF model. A static helper separately builds the bucket schema API from raw connection values.
 */
package org.garvora.collectors.influxdb;

import java.net.MalformedURLException;
import java.net.URL;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.command.AbstractKosCollectorCommand;
import org.garvora.events.EventReporter;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Option;

/**
 * The command name matches the name under which InfluxDBCollectorProvider registers this
 * collector.
 */
@Command(name = "catalog-influxdb", description = "Catalog an InfluxDB instance.")
public class InfluxDBCollectorCommand
  extends AbstractKosCollectorCommand<InfluxDBCollectorConfig, InfluxDBCollector>
{

  @Option(names = "--influxdb-api-base-url", required = true, description = "Specify the base URL of the InfluxDB API.")
  private String baseUrl;

  @Option(names = "--influxdb-api-token", required = true, description = "Specify the token for authentication to the InfluxDB API.")
  private String token;

  @Option(names = "--influxdb-org", required = true, description = "Specify the organization to use in InfluxDB.")
  private String org;

  /**
   * Optional: stays null when omitted, and the config's client factory then leaves the bucket
   * unset.
   */
  @Option(names = "--influxdb-bucket", required = false, description = "Specify the bucket to use in InfluxDB.")
  private String bucket;

  /**
   * Supplies the max retries, retry delay and connect and read timeouts that getConfig copies into
   * the config.
   */
  @Mixin
  private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

  @Override
  protected InfluxDBCollector makeCollector(@NonNull Model model) {
    // Only the model is passed, so the collector must get its settings elsewhere, such as from
    // getConfig.
    return new InfluxDBCollector(model);
  }

  @Override
  public InfluxDBCollectorConfig getConfig() {
    // Builds a new config on each call, merging inherited catalog settings with this command's
    // options; baseCommandName records the runtime class name.
    return InfluxDBCollectorConfig.builder().context(getContext()).catalogName(getCatalogName()).iriBase(getIriBase()).baseCommandName(getClass().getName()).collectorMetadata(getCollectorMetadata()).url(baseUrl).token(token).org(org).bucket(bucket).maxRetries(apiOptionsMixin.getMaxRetries()).retryDelay(apiOptionsMixin.getRetryDelay()).connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs()).readTimeoutMs(apiOptionsMixin.getReadTimeoutMs()).dryRun(isDryRun()).build();
  }

  @Override
  public String getCollectorLabel() {
   return "InfluxDB";
  }

  /**
   * Package-private static variant of InfluxDBCollectorConfig.makeBucketSchemaApiFromConfig,
   * taking raw values instead of a config.
   */
  static InfluxDBBucketSchemaApi getSchemaApiFromBaseUrl(String baseUrl, String token, int maxRetries, long retryDelay, int connectTimeoutMs, int readTimeoutMs, EventReporter eventReporter) {
    try {
      final URL apiBaseUrl = new URL(baseUrl);
      final String apiConnectionProtocol = apiBaseUrl.getProtocol();
      final String apiHost = apiBaseUrl.getHost();
      // Fall back to the protocol's default port when the URL has none
      final int apiPort = apiBaseUrl.getPort() != -1 ? apiBaseUrl.getPort() : apiBaseUrl.getDefaultPort();
      // The URL is split into parts, for example an https URL without a port gives protocol https,
      // the URL's host and port 443.
      return new InfluxDBBucketSchemaApi(AbstractApi.DEFAULT_BASIC_CLIENT, maxRetries, retryDelay, connectTimeoutMs, readTimeoutMs, apiConnectionProtocol, apiHost, apiPort, token, eventReporter);
    }
    catch(MalformedURLException mue) {
      // Wraps the checked exception so callers need no throws clause; any unparsable or
      // unknown-protocol base URL fails here.
      throw new RuntimeException("Unparsable InfluxDB base URL", mue);
    }
  }
}
