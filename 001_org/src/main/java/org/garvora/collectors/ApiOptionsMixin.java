/*
 * The retry and timeout options of the API collectors' commands, mixed into each of them.
 */
package org.garvora.collectors;

import lombok.Getter;

import picocli.CommandLine;

/**
 * Lombok getters are how a command reads the parsed values. Each field's initializer matches its
 * picocli default, so an instance that picocli has not filled in holds the same values.
 */
@Getter
public class ApiOptionsMixin {

    /**
     * These package-private constants also supply the defaults of ApiCollectorConfig and of the
     * shorter AbstractApi constructors, which keeps all three in step.
     */
    static final int DEFAULT_MAX_RETRIES = 3;

    static final int DEFAULT_CONNECT_TIMEOUT_MS = 30000;

    static final int DEFAULT_READ_TIMEOUT_MS = 60000;

    /**
     * The default string is built from the constant, so the help text and the field initializer
     * cannot drift apart.
     */
    @CommandLine.Option(names = "--api-max-retries", description = "How often a failed API request is retried (default: ${DEFAULT-VALUE}).",
        defaultValue = "" + DEFAULT_MAX_RETRIES)
    private int maxRetries = DEFAULT_MAX_RETRIES;

    /**
     * Below 0, AbstractApi waits 1000L << min(attempt, 6) ms: 1, 2, 4 s and so on, held at 64 s
     * from the seventh retry on.
     */
    @CommandLine.Option(names = "--api-retry-delay", description = "Seconds to wait before a retry; below 0, a growing backoff (default: ${DEFAULT-VALUE}).",
        defaultValue = "-1")
    private long retryDelay = -1L;

    /**
     * AbstractApi sets a timeout only when it is above 0, so 0 or less leaves the client's own
     * timeout in force.
     */
    @CommandLine.Option(names = "--api-connect-timeout-ms", description = "The API connect timeout in milliseconds (default: ${DEFAULT-VALUE}).",
        defaultValue = "" + DEFAULT_CONNECT_TIMEOUT_MS)
    private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;

    @CommandLine.Option(names = "--api-read-timeout-ms", description = "The API read timeout in milliseconds (default: ${DEFAULT-VALUE}).",
        defaultValue = "" + DEFAULT_READ_TIMEOUT_MS)
    private int readTimeoutMs = DEFAULT_READ_TIMEOUT_MS;
}
