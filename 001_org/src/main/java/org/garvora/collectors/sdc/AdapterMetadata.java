/*
 * An immutable, builder-made description of a classification adapter: its provider name, version
 * and description.
 */
package org.garvora.collectors.sdc;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class AdapterMetadata {
    private final String providerName;
    private final String version;
    private final String description;
}
