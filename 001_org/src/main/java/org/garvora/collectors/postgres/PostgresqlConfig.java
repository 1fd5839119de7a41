/*
 * The settings of a PostgreSQL run: the shared JDBC settings, and the AWS IAM authentication
 * (an RDS token in place of the password) with its region and optional access keys.
 */
package org.garvora.collectors.postgres;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.jdbc.JdbcConfig;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PostgresqlConfig extends JdbcConfig {

    public static final String POSTGRES_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/postgres/instances/";

    @CollectorConfigurationOptionIri(POSTGRES_COLLECTOR_OPTIONS_NS + "EnableAwsIamAuthenticationOption")
    private boolean enableAwsIamAuthentication;

    @CollectorConfigurationOptionIri(POSTGRES_COLLECTOR_OPTIONS_NS + "AwsRegionOption")
    private String awsRegion;

    @CollectorConfigurationOptionIri(POSTGRES_COLLECTOR_OPTIONS_NS + "AwsAccessKeyIdOption")
    private String awsAccessKeyId;

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(POSTGRES_COLLECTOR_OPTIONS_NS + "AwsSecretAccessKeyOption")
    @ToString.Exclude
    private String awsSecretAccessKey;
}
