/*
 * Helpers shared by the AWS collectors: turns the credential options into an AwsAuth.
 */
package org.garvora.collectors.aws;

import org.apache.commons.lang3.StringUtils;
import org.garvora.collectors.aws.auth.AwsAuth;
import org.garvora.collectors.aws.auth.AwsDefaultAuth;
import org.garvora.collectors.aws.auth.AwsKeyAuth;
import org.garvora.collectors.aws.auth.AwsKeyRoleAuth;
import org.garvora.collectors.aws.auth.AwsRoleAuth;

public class AwsUtil {

  /**
   * Explicit keys when both are given, otherwise the default chain; with a role ARN, that role is
   * assumed with those credentials. Nulls and blanks count as absent.
   */
  public static AwsAuth resolveAuth(String accessKeyId, String secretAccessKey, String roleArn, String externalId) {
    AwsKeyAuth keys = StringUtils.isNoneBlank(accessKeyId, secretAccessKey)
        ? new AwsKeyAuth(accessKeyId, secretAccessKey) : null;
    if (StringUtils.isBlank(roleArn)) {
      return keys != null ? keys : new AwsDefaultAuth();
    }
    AwsRoleAuth role = new AwsRoleAuth(roleArn, StringUtils.trimToNull(externalId));
    return keys != null ? new AwsKeyRoleAuth(keys, role) : role;
  }
}
