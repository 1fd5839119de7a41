/*
 * A schema-aware JDBC command whose collector needs no settings beyond the shared ones: its
 * config is a plain JdbcConfig, built here from the options.
 */
package org.garvora.collectors.jdbc;

public abstract class AbstractDefaultSchemaAwareJdbcCommand<K extends AbstractJdbcCollector<JdbcConfig>> extends AbstractSchemaAwareJdbcCommand<JdbcConfig, K> {

    @Override
    public JdbcConfig getConfig() {
        return withSchemaOptions(withJdbcOptions(JdbcConfig.builder())).build();
    }
}
