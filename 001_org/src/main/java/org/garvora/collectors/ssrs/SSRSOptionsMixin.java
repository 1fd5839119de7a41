/*
 * Declares the picocli connection options for the report server; base URL, username and password
 * are required, so picocli rejects a command line that lacks any of them.
 */
package org.garvora.collectors.ssrs;

import picocli.CommandLine;

public class SSRSOptionsMixin {

    /**
     * Either spelling sets the same field.
     */
    @CommandLine.Option(names = {"--ssrs-base-url", "--base-url"}, required = true, description =
            "Specify the base URL of the report server.")
    protected String baseUrl;

    @CommandLine.Option(names = "--username", required = true, description =
            "Specify the SSRS username.")
    protected String username;

    /**
     * Optional, like authType; both stay null when omitted.
     */
    @CommandLine.Option(names = "--domain", description =
            "Specify the NTLM domain. If omitted, only Basic auth is used.")
    protected String domain;

    @CommandLine.Option(names = "--auth-type", description =
            "Specify the authentication type: Basic or NTLM. " +
                    "If omitted, inferred from whether a domain is present.")
    protected String authType;

    @CommandLine.Option(names = "--password", required = true, description =
            "Specify the SSRS password.")
    protected String password;

    /**
     * Boxed, so it stays null when the option is omitted.
     */
    @CommandLine.Option(names = "--pagination-limit", description =
            "Specify the page size for report server REST API response.")
    protected Integer paginationLimit;
}
