/*
 * Holds the SSRS collector's immutable settings, built through a Lombok builder that extends the
 * parent API collector config, and decides which report-server folders get harvested. Each field
 * is tied by annotation to an option IRI formed from one shared namespace. shouldHarvestFolder
 * passes a folder path, together with the included and excluded regex lists, to shouldHarvest.
 */
package org.garvora.collectors.ssrs;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.ApiCollectorConfig;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public class SSRSCollectorConfig extends ApiCollectorConfig {

    /**
     * Every option IRI below is a compile-time constant built from this namespace, so it can serve
     * as an annotation value on the fields.
     */
    private static final String SSRS_COLLECTOR_OPTIONS_NS =
            "https://open-kos.org/schema/collectors/options/ssrs/instances/";
    public static final String SSRS_BASE_URL_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "BaseUrlOption";
    public static final String SSRS_USERNAME_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "UserNameOption";
    public static final String SSRS_DOMAIN_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "DomainOption";
    public static final String SSRS_AUTH_TYPE_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "AuthTypeOption";
    public static final String SSRS_PASSWORD_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "PasswordOption";
    public static final String SSRS_PAGINATION_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "PaginationLimitOption";
    public static final String SSRS_SSL_CERTIFICATE_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "SslCertificateOption";
    public static final String SSRS_INCLUDED_FOLDERS_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "IncludedFoldersOption";
    public static final String SSRS_EXCLUDED_FOLDERS_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "ExcludedFoldersOption";
    public static final String SSRS_DISABLE_LINEAGE_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "DisableLineageOption";
    public static final String SSRS_DISABLE_EXTENDED_METADATA_OPTION_IRI =
            SSRS_COLLECTOR_OPTIONS_NS + "DisableExtendedMetadataOption";

    @CollectorConfigurationOptionIri(SSRS_BASE_URL_OPTION_IRI)
    private final String baseUrl;
    @CollectorConfigurationOptionIri(SSRS_USERNAME_OPTION_IRI)
    private final String username;
    @CollectorConfigurationOptionIri(SSRS_DOMAIN_OPTION_IRI)
    private final String domain;
    @CollectorConfigurationOptionIri(SSRS_AUTH_TYPE_OPTION_IRI)
    private final String authType;
    /**
     * Carries the same exclusion annotation as sslCertificate; the other options do not have it.
     */
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(SSRS_PASSWORD_OPTION_IRI)
    private final String password;
    /**
     * Boxed, so it stays null when the builder never sets it.
     */
    @CollectorConfigurationOptionIri(SSRS_PAGINATION_OPTION_IRI)
    private final Integer paginationLimit;
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(SSRS_SSL_CERTIFICATE_OPTION_IRI)
    private final String sslCertificate;
    /**
     * Builder.Default makes an unset builder field fall back to an empty list, which shouldHarvest
     * reads as including every folder.
     */
    @CollectorConfigurationOptionIri(SSRS_INCLUDED_FOLDERS_OPTION_IRI)
    @Builder.Default
    private final List<String> includedFolders = Collections.emptyList();
    @CollectorConfigurationOptionIri(SSRS_EXCLUDED_FOLDERS_OPTION_IRI)
    @Builder.Default
    private final List<String> excludedFolders = Collections.emptyList();
    /**
     * Primitive flags default to false, so lineage and extended metadata are collected unless the
     * builder turns these flags on.
     */
    @CollectorConfigurationOptionIri(SSRS_DISABLE_LINEAGE_OPTION_IRI)
    private final boolean disableLineageCollection;
    @CollectorConfigurationOptionIri(SSRS_DISABLE_EXTENDED_METADATA_OPTION_IRI)
    private final boolean disableExtendedMetadataCollection;

    @VisibleForTesting
    boolean shouldHarvestFolder(String folderPath) {
        return shouldHarvest(folderPath, includedFolders, excludedFolders);
    }

    // A path is harvested when it matches an included pattern (or none are given) and no excluded pattern.
    private static boolean shouldHarvest(String path, List<String> included, List<String> excluded) {
        // String.matches needs the whole path to match the regex, so the pattern Sales matches
        // only the exact path Sales and not /Reports/Sales. A malformed pattern throws
        // PatternSyntaxException. A null path throws NullPointerException as soon as the bound
        // reference is formed.
        boolean exclude = excluded.stream().anyMatch(path::matches);
        boolean include = included.isEmpty() || included.stream().anyMatch(path::matches);
        return include && !exclude;
    }
}
