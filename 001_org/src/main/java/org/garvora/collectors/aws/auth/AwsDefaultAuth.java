/*
 * AwsAuth variant for the SDK's default credentials chain (environment, system properties,
 * profile files, container or instance roles).
 */
package org.garvora.collectors.aws.auth;

public record AwsDefaultAuth() implements AwsAuth {
}
