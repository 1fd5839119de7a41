/*
 * Immutable AwsAuth variant carrying a required role ARN and an optional external ID.
 */
package org.garvora.collectors.aws.auth;

import jakarta.annotation.Nullable;

import lombok.NonNull;

public record AwsRoleAuth (@NonNull String roleArn, @Nullable String externalId) implements AwsAuth {
}
