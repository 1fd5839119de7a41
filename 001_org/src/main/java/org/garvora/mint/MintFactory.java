/*
 * Hands out the mint for a parameters class. Each XIriParameters class has its XMint in the same
 * package; the mint is found by that name, created once and kept for later calls.
 */
package org.garvora.mint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MintFactory {

    private final Map<Class<?>, Mint<?>> mints = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends IriMintParameters> Mint<T> getMintFor(Class<T> type) {
        return (Mint<T>) mints.computeIfAbsent(type, MintFactory::createMint);
    }

    private static Mint<?> createMint(Class<?> type) {
        var mintName = type.getName().replaceFirst("IriParameters$", "Mint");
        try {
            return (Mint<?>) Class.forName(mintName, true, type.getClassLoader())
                .getDeclaredConstructor()
                .newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("No mint for " + type.getName(), e);
        }
    }
}
