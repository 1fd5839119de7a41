/*
 * Asks information_schema.tables, which lists only what the user holds a privilege on, whether a
 * table can be read. Names go through the database's identifier converter first.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.ResilientConnection;

public class InfoSchemaQueryAccessResolver implements AccessResolver {

    private final LiteralIdentifierConverter literalIdentifierConverter;
    /**
     * Null until init. The database name given to init is not kept.
     */
    private ConnectionProvider connectionProvider;

    public InfoSchemaQueryAccessResolver(LiteralIdentifierConverter literalIdentifierConverter) {
        this.literalIdentifierConverter = literalIdentifierConverter;
    }

    @Override
    public void init(ConnectionProvider connectionProvider, String databaseName) {
        this.connectionProvider = connectionProvider;
    }

    @Override
    public boolean canAccess(String schema, String table) throws SQLException {
        if (connectionProvider == null) {
            // Before init, every table counts as readable, as with DEFAULT.
            return true;
        }
        // Without a schema, any schema will do.
        try (ResilientConnection connection = connectionProvider.getResilientConnection();
             PreparedStatement statement = connection.getConnection().prepareStatement(
                     "select 1 from information_schema.tables where (cast(? as varchar(128)) is null or table_schema = ?) and table_name = ?")) {
            // The converted schema fills both of the first two parameters. The cast gives the
            // parameter a type in the is-null test, which a bare parameter lacks.
            String convertedSchema = literalIdentifierConverter.convertLiteralIdentifier(schema);
            statement.setString(1, convertedSchema);
            statement.setString(2, convertedSchema);
            statement.setString(3, literalIdentifierConverter.convertLiteralIdentifier(table));
            try (ResultSet rs = statement.executeQuery()) {
                // Any row means readable. With a null schema, the table name found in any schema
                // is enough. Each call opens its own connection, and try-with-resources closes it.
                return rs.next();
            }
        }
    }
}
