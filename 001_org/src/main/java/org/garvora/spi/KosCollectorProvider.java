/*
 * Defines how a provider exposes its collector name and builds collectors; by default the name is
 * the @KosCollectorName value on the implementing class.
 */
package org.garvora.spi;

import java.io.OutputStream;

import lombok.NonNull;

/**
 * A Service Provider Interface to enable automatic discovery of {@link KosCollector}s using Java's
 * ServiceLoader. Upon first access, the {@link KosCollectorFactory} will discover all available
 * {@link KosCollector}s and their associated {@link KosCollectorProvider}s. You may also register
 * custom {@link KosCollectorProvider}s to override the auto-discovered ones with the same name.
 * <p>
 * As in the general concept of SPI, the {@link KosCollectorProvider#getName()} method is used
 * to identify the {@link KosCollector} provided by the {@link KosCollectorProvider} instance. The
 * provider is registered with a name using the {@link KosCollectorName @KosCollectorName}
 * annotation. This annotation is not mandatory, but it's a nice way to determine the provider's
 * name at a glance rather than going through the overriden
 * {@link KosCollectorProvider#getName() KosCollectorProvider.getName()} method.</p>
 */
public interface KosCollectorProvider {

    default String getName() {
        return getCollectorName(getClass());
    }

    KosCollector createCollector(@NonNull OutputStream out, @NonNull KosRdfFormat format);

    /**
     * Shared by getName() and by factory discovery, which passes the provider type before any
     * instance exists; the error message names the class that lacks the annotation.
     */
    static String getCollectorName(Class<? extends KosCollectorProvider> providerType) {
        var annotation = providerType.getAnnotation(KosCollectorName.class);

        if (annotation == null) {
            throw new IllegalStateException(
                "Missing @%s annotation on %s".formatted(
                    KosCollectorName.class.getSimpleName(),
                    providerType
                )
            );
        }

        return annotation.value();
    }
}
