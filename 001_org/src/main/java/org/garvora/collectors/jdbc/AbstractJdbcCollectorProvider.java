/*
 * The provider base of the JDBC collectors: it builds each collector with the default connection
 * factory and its own metrics, and maps the server keys of a JSON configuration (host, port,
 * database) to the JDBC command options; the login keys are mapped by the base.
 */
package org.garvora.collectors.jdbc;

import com.codahale.metrics.MetricRegistry;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.garvora.AbstractKosCollectorProvider;

public abstract class AbstractJdbcCollectorProvider<K extends AbstractJdbcCollector<C>, C extends JdbcConfig> extends AbstractKosCollectorProvider<K, C> {

    /**
     * How a JDBC collector is made: its constructor taking (ConnectionFactory, MetricRegistry, Model).
     */
    @FunctionalInterface
    public interface JdbcCollectorFactory<K> {
        K create(ConnectionFactory connectionFactory, MetricRegistry metrics, Model model);
    }

    protected AbstractJdbcCollectorProvider(Class<K> collectorClass, JdbcCollectorFactory<K> collectorFactory,
                                            Supplier<? extends AbstractJdbcCommand<? extends C, K>> commandConstructor) {
        super(collectorClass, model -> collectorFactory.create(ConnectionFactory.DEFAULT, new MetricRegistry(), model), commandConstructor);
    }

    @Override
    protected Stream<KeyMapping> keyMappings() {
        return Stream.concat(Stream.of(
                KeyMapping.config("host", "server"),
                KeyMapping.config("port", "port"),
                KeyMapping.config("database", "database")),
                super.keyMappings());
    }
}
