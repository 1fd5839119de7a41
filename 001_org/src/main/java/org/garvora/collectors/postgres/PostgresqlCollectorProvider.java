/*
 * Registers the PostgreSQL collector under the catalog-postgres name and adjusts the incoming JSON
 * configuration before the shared JDBC provider builds the config object. It drops the
 * aws-iam-user key unless IAM authentication is enabled, because a key mapping here copies that
 * key into user. It also adds key aliases in front of the inherited mappings.
 */
package org.garvora.collectors.postgres;

import com.google.common.io.Closer;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Stream;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.spi.KosCollectorName;
import org.garvora.util.JsonUtil;

@KosCollectorName("catalog-postgres")
public class PostgresqlCollectorProvider extends AbstractJdbcCollectorProvider<PostgresqlCollector, PostgresqlConfig> {

    public PostgresqlCollectorProvider() {
        super(PostgresqlCollector.class, PostgresqlCollector::new, PostgresqlCommand::new);
    }

    @Override
    public PostgresqlConfig createConfigObject(String config, String credentials, Closer closer) {
        // The config is rewritten before the base class applies key mappings; otherwise
        // aws-iam-user would become the user even with IAM off.
        return super.createConfigObject(dropAwsIamUserUnlessEnabled(config), credentials, closer);
    }

    private static String dropAwsIamUserUnlessEnabled(String config) {
        String result = config;
        try {
            Map<String, Object> parsed = JsonUtil.parseJsonMap(config);
            if (parsed != null && parsed.containsKey("aws-iam-user")) {
                Object enabled = parsed.get("enable-aws-iam-authentication");
                // IAM counts as enabled only when the flag is present and its string form is not
                // in FALSY. For example, {"aws-iam-user":"svc"} with no flag loses the
                // aws-iam-user key.
                boolean awsIamEnabled = enabled != null && !FALSY.contains(enabled.toString());
                if (!awsIamEnabled) {
                    parsed.remove("aws-iam-user");
                    // The config is serialized again only when a key was removed; otherwise the
                    // original string is returned untouched.
                    result = JsonUtil.getJsonNodeFromObject(parsed).toString();
                }
            }
        } catch (IOException e) {
            // leave the config unchanged
        }
        return result;
    }

    @Override
    protected Stream<KeyMapping> keyMappings() {
        // These three mappings come before the inherited ones in the returned stream.
        return Stream.concat(Stream.of(
                KeyMapping.config("aws-iam-user", "user"),
                KeyMapping.credential("authentication_key", "aws-secret-access-key"),
                KeyMapping.credential("ssh_passphrase", "classification-password")),
                super.keyMappings());
    }
}
