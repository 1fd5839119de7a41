/*
 * The catalog-postgres command: the shared JDBC and schema options plus AWS IAM authentication,
 * gathered into a PostgresqlConfig for a PostgresqlCollector.
 */
package org.garvora.collectors.postgres;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.jdbc.AbstractSchemaAwareJdbcCommand;

import picocli.CommandLine;

/**
 * picocli runs this class when the catalog-postgres command name is given.
 */
@CommandLine.Command(name = "catalog-postgres", description = "Catalog a PostgreSQL database.")
public class PostgresqlCommand extends AbstractSchemaAwareJdbcCommand<PostgresqlConfig, PostgresqlCollector> {

    /**
     * The flag is false unless given. The three options below only matter when it is set.
     */
    @CommandLine.Option(names = "--enable-aws-iam-authentication", description = "Log in with an AWS IAM authentication token instead of a password (Amazon RDS).")
    private boolean enableAwsIamAuthentication;

    @CommandLine.Option(names = "--aws-region", description = "AWS region of the RDS instance, for IAM authentication.")
    private String awsRegion;

    @CommandLine.Option(names = "--aws-access-key-id", description = "AWS access key ID for IAM authentication; without it the default AWS credentials are used.")
    private String awsAccessKeyId;

    @CommandLine.Option(names = "--aws-secret-access-key", description = "AWS secret access key for IAM authentication.")
    private String awsSecretAccessKey;

    /**
     * withJdbcOptions fills the shared JDBC fields on a fresh builder. withSchemaOptions then adds
     * the schema filters to that same builder, and the AWS fields come last. All options are read
     * at the time getConfig is called.
     */
    @Override
    public PostgresqlConfig getConfig() {
        return withSchemaOptions(withJdbcOptions(PostgresqlConfig.builder()))
                .enableAwsIamAuthentication(enableAwsIamAuthentication)
                .awsRegion(awsRegion)
                .awsAccessKeyId(awsAccessKeyId)
                .awsSecretAccessKey(awsSecretAccessKey)
                .build();
    }

    @Override
    protected PostgresqlCollector makeCollector(@NonNull Model model) {
        // The collector gets the connection factory, the metrics and the catalog model from the
        // base command. The config built by getConfig is not passed here.
        return new PostgresqlCollector(getConnectionFactory(), getMetrics(), model);
    }
}
