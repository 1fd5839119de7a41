/*
 * Test helper for the collectors whose services moto does not serve (Athena, DMS, QuickSight): the
 * stand-in of the stubs module, started in-process on a free port with the test data, and the SDK
 * pointed at it through the per-service endpoint system properties, which outrank the
 * AWS_ENDPOINT_URL that ./test.sh sets for moto. Runs go through the program's main command.
 */
package org.garvora.collectors.aws;

import java.io.File;
import java.util.List;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.garvora.stubs.aws.AwsStub;

public final class AwsStandIn implements AutoCloseable {

  private static final List<String> ENDPOINT_PROPERTIES =
      List.of("aws.endpointUrlAthena", "aws.endpointUrlDatabaseMigration", "aws.endpointUrlQuickSight");

  private final AwsStub stub;

  public AwsStandIn() throws Exception {
    stub = new AwsStub(new File(AwsStandIn.class.getResource("/aws/aws-stand-in.json").toURI()), 0);
    ENDPOINT_PROPERTIES.forEach(property -> System.setProperty(property, stub.getUrl()));
  }

  /** Runs the subcommand with the arguments and test keys, and returns its RDF. */
  public Model run(String... args) throws Exception {
    return Moto.run(Stream.concat(Stream.of(args), Stream.of("--aws-access-key-id", "test", "--aws-secret-access-key", "test"))
        .toArray(String[]::new));
  }

  @Override
  public void close() {
    ENDPOINT_PROPERTIES.forEach(System::clearProperty);
    stub.close();
  }
}
