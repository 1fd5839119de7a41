/*
 * AwsAuth variant carrying an explicit access key ID and secret access key. The secret is kept out
 * of toString.
 */
package org.garvora.collectors.aws.auth;

import lombok.NonNull;

public record AwsKeyAuth(@NonNull String accessKeyId, @NonNull String secretAccessKey) implements AwsAuth {
  @Override
  public String toString() {
    return "AwsKeyAuth[accessKeyId=" + accessKeyId + "]";
  }
}
