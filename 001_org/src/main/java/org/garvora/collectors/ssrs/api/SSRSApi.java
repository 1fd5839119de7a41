/*
 * Client of the report server's REST API (OData v2.0 under {base URL}/api/v2.0/), for SSRS and
 * Power BI Report Server. It reads the entity sets page by page ($top = the pagination limit,
 * $skip = what was read so far) and an item's data sources, shared data sets and policies.
 * Authentication is basic, or NTLM with the domain through the JDK's java.net.Authenticator when
 * the auth type says NTLM or, without one, when a domain is given. TLS trusts the given PEM
 * certificate, or else, as the option says, the server's certificate without validation.
 */
package org.garvora.collectors.ssrs.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.garvora.CollectorException;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.ssrs.SSRSCollectorConfig;
import org.garvora.events.EventReporter;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.jackson.JacksonFeature;

public class SSRSApi extends AbstractApi implements AutoCloseable {

    static final int DEFAULT_PAGE_SIZE = 100;

    /**
     * UPPER_CAMEL_CASE maps a field such as id to the API's "Id". Fields the API adds beyond the
     * Java classes are ignored rather than failing the conversion.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setPropertyNamingStrategy(PropertyNamingStrategies.UPPER_CAMEL_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String apiUrl;
    private final int pageSize;
    private final Supplier<String> authHeader;

    public SSRSApi(SSRSCollectorConfig config, EventReporter eventReporter) {
        super(newClient(config), config.getMaxRetries(), config.getRetryDelay(), config.getConnectTimeoutMs(),
                config.getReadTimeoutMs(), eventReporter);
        apiUrl = StringUtils.removeEnd(config.getBaseUrl(), "/") + "/api/v2.0/";
        // A missing pagination limit, or one below 1, falls back to the default: 0 gives 100, and
        // 50 stays 50.
        pageSize = config.getPaginationLimit() == null || config.getPaginationLimit() < 1 ? DEFAULT_PAGE_SIZE : config.getPaginationLimit();
        // Under NTLM no header is built, because the Authenticator set on each connection in
        // newClient answers the challenge. The header is computed once, and the supplier hands the
        // same value to every request.
        String header = isNtlm(config) ? null : createBasicAuthHeader(config.getUsername(), config.getPassword());
        authHeader = () -> header;
    }

    public List<CatalogItem> getFolders() {
        return getAll("Folders", CatalogItem.class);
    }

    public List<CatalogItem> getReports() {
        return getAll("Reports", CatalogItem.class);
    }

    public List<CatalogItem> getPowerBIReports() {
        return getAll("PowerBIReports", CatalogItem.class);
    }

    public List<DataSource> getDataSources() {
        return getAll("DataSources", DataSource.class);
    }

    public List<CatalogItem> getDataSets() {
        return getAll("DataSets", CatalogItem.class);
    }

    /** The data sources of an item of the given entity set (Reports, DataSets, PowerBIReports). */
    public List<DataSource> getDataSources(String entitySet, String id) {
        // The path is an OData key lookup, for example Reports(abc)/DataSources, paged like the
        // entity sets.
        return getAll(entitySet + "(" + id + ")/DataSources", DataSource.class);
    }

    public List<CatalogItem> getReportSharedDataSets(String id) {
        return getAll("Reports(" + id + ")/SharedDataSets", CatalogItem.class);
    }

    /** The item's policies, or null when the server gave none (already reported). */
    public ItemPolicies getPolicies(String id) {
        JsonNode policies = getObject(authHeader, apiUrl + "CatalogItems(" + id + ")/Policies", JsonNode.class);
        // A JSON object without Policies keeps the empty list from the field initializer in
        // ItemPolicies.
        return policies == null ? null : MAPPER.convertValue(policies, ItemPolicies.class);
    }

    /** Probes the folder list, so a wrong address or credentials stop the run before it starts. */
    public void checkHealth() {
        // The probe asks for a single folder ($top=1), so the check reads as little as possible.
        runHealthCheck(new ApiHealthCheck(this, Map.of("primary",
                () -> getResponseFromGet(authHeader, apiUrl + "Folders?$top=1", MediaType.APPLICATION_JSON))));
    }

