/*
 * Registers the SQL Server collector under the catalog-sqlserver name and passes the base class
 * its collector type, constructor and command factory.
 */
package org.garvora.collectors.sqlserver;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-sqlserver")
public class SqlServerCollectorProvider extends AbstractJdbcCollectorProvider<SqlServerCollector, SqlServerConfig> {

    public SqlServerCollectorProvider() {
        super(SqlServerCollector.class, SqlServerCollector::new, SqlServerCommand::new);
    }
}
