package org.garvora.spi;

import java.util.ServiceLoader;
import java.util.stream.Stream;

/**
 * <p>
 * An interface for creating bundles of {@link KosCollectorProvider}s. This will allow for grouping of providers
 * in case they are tightly coupled in some way and are better off living in the same bundle (e.g. shared API/SDK or
 * data source such as DBMS, etc.).
 * </p>
 */
public interface KosCollectorBundle {

    /**
     * <p>
     * Streams all {@link KosCollectorProvider}s in the current bundle.
     * </p>
     *
     * @return a stream of {@link KosCollectorProvider}s
     */
    Stream<ServiceLoader.Provider<KosCollectorProvider>> providers();
}
