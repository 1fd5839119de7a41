/*
 * Marks a provider class with its collector name, which KosCollectorProvider.getCollectorName
 * reads reflectively; runtime retention is what makes it visible there.
 */
package org.garvora.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to specify the {@link KosCollector} name for a given implementation class.
 * This is compulsory unless the implementation class definer wants to force users of {@link KosCollectorProvider}
 * to override the {@link KosCollectorProvider#getName()} method.
 *
 * @see KosCollectorProvider#getName()
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KosCollectorName {
    /**
     * This value is used as is as the lookup key in KosCollectorFactory.
     */
    String value();
}