    @Override
    public void close() {
        // SSRSCollector opens this class in a try-with-resources, so the client is closed when
        // collection ends.
        client.close();
    }

    private <T> List<T> getAll(String path, Class<T> type) {
        List<T> all = new ArrayList<>();
        // Paging works like this: with a page size of 100 and 250 items, the requests use skip 0,
        // 100 and 200. The third returns 50 items and ends the loop with 250. With exactly 200
        // items, the third page is empty, and its size of 0 ends the loop.
        for (int skip = 0; ; skip += pageSize) {
            JsonNode page = getObject(authHeader, apiUrl + path + "?$top=" + pageSize + "&$skip=" + skip, JsonNode.class);
            // A page that could not be read, or that has no "value" array, ends the listing.
            // Whatever was gathered from earlier pages is still returned.
            JsonNode value = page == null ? null : page.get("value");
            if (value == null) {
                return all;
            }
            // Each element is converted with MAPPER, so the API's capitalized names fill the
            // target type.
            value.forEach(element -> all.add(MAPPER.convertValue(element, type)));
            // A short page is the last one; a longer one means the server ignored $top and sent all.
            if (value.size() != pageSize) {
                return all;
            }
        }
    }

    private static boolean isNtlm(SSRSCollectorConfig config) {
        // An explicit auth type wins: "ntlm" in any case means NTLM, and any other value means
        // basic even when a domain is set. Without an auth type, a non-blank domain such as "CORP"
        // selects NTLM.
        return config.getAuthType() == null ? StringUtils.isNotBlank(config.getDomain()) : "NTLM".equalsIgnoreCase(config.getAuthType());
    }

    private static Client newClient(SSRSCollectorConfig config) {
        ClientConfig clientConfig = new ClientConfig().register(JacksonFeature.class);
        if (isNtlm(config)) {
            String user = StringUtils.isBlank(config.getDomain()) ? config.getUsername() : config.getDomain() + "\\" + config.getUsername();
            // A null password becomes an empty char array.
            char[] password = StringUtils.defaultString(config.getPassword()).toCharArray();
            Authenticator authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            };
            // The authenticator is set on each HttpURLConnection that Jersey opens, not installed
            // JVM-wide, so it applies only to this client's requests.
            clientConfig.connectorProvider(new HttpUrlConnectorProvider().connectionFactory(url -> {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setAuthenticator(authenticator);
                return connection;
            }));
        }
        // The SSL context is always set, whether or not a certificate is given.
        ClientBuilder builder = ClientBuilder.newBuilder().withConfig(clientConfig).sslContext(sslContext(config.getSslCertificate()));
        if (config.getSslCertificate() == null) {
            builder.hostnameVerifier((host, session) -> true);
        }
        return builder.build();
    }

    private static SSLContext sslContext(String pemCertificate) {
        try {
            TrustManager[] trustManagers;
            if (pemCertificate != null) {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store. It ends up holding only the
                // certificates from the PEM text.
                trusted.load(null, null);
                int n = 0;
                // Every certificate in the PEM text, for example a server certificate followed by
                // its CA, is added under the aliases report-server-0, report-server-1, and so on.
                // Only these are trusted.
                for (Certificate certificate : CertificateFactory.getInstance("X.509")
                        .generateCertificates(new ByteArrayInputStream(pemCertificate.getBytes(StandardCharsets.US_ASCII)))) {
                    trusted.setCertificateEntry("report-server-" + n++, certificate);
                }
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(trusted);
                trustManagers = factory.getTrustManagers();
            } else {
                trustManagers = new TrustManager[] {new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }};
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers no client certificate is offered, and the null random source
            // selects the default.
            context.init(null, trustManagers, null);
            return context;
        } catch (GeneralSecurityException | java.io.IOException e) {
            // A malformed PEM, or a key store or trust manager that cannot be set up, ends here as
            // a CollectorException.
            throw new CollectorException("Cannot use the SSL certificate given for the report server", e);
        }
    }
}
