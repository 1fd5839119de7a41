/*
 * Base of the AWS collectors: builds the credentials provider that an AwsAuth calls for, and SDK
 * clients for a region signed with it. Everything created is registered on the AutoCloser of the
 * run's collectDetail, which closes it at the end. Also the helpers the collectors share: an API value set
 * through an enum lookup (warned about when unmapped) and an SDK time as an RDF dateTime.
 */
package org.garvora.collectors.aws;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.GregorianCalendar;
import java.util.function.Function;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.collectors.aws.auth.AwsAuth;
import org.garvora.collectors.aws.auth.AwsDefaultAuth;
import org.garvora.collectors.aws.auth.AwsKeyAuth;
import org.garvora.collectors.aws.auth.AwsKeyRoleAuth;
import org.garvora.collectors.aws.auth.AwsRoleAuth;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.awscore.client.builder.AwsClientBuilder;
import software.amazon.awssdk.core.SdkClient;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.sts.StsClient;
import software.amazon.awssdk.services.sts.auth.StsAssumeRoleCredentialsProvider;
import software.amazon.awssdk.services.sts.model.AssumeRoleRequest;

public abstract class AbstractAwsCollector<C extends BaseAwsCollectorConfig> extends AbstractKosCollector<C> {

  protected AbstractAwsCollector(Model model) {
    super(model);
  }

  /** The harvest, with the closer that the clients it makes are registered on. */
  protected abstract void collectDetail(C config, MintFactory mintFactory, AutoCloser closer);

  @Override
  protected void collectDetail(C config, MintFactory mintFactory) {
    try (AutoCloser closer = new AutoCloser()) {
      collectDetail(config, mintFactory, closer);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new CollectorException("Unable to release the " + getCollectorName() + " clients", e);
    }
  }

  /**
   * Explicit keys are used as given; otherwise the default chain. A role is assumed through an
   * StsClient of the region, signed with those source credentials, in a session named after the
   * collector.
   */
  public static AwsCredentialsProvider newCredentialsProvider(AwsAuth auth, Region region, String collectorLabel,
                                                              AutoCloser closer) {
    return switch (auth) {
      case AwsDefaultAuth ignored -> closer.register(DefaultCredentialsProvider.builder().build());
      case AwsKeyAuth keys -> StaticCredentialsProvider.create(
          AwsBasicCredentials.create(keys.accessKeyId(), keys.secretAccessKey()));
      case AwsRoleAuth role -> assumeRole(role, newCredentialsProvider(new AwsDefaultAuth(), region, collectorLabel, closer),
          region, collectorLabel, closer);
      case AwsKeyRoleAuth keyRole -> assumeRole(keyRole.role(),
          newCredentialsProvider(keyRole.keys(), region, collectorLabel, closer), region, collectorLabel, closer);
    };
  }

  private static AwsCredentialsProvider assumeRole(AwsRoleAuth role, AwsCredentialsProvider source, Region region,
                                                   String collectorLabel, AutoCloser closer) {
    StsClient sts = closer.register(StsClient.builder().region(region).credentialsProvider(source).build());
    // Session names allow only [\w+=,.@-], at most 64 characters.
    String sessionName = ("kos-" + collectorLabel).replaceAll("[^\\w+=,.@-]", "-");
    AssumeRoleRequest request = AssumeRoleRequest.builder()
        .roleArn(role.roleArn())
        .externalId(role.externalId())
        .roleSessionName(sessionName.substring(0, Math.min(64, sessionName.length())))
        .build();
    return closer.register(StsAssumeRoleCredentialsProvider.builder().stsClient(sts).refreshRequest(request).build());
  }

  /**
   * Builds a client of the builder's service for the region, signed with the config's credentials,
   * and registers it on the closer.
   */
  protected <B extends AwsClientBuilder<B, T>, T extends SdkClient> T newClient(B builder, C config, String region,
                                                                              AutoCloser closer) {
    Region awsRegion = Region.of(region);
    AwsAuth auth = AwsUtil.resolveAuth(config.getAwsAccessKeyId(), config.getAwsSecretAccessKey(),
        config.getAwsRoleArn(), config.getAwsRoleExternalId());
    return closer.register(builder.region(awsRegion)
        .credentialsProvider(newCredentialsProvider(auth, awsRegion, getCollectorName(), closer))
        .build());
  }

  /** Sets the term that a lookup maps the value to; a value it does not map is left out with a warning. */
  protected void setMapped(KosStatefulResourceGenerator target, Property property, Function<String, Resource> lookup,
                           String value, String what) {
    if (value == null) {
      return;
    }
    Resource term = lookup.apply(value);
    if (term == null) {
      getEventReporter().reportWarning("Unmapped " + what + ": '" + value + "' left out", getClass());
    } else {
      target.setReference(property, term);
    }
  }

  protected static GregorianCalendar dateTime(Instant instant) {
    return instant == null ? null : GregorianCalendar.from(instant.atZone(ZoneOffset.UTC));
  }
}
