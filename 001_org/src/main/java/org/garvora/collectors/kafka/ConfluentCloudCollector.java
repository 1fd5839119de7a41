/*
 * Adds Confluent Cloud metadata to a Kafka cluster catalogued by the ConfluentLocalCollector base.
 * It checks API health, lists the environments and their clusters to find the cluster by ID, then
 * emits an environment resource that provisions the cluster resource. The cluster's display name
 * is returned to the caller. When no cluster matches, it reports a warning and returns null.
 */
package org.garvora.collectors.kafka;

import java.util.Collection;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.ConfluentCloudKosTerms;
import org.garvora.KafkaKosTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.kafka.api.confluent_cloud.ConfluentCloudApi;
import org.garvora.collectors.kafka.api.confluent_cloud.Environment;
import org.garvora.confluent_cloud.EnvironmentIriParameters;
import org.garvora.confluent_cloud.EnvironmentMint;
import org.garvora.mint.MintFactory;

@Slf4j
public class ConfluentCloudCollector extends ConfluentLocalCollector<ConfluentCloudCollectorConfig> {

    static final String COLLECTOR_NAME = "Confluent Cloud";

    public ConfluentCloudCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected void setNamespacePrefixes() {
        // Both namespace maps are registered so that generated terms can use prefixes from the
        // Kafka and the Confluent Cloud vocabularies.
        setNamespacePrefixes(KafkaKosTerms.CANONICAL_NS_MAP, ConfluentCloudKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected String enhanceClusterMetadata(ConfluentCloudCollectorConfig config, String clusterId, Resource clusterResource, MintFactory mintFactory) {
        // Retry count, retry delay and timeouts come from the command's API options by way of the
        // config.
        final ConfluentCloudApi api = new ConfluentCloudApi(config.getMaxRetries(), config.getRetryDelay(),
                config.getConnectTimeoutMs(), config.getReadTimeoutMs(), getEventReporter());
        final String authHeader = AbstractApi.createBasicAuthHeader(config.getConfluentCloudApiKey(), config.getConfluentCloudApiSecret());
        // The health check uses the same auth header and runs before any environment or cluster
        // listing.
        api.runHealthCheck(api.getApiHealthCheck(authHeader));

        String ret = null;

        final ConfluentCloudKosTerms.StatefulGenerator generator = ConfluentCloudKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        final List<Environment> environments = api.getEnvironments(authHeader);

        // Each environment's clusters are fetched in turn and filtered by exact ID, and the first
        // match wins, so the result is null only when no listed environment holds that ID.
        final var cluster = environments.stream()
                .map(environment -> api.getClusters(authHeader, environment.getId())
                        .stream()
                        .filter(c -> clusterId.equals(c.getId()))
                        .toList()).flatMap(Collection::stream)
                .findFirst()
                .orElse(null);

        if (cluster != null) {
            final var environment = cluster.getSpec().getEnvironment();
            final var environmentId = environment.getId();
            // ret is set only here, so a cluster that is not found leaves the return value null.
            ret = cluster.getSpec().getDisplayName();

            // environment
            final EnvironmentIriParameters environmentIriParameters = EnvironmentIriParameters
                    .builder()
                    .context(config.getContext())
                    .subcontext(config.getSubContext())
                    .environmentId(environmentId)
                    .build();

            final EnvironmentMint environmentMint = (EnvironmentMint) mintFactory.getMintFor(EnvironmentIriParameters.class);
            final org.garvora.confluent_cloud.Environment environmentResource = generator.generateEnvironment(config.getContext(), config.getSubContext(), environmentId);
            // The title is the display name of the listed environment whose ID matches the
            // cluster's environment; if none matches, the raw ID is used as the title.
            environmentResource
                    .provisions(clusterResource)
                    .localId(environmentId)
                    .title(environments
                            .stream()
                            .filter(e -> environmentId.equals(e.getId()))
                            .map(Environment::getDisplayName)
                            .findFirst()
                            .orElse(environmentId)
                    );
            // Local ID, provisioning link and title are all set before the resource is added to
            // the catalog and emitted.
            environmentResource
                    .addToCatalog(getCatalogResource(), getCollectorResource())
                    .emit();
        } else {
            getEventReporter().reportWarning("Confluent Cloud API found no cluster with ID " + clusterId);
        }
        return ret;
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }
}
