/*
 * The adapter factory against the Presidio and ServiceNow stand-ins (stubs, on free ports): which
 * adapter it picks from what the base URL answers, and the configurations it refuses.
 */
package org.garvora.collectors.sdc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.garvora.SensitiveDataClassificationKosTerms.SensitiveDataClassificationTypeEnum;
import org.garvora.SensitiveDataClassificationKosTerms.SensitivityTierEnum;
import org.garvora.collectors.sdc.presidio.PresidioClassificationAdapter;
import org.garvora.collectors.sdc.servicenow.ServiceNowVaultClassificationAdapter;
import org.garvora.events.EventReporter;
import org.garvora.stubs.sdc.PresidioStub;
import org.garvora.stubs.sdc.ServiceNowDiscoveryStub;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Each test makes its own EventReporter. In the first test one reporter is shared across three
 * factory calls, so its warning count adds up over all of them.
 */
class ClassificationAdapterFactoryTest {

    /**
     * Resolves a name under /sdc on the test classpath to a File. getResource returns null for a
     * name that is not there, so a wrong file name fails here on toURI before any stub starts.
     */
    private static File data(String name) throws Exception {
        return new File(ClassificationAdapterFactoryTest.class.getResource("/sdc/" + name).toURI());
    }

    @Test
    void theBaseUrlsAnswerPicksTheAdapter() throws Exception {
        // Port 0 binds each stub to a free port, which getUrl reports back. try-with-resources
        // stops both servers even when an assertion fails part way.
        try (var presidio = new PresidioStub(data("presidio-recognizers.json"), 0);
             var serviceNow = new ServiceNowDiscoveryStub(data("servicenow-patterns.json"), 0)) {
            EventReporter reporter = new EventReporter();
            // Only a base URL is given, with no credentials. The factory picks the adapter from
            // what that URL answers, so PresidioStub's URL yields a PresidioClassificationAdapter.
            assertInstanceOf(PresidioClassificationAdapter.class,
                    ClassificationAdapterFactory.createAdapter(ClassificationAdapterConfiguration.builder().baseUrl(presidio.getUrl()).build(), reporter));

            // A trailing slash and an apiKey in user:password form are given here. The ServiceNow
            // adapter is still picked, so the extra slash does not stop the factory from
            // recognising the service.
            ClassificationAdapter adapter = ClassificationAdapterFactory.createAdapter(
                    ClassificationAdapterConfiguration.builder().baseUrl(serviceNow.getUrl() + "/").apiKey("kos:kos-secret").build(), reporter);
            assertInstanceOf(ServiceNowVaultClassificationAdapter.class, adapter);
            // Of the three inputs, the first and third each hold a card number, the third also an
            // email, and "42" matches nothing. That gives a count of 2 for the card result and 1
            // for the email. The results are compared as a List, so their order counts too.
            List<ClassificationResult> results = adapter.classify(new ClassificationRequest(List.of("4111 1111 1111 1111", "42", "4000-0000-0000-0002 ann@example.org")));
            assertEquals(List.of(new ClassificationResult("Credit Card Number", SensitivityTierEnum.High, SensitiveDataClassificationTypeEnum.PCI, 2, 0.95),
                    new ClassificationResult("Email Address", SensitivityTierEnum.Medium, SensitiveDataClassificationTypeEnum.PII, 1, 0.9)), results);
            // Both creations so far must leave no warning. This is what lets the later
            // greater-than-zero check pin the warning on the wrong password alone.
            assertEquals(0, reporter.getWarningCount());

            // A failed login makes the factory return null and report a warning, instead of
            // throwing.
            assertNull(ClassificationAdapterFactory.createAdapter(
                    ClassificationAdapterConfiguration.builder().baseUrl(serviceNow.getUrl()).username("kos").password("wrong").build(), reporter));
            assertTrue(reporter.getWarningCount() > 0);
        }
    }

    /**
     * Each value lacks one needed part: no scheme, no port, a file scheme with neither host nor
     * port, or a host with a space that is no valid URI.
     */
    @ParameterizedTest
    @ValueSource(strings = {"127.0.0.1:5002", "http://127.0.0.1", "file:///tmp/presidio", "http://exa mple:1"})
    void aBaseUrlWithoutSchemeHostOrPortIsRefused(String baseUrl) {
        EventReporter reporter = new EventReporter();
        ClassificationAdapterConfiguration configuration = ClassificationAdapterConfiguration.builder().baseUrl(baseUrl).build();

        // The constructor throws with BASE_URL_INVALID_ERROR, then ": ", then the given URL. The
        // factory, given the same configuration, returns null rather than passing the exception
        // on.
        ConfigurationException e = assertThrows(ConfigurationException.class, () -> new PresidioClassificationAdapter(configuration, reporter));
        assertEquals(ClassificationAdapter.BASE_URL_INVALID_ERROR + ": " + baseUrl, e.getMessage());
        assertNull(ClassificationAdapterFactory.createAdapter(configuration, reporter));
    }

    @Test
    void serviceNowNeedsALogin() {
        // The apiKey has no colon, so it cannot be split into user name and password. No server is
        // started for this port, so the refusal has to come from the key alone.
        ClassificationAdapterConfiguration configuration = ClassificationAdapterConfiguration.builder().baseUrl("http://127.0.0.1:8443").apiKey("no-colon").build();

        ConfigurationException e = assertThrows(ConfigurationException.class, () -> new ServiceNowVaultClassificationAdapter(configuration, new EventReporter()));
        assertEquals(ServiceNowVaultClassificationAdapter.CREDENTIALS_ERROR, e.getMessage());
    }
}
