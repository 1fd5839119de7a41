/*
 * Holds the Alteryx collector settings and builds the OAuth2 client-credentials form sent to the
 * token endpoint. Each option field is tied to an IRI under the Alteryx options namespace. The
 * client secret is left out of toString and marked as excluded.
 */
package org.garvora.collectors.alteryx;

import jakarta.ws.rs.core.Form;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.ApiCollectorConfig;

@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@Getter @ToString
public class AlteryxCollectorConfig extends ApiCollectorConfig {
    /**
     * Used when the builder sets no maxJobs.
     */
    public static final int MAX_JOBS_DEFAULT = 10;
    public static final String ALTERYX_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/alteryx/instances/";
    public static final String ALTERYX_CLIENT_ID_OPTION_IRI = ALTERYX_COLLECTOR_OPTIONS_NS + "ClientIdOption";
    public static final String ALTERYX_CLIENT_SECRET_OPTION_IRI = ALTERYX_COLLECTOR_OPTIONS_NS + "ClientSecretOption";
    public static final String ALTERYX_HOST_OPTION_IRI = ALTERYX_COLLECTOR_OPTIONS_NS + "HostOption";
    public static final String ALTERYX_MAX_JOBS_OPTION_IRI = ALTERYX_COLLECTOR_OPTIONS_NS + "MaxJobsOption";
    public static final String ALTERYX_TLS_DISABLED_OPTION_IRI = ALTERYX_COLLECTOR_OPTIONS_NS + "TlsDisabledOption";

    @CollectorConfigurationOptionIri(ALTERYX_CLIENT_ID_OPTION_IRI)
    private final String clientId;
    /**
     * Excluded from toString and marked with the exclusion annotation, so the secret is not
     * printed with the rest of the config.
     */
    @CollectorConfigurationOptionIri(ALTERYX_CLIENT_SECRET_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    @ToString.Exclude
    private final String clientSecret;
    @CollectorConfigurationOptionIri(ALTERYX_HOST_OPTION_IRI)
    private final String host;
    /**
     * The only mutable field: it has a setter and a builder default of MAX_JOBS_DEFAULT.
     */
    @Setter
    @Builder.Default
    @CollectorConfigurationOptionIri(ALTERYX_MAX_JOBS_OPTION_IRI)
    private int maxJobs = MAX_JOBS_DEFAULT;
    @CollectorConfigurationOptionIri(ALTERYX_TLS_DISABLED_OPTION_IRI)
    private final boolean tlsDisabled;

    /**
     * Builds a new Form on each call with client_id, client_secret and the fixed
     * client_credentials grant type.
     */
    public Form getForm() {
        Form form = new Form();
        return form.param("client_id", getClientId())
                .param("client_secret", getClientSecret())
                .param("grant_type", "client_credentials");
    }
}
