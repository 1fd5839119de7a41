/*
 * The settings shared by the collectors that read a REST API: how often and after how long a
 * failed request is retried, and the connect and read timeouts. A retry delay below 0 means the
 * default backoff of AbstractApi.
 */
package org.garvora.collectors;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;

@SuperBuilder(toBuilder = true)
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ApiCollectorConfig extends KosCollectorConfig {

    @Builder.Default
    private final int maxRetries = ApiOptionsMixin.DEFAULT_MAX_RETRIES;

    /**
     * In seconds.
     */
    @Builder.Default
    private final long retryDelay = -1L;

    @Builder.Default
    private final int connectTimeoutMs = ApiOptionsMixin.DEFAULT_CONNECT_TIMEOUT_MS;

    @Builder.Default
    private final int readTimeoutMs = ApiOptionsMixin.DEFAULT_READ_TIMEOUT_MS;
}
