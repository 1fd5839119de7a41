/*
 * Registers the Informatica CDI collector under the command's name. It hands the base provider the
 * collector class, a collector constructor reference and a command factory. keyMappings adds this
 * collector's host and credential keys to the inherited mappings, and each key is matched to its
 * command option name.
 */
package org.garvora.collectors.informatica.cdi;

import java.util.stream.Stream;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName(InformaticaCdiCollectorCommand.COMMAND_NAME)
public class InformaticaCdiCollectorProvider extends AbstractKosCollectorProvider<InformaticaCdiCollector, InformaticaCdiCollectorConfig> {

    public InformaticaCdiCollectorProvider() {
        super(InformaticaCdiCollector.class, InformaticaCdiCollector::new, InformaticaCdiCollectorCommand::new);
    }

    @Override
    protected Stream<KeyMapping> keyMappings() {
        // The inherited mappings come first in the stream. The host is mapped as configuration,
        // while the user name and password are mapped as credentials.
        return Stream.concat(
                super.keyMappings(),
                Stream.of(
                        KeyMapping.config("host", "informatica-base-url"),
                        KeyMapping.credential("user_name", "informatica-username"),
                        KeyMapping.credential("password", "informatica-password")
                )
        );
    }
}
