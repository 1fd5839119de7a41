/*
 * Holds the settled Athena collector settings, each tagged with an option IRI, and decides which
 * databases are harvested. Inclusion and exclusion lists hold regular expressions that must match
 * the whole database name.
 */
package org.garvora.collectors.aws.athena;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collections;
import java.util.List;

import lombok.Builder.Default;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder(toBuilder = true)
public class AthenaCollectorConfig extends BaseAwsCollectorConfig {
    public static final String AWS_ATHENA_REGION_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/aws/athena/instances/AwsRegionOption";
    public static final String AWS_ATHENA_CATALOG_NAME_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/aws/athena/instances/CatalogNameOption";
    public static final String ATHENA_COLLECTOR_INCLUDED_DATABASES_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/aws/athena/instances/IncludedDatabasesOption";
    public static final String ATHENA_COLLECTOR_EXCLUDED_DATABASES_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/aws/athena/instances/ExcludedDatabasesOption";
    /**
     * Package-private so the command's picocli default can share this value.
     */
    static final String DEFAULT_CATALOG_NAME = "AwsDataCatalog";

    @CollectorConfigurationOptionIri(AWS_ATHENA_REGION_OPTION_IRI)
    private String awsRegion;

    @Default
    @CollectorConfigurationOptionIri(AWS_ATHENA_CATALOG_NAME_OPTION_IRI)
    private String athenaCatalogName = DEFAULT_CATALOG_NAME;

    @Default
    @CollectorConfigurationOptionIri(ATHENA_COLLECTOR_INCLUDED_DATABASES_OPTION_IRI)
    private List<String> includedDatabases = Collections.emptyList();

    @Default
    @CollectorConfigurationOptionIri(ATHENA_COLLECTOR_EXCLUDED_DATABASES_OPTION_IRI)
    private List<String> excludedDatabases = Collections.emptyList();

    /**
     * Exclusions only apply when no inclusions are given; inclusions take precedence.
     */
    @VisibleForTesting
    boolean shouldHarvestDatabase(String databaseName) {
        // The exclusion list is checked only when the inclusion list is empty. With included
        // ["sales"] and excluded ["sales"], "sales" gives exclude false and include true, so it is
        // harvested. The reduce visits every pattern, so an invalid regex anywhere in the list
        // throws.
        boolean exclude =
                (includedDatabases.isEmpty()
                        && this.excludedDatabases.stream().map(databaseName::matches).reduce(false, (prior, current) -> prior || current));

        // An empty inclusion list admits every name. Excluded ["tmp.*"] with "tmp_1" gives include
        // true and exclude true, so the method returns false.
        boolean include =
                (includedDatabases.isEmpty() || this.includedDatabases.stream().map(databaseName::matches).reduce(false, (prior, current) -> prior || current));

        return include && !exclude;
    }
}
