/*
 * Test helper for the AWS collectors: the moto server that ./test.sh starts (found through
 * AWS_ENDPOINT_URL, as the SDK finds it), emptied before each test class, and a run of a collector
 * command through the program's main command that returns the RDF it wrote.
 */
package org.garvora.collectors.aws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.command.KosCollectorsCommand;

public final class Moto {

  private Moto() {
  }

  public static void reset() throws Exception {
    String endpoint = System.getenv("AWS_ENDPOINT_URL");
    assertNotNull(endpoint, "AWS_ENDPOINT_URL is not set: run the tests through ./test.sh, which starts moto");
    try (HttpClient http = HttpClient.newHttpClient()) {
      var response = http.send(HttpRequest.newBuilder(URI.create(endpoint + "/moto-api/reset"))
          .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
      assertEquals(200, response.statusCode());
    }
  }

  /** Runs the subcommand with the arguments and returns its Turtle output. */
  public static Model run(String... args) throws Exception {
    Path out = Files.createTempFile("kos-aws", ".ttl");
    try {
      int exit = KosCollectorsCommand.commandLine()
          .execute(Stream.concat(Stream.of(args), Stream.of("-o", out.toString())).toArray(String[]::new));
      assertEquals(0, exit, "exit code of " + String.join(" ", args));
      return RDFDataMgr.loadModel(out.toString(), org.apache.jena.riot.Lang.TURTLE);
    } finally {
      Files.deleteIfExists(out);
    }
  }
}
