/*
 * The kos-confluent-cloud vocabulary: the Confluent Cloud environment and its provisions link to
 * the Kafka clusters it holds, with a generator that coins an environment's IRI from its context,
 * subcontext and environment id through EnvironmentMint, so it matches the IRI that mint gives.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.confluent_cloud.Environment;
import org.garvora.confluent_cloud.EnvironmentImpl;
import org.garvora.confluent_cloud.EnvironmentIriParameters;
import org.garvora.confluent_cloud.EnvironmentMint;
import org.garvora.generator.KosOntologyGeneratorBase;

public class ConfluentCloudKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-confluent-cloud/ */
  public static final String NS = "https://open-kos.org/ext/kos-confluent-cloud/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KafkaKosTerms.CANONICAL_NS_MAP).
      put("kos-confluent-cloud", NS).
      build();

  public static final Resource Environment = ResourceFactory.createResource(NS + "Environment");

  public static final Property provisions = ResourceFactory.createProperty(NS + "provisions");

  /**
   * Every node made by the returned generator goes into this model.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    public Environment generateEnvironment(String context, String subContext, String environmentId) {
      var parameters = EnvironmentIriParameters.builder()
          .context(context)
          .subcontext(subContext)
          .environmentId(environmentId)
          .build();
      return new EnvironmentImpl(model, new EnvironmentMint().coinIri(iriBase, parameters));
    }
  }
}
