/*
 * A JDBC command without schema options whose collector needs no settings beyond the shared
 * ones: its config is a plain JdbcConfig, built here from the options.
 */
package org.garvora.collectors.jdbc;

public abstract class AbstractBasicJdbcCommand<K extends AbstractJdbcCollector<JdbcConfig>> extends AbstractJdbcCommand<JdbcConfig, K> {

    @Override
    public JdbcConfig getConfig() {
        return withJdbcOptions(JdbcConfig.builder()).build();
    }
}
