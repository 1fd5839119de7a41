/*
 * Configuration for the saphana collector; it adds no fields and inherits every JDBC setting,
 * along with the builder chain, equality and toString.
 */
package org.garvora.collectors.saphana;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.SuperBuilder;
import lombok.extern.slf4j.Slf4j;

import org.garvora.collectors.jdbc.JdbcConfig;

@Slf4j
@SuperBuilder(toBuilder = true)
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class SapHanaConfig extends JdbcConfig {

}
