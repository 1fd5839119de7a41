/*
 * AwsAuth variant for a role assumed with explicit keys as the source credentials (AwsRoleAuth
 * alone assumes the role with the default chain).
 */
package org.garvora.collectors.aws.auth;

import lombok.NonNull;

public record AwsKeyRoleAuth(@NonNull AwsKeyAuth keys, @NonNull AwsRoleAuth role) implements AwsAuth {
}
