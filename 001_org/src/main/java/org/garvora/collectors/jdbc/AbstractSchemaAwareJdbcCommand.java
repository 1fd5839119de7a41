/*
 * A JDBC command that also takes the schema options (which schemas to harvest or skip, all of
 * them, the information schema).
 */
package org.garvora.collectors.jdbc;

import picocli.CommandLine;

public abstract class AbstractSchemaAwareJdbcCommand<C extends JdbcConfig, K extends AbstractJdbcCollector<C>> extends AbstractJdbcCommand<C, K> {

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Schema schemaOptionMixin = new JdbcCommandOptionMixins.Schema();

    /**
     * Sets the schema options of a config builder.
     */
    protected <B extends JdbcConfig.JdbcConfigBuilder<?, ?>> B withSchemaOptions(B builder) {
        builder.schema(schemaOptionMixin.getSchema())
                .excludeSchema(schemaOptionMixin.getExcludeSchema())
                .catalogAllSchemas(schemaOptionMixin.isCatalogAllSchemas())
                .includeInformationSchema(schemaOptionMixin.isIncludeInformationSchema());
        return builder;
    }
}
