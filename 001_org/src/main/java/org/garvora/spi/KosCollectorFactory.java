/*
 * Resolves a collector name to a KosCollectorProvider and asks it for a new KosCollector bound to
 * an output stream and RDF format. Providers come from two places: a synchronized mutable map
 * filled by registerProvider, and an immutable map discovered once through ServiceLoader inside a
 * lazily initialized holder class. Lookups check the manual map first, so a registration overrides
 * a discovered provider of the same name. Unregistering a name exposes the discovered provider
 * again. Discovery runs on the first lookup or on an explicit initialize call.
 */
package org.garvora.spi;

import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.function.Supplier;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.garvora.spi.exceptions.CollectorNotFoundException;

/**
 * <p>
 * A factory class for creating {@link KosCollector}s. This class is used to: <br/>
 * Create collectors for a given name, passing resources such as the target output stream
 * and RDF format. <br/>
 * Manually register custom {@link KosCollectorProvider} instances.<br/>
 * Unregister manually registered custom {@link KosCollectorProvider} instances.<br/>
 * </p><p>
 * The purpose of the provider abstraction is to defer potentially expensive I/O operations
 * to the point when the collector will actually be used. It also conveniently allows passing
 * additional context information necessary for creation of the current instance, like a target
 * output stream, {@link KosRdfFormat} and such.
 * </p>
 * <p>
 *
 * @see KosCollector
 * @see KosCollectorProvider
 * </p>
 */
@UtilityClass
public final class KosCollectorFactory {

    private static class DiscoveredHolder {

        // Discovered lazily, when the holder class is first accessed.
        static final Map<String, Supplier<KosCollectorProvider>> discoveredProviders =
            discoverProviders();

        static void initialize() {
            // Does nothing. Accessing the holder triggers the discovery above.
        }

        private static Map<String, Supplier<KosCollectorProvider>> discoverProviders() {
            // Load all bundles and their providers, followed by all loose providers.
            Map<String, Supplier<KosCollectorProvider>> collectors = new HashMap<>();

            // Bundles are read before loose providers and HashMap.put replaces existing entries,
            // so a loose provider wins over a bundled one of the same name, and among duplicates
            // the last one loaded wins.
            for (var bundle : ServiceLoader.load(KosCollectorBundle.class)) {
                bundle.providers()
                    .forEach(provider -> collectors.put(
                        getName(provider),
                        provider
                    ));
            }

            ServiceLoader.load(KosCollectorProvider.class)
                .stream()
                .forEach(provider -> collectors.put(
                    getName(provider),
                    provider
                ));

            return Map.copyOf(collectors);
        }

        /**
         * The name comes from the annotation on the provider class and is read without
         * instantiating it, so an overridden getName() is never consulted for discovered
         * providers.
         */
        private static String getName(ServiceLoader.Provider<KosCollectorProvider> provider) {
            return KosCollectorProvider.getCollectorName(provider.type());
        }
    }

    private static final Map<String, KosCollectorProvider> manualProviders =
        Collections.synchronizedMap(new HashMap<>());

    /**
     * Initialize the factory class. It may be called explicitly to ensure the providers
     * are discovered.
     */
    public static void initialize() {
        DiscoveredHolder.initialize();
    }

    /**
     * Registers an explicit {@link KosCollectorProvider} with the factory to override an auto-discovered one
     * with the same identifier in case of a name clash.
     *
     * @param provider the provider to register
     */
    public static void registerProvider(@NonNull KosCollectorProvider provider) {
        // The key comes from getName(), which may be overridden; a null name throws
        // NullPointerException, and a repeated name replaces the earlier registration.
        manualProviders.put(Objects.requireNonNull(provider.getName()), provider);
    }

    /**
     * Removes a manually registered {@link KosCollectorProvider} from the factory.
     *
     * @param name the name of the provider to unregister
     */
    public static void unregisterProvider(@NonNull String name) {
        manualProviders.remove(name);
    }

    /**
     * Creates a <b>new</b> {@link KosCollector} instance based on the given name, writing to the given stream
     * and using the given {@link KosRdfFormat format} of writing RDF statements.
     *
     * @param name   the name of the collector to create
     * @param out    the output stream to write the collected data to
     * @param format the format to use when writing the collected data
     * @return the {@link KosCollector} instance
     * @see KosCollector
     * @see KosRdfFormat
     * @see KosCollectorProvider
     */
    public static KosCollector createCollector(
        @NonNull String name,
        @NonNull OutputStream out,
        @NonNull KosRdfFormat format
    ) throws CollectorNotFoundException {
        KosCollectorProvider provider = manualProviders.get(name);

        if (provider == null) {
            // Fall back to auto-discovered providers
            provider = Optional.ofNullable(DiscoveredHolder.discoveredProviders.get(name))
                .map(Supplier::get)
                .orElse(null);
        }

        if (provider == null) {
            throw new CollectorNotFoundException();
        }

        return provider.createCollector(out, format);
    }

}
