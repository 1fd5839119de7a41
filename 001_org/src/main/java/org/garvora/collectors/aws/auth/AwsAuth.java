/*
 * How an AWS collector signs its requests: explicit keys, the SDK's default credentials chain, or a
 * role assumed through STS on top of either of them.
 */
package org.garvora.collectors.aws.auth;

public sealed interface AwsAuth permits AwsDefaultAuth, AwsKeyAuth, AwsRoleAuth, AwsKeyRoleAuth {
}
