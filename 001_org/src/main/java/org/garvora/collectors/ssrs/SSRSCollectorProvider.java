/*
 * Registers the SSRS collector under the catalog-ssrs name. It gives the base provider the
 * collector class and constructor references for the collector and its command, then adds SSRS key
 * mappings to those the base provider supplies.
 */
package org.garvora.collectors.ssrs;

import java.util.stream.Stream;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-ssrs")
public class SSRSCollectorProvider extends AbstractKosCollectorProvider<SSRSCollector, SSRSCollectorConfig> {

    public SSRSCollectorProvider() {
        super(SSRSCollector.class, SSRSCollector::new, SSRSCollectorCommand::new);
    }

    @Override
    protected Stream<KeyMapping> keyMappings() {
        // Each pair links a source key to an option name, for example host to base-url; api_key
        // feeds the ssl-certificate option.
        return Stream.concat(super.keyMappings(), Stream.of(
            KeyMapping.config("host", "base-url"),
            KeyMapping.credential("user_name", "username"),
            KeyMapping.config("domain", "domain"),
            KeyMapping.config("auth_type", "auth-type"),
            KeyMapping.credential("password", "password"),
            KeyMapping.credential("api_key", "ssl-certificate")
        ));
    }
}
