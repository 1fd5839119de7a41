/*
 * The credential choice of the AWS collectors: explicit keys only when both are given, else the
 * default chain, with a role assumed through STS (moto) on top of either.
 */
package org.garvora.collectors.aws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.garvora.collectors.aws.auth.AwsDefaultAuth;
import org.garvora.collectors.aws.auth.AwsKeyAuth;
import org.garvora.collectors.aws.auth.AwsKeyRoleAuth;
import org.garvora.collectors.aws.auth.AwsRoleAuth;
import org.garvora.util.AutoCloser;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.regions.Region;

class AwsCredentialsTest {

  @Test
  void keysOnlyWhenBothAreGivenAndARoleOnTop() {
    // Both keys given gives key authentication.
    assertEquals(new AwsKeyAuth("AK", "SK"), AwsUtil.resolveAuth("AK", "SK", null, null));
    // A blank secret counts as missing, so the default chain is used even though an access key is
    // given.
    assertInstanceOf(AwsDefaultAuth.class, AwsUtil.resolveAuth("AK", " ", null, null));
    // An empty role ARN counts as no role.
    assertInstanceOf(AwsDefaultAuth.class, AwsUtil.resolveAuth(null, null, "", null));
    // A role without both keys is assumed over the default chain. The blank external id " "
    // becomes null.
    assertEquals(new AwsRoleAuth("arn:aws:iam::1:role/r", null), AwsUtil.resolveAuth(null, "SK", "arn:aws:iam::1:role/r", " "));
    // Both keys plus a role yields the key auth as the source, with the role assumed on top.
    assertEquals(new AwsKeyRoleAuth(new AwsKeyAuth("AK", "SK"), new AwsRoleAuth("arn:aws:iam::1:role/r", "x")),
        AwsUtil.resolveAuth("AK", "SK", "arn:aws:iam::1:role/r", "x"));
  }

  @Test
  void assumesTheRoleWithTheSourceKeys() throws Exception {
    // The closer is passed to each credentials provider and is closed when the try block ends.
    try (AutoCloser closer = new AutoCloser()) {
      var auth = AwsUtil.resolveAuth("AKIDSOURCE", "secret", "arn:aws:iam::123456789012:role/reader", "ext");
      // Resolving the credentials makes the assume-role call to STS on moto, which returns new
      // keys.
      var credentials = AbstractAwsCollector.newCredentialsProvider(auth, Region.US_EAST_1, "Test label", closer)
          .resolveCredentials();
      // The assumed role's key id differs from the source key.
      assertNotEquals("AKIDSOURCE", credentials.accessKeyId());
      // Without a role, the provider gives back the source key unchanged.
      assertEquals("AKIDSOURCE", AbstractAwsCollector.newCredentialsProvider(AwsUtil.resolveAuth("AKIDSOURCE", "secret", null, null),
          Region.US_EAST_1, "Test label", closer).resolveCredentials().accessKeyId());
    }
  }
}
