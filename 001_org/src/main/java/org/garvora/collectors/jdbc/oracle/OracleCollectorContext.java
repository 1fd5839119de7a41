/*
 * Supplies the Oracle-specific rules a JDBC collector needs: how identifiers change case, how SQL
 * and routine bodies are preprocessed, where database-link hosts come from, and how column
 * metadata is read. The column finder splits a `table@link` reference and resolves the link to a
 * host through the configured mapping. It then queries local or remote data dictionary views,
 * falling back from the DBA_ views to the ALL_ views when the first query fails. When a table
 * yields no columns it is retried as a synonym, and the columns of the base table it points to are
 * returned. TABLE_LINK_PATTERN is shared by the identifier converter and the finder, so both
 * recognise link references the same way.
 */
package org.garvora.collectors.jdbc.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.DatabaseTypeUtil;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.AbstractCachingColumnFinder;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.SourceColumn;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;
import org.garvora.events.EventReporter;
import org.garvora.events.KosCollectorEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OracleCollectorContext extends AbstractJdbcCollectorContext {

   private static final Logger log = LoggerFactory.getLogger(OracleCollectorContext.class);

   // Matches a table reference through a database link (table@link), with optional double quotes
   private static final Pattern TABLE_LINK_PATTERN = Pattern.compile("^\"?([^\"]+?)\"?@\"?([^\"]+)\"?$");
   // Characters allowed in a database link name (name, optional domain and connection qualifier)
   private static final Pattern DATABASE_LINK_NAME_PATTERN = Pattern.compile("^[\\p{L}\\p{N}_$#.@]+$");
   /**
    * The shared parser preprocessing runs first and link references are quoted afterwards; a null
    * result from the first step is returned as null rather than passed on.
    */
   private static final Function<String, String> SQL_PREPROCESSOR = (sql) -> {
      String ret = JSqlParser.PRE_PROCESSOR.preProcessSql(sql);
      return ret != null ? PreProcessor.quoteOracleDatabaseLinkReference(ret) : null;
   };
   /**
    * Comments are stripped before line terminators are removed, so line comments are cut while
    * their ending newline still exists; normalizeSpace runs last to collapse whitespace left by
    * the earlier steps. Null input returns null.
    */
   private static final Function<String, String> ROUTINE_SQL_PREPROCESSOR = (sql) -> {
      String ret = null;
      if (sql != null) {
         ret = PreProcessor.removeSqlComments(sql);
         ret = PreProcessor.removeLineTerminators(ret);
         ret = PreProcessor.removeSquareBracketsFromTableAndColumnNames(ret);
         ret = PreProcessor.quoteOracleDatabaseLinkReference(ret);
         ret = StringUtils.normalizeSpace(ret);
      }
      return ret;
   };

   /**
    * Created once per context, so getColumnFinder always hands back the same finder object.
    */
   private final ColumnFinder oracleColumnFinder = new OracleCachingColumnFinder();

   public OracleCollectorContext() {
      super(KosTerms.DB_TYPE_ORACLE);
   }

   @Override
   public AccessResolver getAccessResolver() {
      return AccessResolver.DEFAULT;
   }

   @Override
   public Function<String, String> getColumnExpressionNameConverter() {
      return DEFAULT_COLUMN_EXPRESSION_NAME_CONVERTER;
   }

   @Override
   public ColumnFinder getColumnFinder() {
      return this.oracleColumnFinder;
   }

   @Override
   public LiteralIdentifierConverter getLiteralIdentifierConverter() {
      // Unquoted identifiers are upper-cased, while fully quoted ones lose every quote and keep
      // their case unless the result is a table@link reference, which is upper-cased whole. For
      // example, "MyTab" in quotes becomes MyTab, and "MyTab"@"lnk" (starting and ending with a
      // quote) becomes MyTab@lnk and then MYTAB@LNK.
      return (identifier) -> {
         String ret = identifier;
         // && binds tighter than ||, so a null identifier takes this branch, skips the inner block
         // and is returned as null.
         if (identifier == null || identifier.startsWith("\"") && identifier.endsWith("\"")) {
            if (identifier != null) {
               ret = identifier.replaceAll("\"", "");
               if (TABLE_LINK_PATTERN.matcher(ret).matches()) {
                  ret = ret.toUpperCase();
               }
            }
         } else {
            ret = identifier.toUpperCase();
         }

         return ret;
      };
   }

   @Override
   public Function<String, Boolean> getQuasiReservedNameDetector() {
      return DEFAULT_QUASI_RESERVED_NAME_DETECTOR;
   }

   @Override
   public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
      // The name is converted as an identifier and then stripped of all whitespace, so a + b
      // becomes A+B.
      return (s, i) -> getLiteralIdentifierConverter().convertLiteralIdentifier(s).replaceAll("\\s", "");
   }

   @Override
   public boolean isIgnoreCaseInSql() {
      return false;
   }

   @Override
   public Function<String, String> getSqlPreprocessor() {
      return SQL_PREPROCESSOR;
   }

   @Override
   public Function<String, String> getRoutineSqlPreprocessor() {
      return ROUTINE_SQL_PREPROCESSOR;
   }

   @Override
   public DatabaseAsset buildSourceColumnDatabaseAsset(DatabaseAsset targetDatabaseAsset, SourceColumn sourceColumn) {
      // The target asset is returned unchanged only when the source column names no other database
      // and gives no location. Otherwise a new asset is built whose location falls back to the
      // target's. It takes the source database name as its id only when a name and location are
      // both given and both differ from the target's. Example: with target ORCL at host1:1521 and
      // source REMOTE at host2:1521, the id is REMOTE; with source OTHER and no location, the id
      // stays the target's.
      DatabaseAsset sourceColumnDatabase = targetDatabaseAsset;
      if ((sourceColumn.getDatabaseName() == null || sourceColumn.getDatabaseName().equalsIgnoreCase(targetDatabaseAsset.getName()))
            && sourceColumn.getDatabaseLocation() == null) {
         sourceColumnDatabase = targetDatabaseAsset;
      } else {
         String location = sourceColumn.getDatabaseLocation() != null ? sourceColumn.getDatabaseLocation() : targetDatabaseAsset.getLocation();
         String databaseId =
                 sourceColumn.getDatabaseName() != null && sourceColumn.getDatabaseLocation() != null && !sourceColumn.getDatabaseLocation().equals(targetDatabaseAsset.getLocation())
                               && !sourceColumn.getDatabaseName().equals(targetDatabaseAsset.getName())
                 ? sourceColumn.getDatabaseName() : targetDatabaseAsset.getId();
         sourceColumnDatabase = DatabaseAsset.builder()
                                             .context(targetDatabaseAsset.getContext())
                                             .subContext(targetDatabaseAsset.getSubContext())
                                             .id(databaseId)
                                             .name(sourceColumn.getDatabaseName())
                                             .location(location)
                                             .build();
      }

      return sourceColumnDatabase;
   }

   @Override
   public Function<String, String> getDatabaseLinkHostResolver(JdbcConfig config) {
      // Returns null when there is no mapping or no entry for the link. The finder looks up the
      // link name upper-cased, so a mapping matched by exact key needs upper-case keys.
      return (link) -> config.getLinkedHostMapping() != null && config.getLinkedHostMapping().containsKey(link) ? config.getLinkedHostMapping().get(link) : null;
   }

   /**
    * Reads column lists from Oracle dictionary views using plain statements, since all values are
    * spliced into the SQL text after escaping or validation.
    */
   public static final class OracleCachingColumnFinder extends AbstractCachingColumnFinder {
      public OracleCachingColumnFinder() {
      }

      @Override
      protected boolean isLinkedDatabaseTable(String tableName) {
         // Uses the same pattern as the identifier converter, so anything the converter treats as
         // a link reference is also routed here as a linked table.
         return OracleCollectorContext.TABLE_LINK_PATTERN.matcher(tableName).matches();
      }

      @Override
      protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema) throws SQLException {
         OracleCollectorContext.log.debug("Oracle column finder, findColumns(), database=" + database + ", schema=" + schema);

         // With a null table the query has no table filter and returns every column of the schema;
         // database is only logged. Resources close in reverse order after ColumnInfo has read the
         // rows.
         try (ResilientConnection conn = connectionProvider.getResilientConnection();
              Statement s = conn.getConnection().createStatement();
              ResultSet rs = this.getColumnsResultSet(s, schema, null)) {
            return ColumnInfo.fromResultSet(rs, null, null, null);
         }
      }

      @Override
      protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table, Function<String, String> databaseLinkHostResolver)
            throws SQLException {
         OracleCollectorContext.log.debug("Oracle column finder, findColumns(), database=" + database + ", schema=" + schema + ", table=" + table);
         String databaseLinkName = null;
         String databaseLocation = null;
         // Keeps the raw reference, including any @link, because table is overwritten with the
         // bare name below.
         String originalTableName = table;
         if (table != null) {
            Matcher matcher = OracleCollectorContext.TABLE_LINK_PATTERN.matcher(table);
            if (matcher.matches()) {
               // The groups already exclude quotes, so the converter always upper-cases them:
               // "Emp"@"Lnk" yields table EMP and link LNK.
               LiteralIdentifierConverter converter = (new OracleCollectorContext()).getLiteralIdentifierConverter();
               table = converter.convertLiteralIdentifier(matcher.group(1));
               databaseLinkName = converter.convertLiteralIdentifier(matcher.group(2));
               if (databaseLinkHostResolver != null) {
                  databaseLocation = databaseLinkHostResolver.apply(databaseLinkName.toUpperCase());
                  // A location without a trailing :digits gets the Oracle default port, so dbhost
                  // becomes dbhost plus that port, while dbhost:1522 is kept as is.
                  if (databaseLocation != null && !databaseLocation.matches(".*:\\d+$")) {
                     databaseLocation = databaseLocation + ":" + DatabaseTypeUtil.getDatabaseTypeDefaultPort("oracle");
                  }
               }
            }
         }

         List<ColumnInfo> columns;
         // A link without a mapped host is never queried; an empty list is returned and a
         // configuration warning tells the user to add the mapping.
         if (databaseLinkName != null && databaseLocation == null) {
            columns = Collections.emptyList();
            eventReporter.reportEvent(KosCollectorEvent.builder()
                                                               .level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
                                                               .type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration)
                                                               .message("A link was used with view %s but the database host linked using %s in this view was not found in the linked host mapping options".formatted(table, databaseLinkName))
                                                               .source(this.getClass())
                                                               .recommendedAction("Add the hostname for the database link %s, e.g. --linked-host db_link_name=hostname:port".formatted(databaseLinkName))
                                                               .build());
         } else {
            try (ResilientConnection conn = connectionProvider.getResilientConnection();
                 Statement s = conn.getConnection().createStatement()) {
               ResultSet columnsForTableWithSynonym = null;
               try (ResultSet rs = databaseLinkName != null ? this.getColumnsFromDatabaseLinkResultSet(s, table, databaseLinkName) : this.getColumnsResultSet(s, schema, table)) {
                  columns = ColumnInfo.fromResultSet(rs, null, databaseLocation, originalTableName);
                  // The direct result set has already been read into columns, which matters
                  // because running another query on the same Statement closes it.
                  if (columns.isEmpty()) {
                     columnsForTableWithSynonym = this.getColumnsForTableWithSynonym(s, schema, table, databaseLinkName);
                  }

                  // When the synonym query found a base table, its rows replace the empty list,
                  // and the queried synonym name is passed as the second argument where the direct
                  // lookup passed null.
                  columns = columnsForTableWithSynonym != null ? ColumnInfo.fromResultSet(columnsForTableWithSynonym, table, databaseLocation, originalTableName) : columns;
               }
            }
         }

         return columns;
      }

      // Doubles single quotes so the value can be embedded in an SQL string literal
      private static String escapeLiteral(String value) {
         // Example: O'Brien becomes O''Brien, so the quote cannot end the surrounding literal
         // early.
         return value == null ? null : value.replace("'", "''");
      }

      // Also escapes the LIKE wildcards and the '/' escape character so the value matches literally
      private static String escapeLikeLiteral(String value) {
         return value == null ? null : escapeLiteral(value).replace("/", "//").replace("%", "/%").replace("_", "/_");
      }

      private static String checkDatabaseLinkName(String dbLink) throws SQLException {
         // The link name is spliced unquoted into object references such as dual@link, so only
         // letters, digits, underscore, $, #, . and @ are accepted. Null or anything else throws
         // before a query is built.
         if (dbLink == null || !OracleCollectorContext.DATABASE_LINK_NAME_PATTERN.matcher(dbLink).matches()) {
            throw new SQLException("Invalid database link name: " + dbLink);
         }
         return dbLink;
      }

      private ResultSet getColumnsResultSet(Statement s, String databaseSchema, String table) throws SQLException {
         // LIKE with ESCAPE '/' treats % and _ as wildcards unless preceded by '/', so the names
         // are escaped and a table named MY_TAB does not match MYXTAB.
         String schemaCondition = " t.owner LIKE '" + escapeLikeLiteral(databaseSchema) + "' ESCAPE '/' AND ";
         String tableCondition = table == null ? "" : " t.table_name LIKE '" + escapeLikeLiteral(table) + "' ESCAPE '/' AND ";
         // The placeholders are the view, the schema condition and the table condition; each
         // condition ends in AND, so the user_generated test always closes the WHERE clause and
         // drops system-generated columns.
         String query = "SELECT COLUMN_NAME, TABLE_NAME, t.owner AS TABLE_SCHEM, NULL AS TABLE_CAT, t.column_id AS ordinal_position FROM %s t WHERE %s %s t.user_generated = 'YES'\nORDER BY table_schem, table_name, ordinal_position\n";

         ResultSet columns;
         try {
            // The DBA_ view is tried first; on any SQLException the same query runs against
            // ALL_TAB_COLS, which lists only columns the current user can access. A failure there
            // propagates to the caller.
            columns = s.executeQuery(query.formatted("dba_tab_cols", schemaCondition, tableCondition));
         } catch (SQLException e) {
            OracleCollectorContext.log.debug(
                    "Unable to query the DBA_TAB_COLS and DBA_TYPES Oracle static data dictionary views, for schema {}. "
                    + "The collector will continue by using the default driver method to fetch columns instead. "
                    + "To use DBA_TAB_COLS and DBA_TYPES, ensure the credentials have SELECT permissions for these views and run again. Error message: {}.",
                    databaseSchema, e.getMessage() != null ? e.getMessage().trim() : "no message provided"
            );
            columns = s.executeQuery(query.formatted("all_tab_cols", schemaCondition, tableCondition));
         }

         return columns;
      }

      private ResultSet getColumnsFromDatabaseLinkResultSet(Statement s, String table, String dbLink) throws SQLException {
         checkDatabaseLinkName(dbLink);
         String tableCondition = table == null ? "" : " t.table_name LIKE '" + escapeLikeLiteral(table) + "' ESCAPE '/' AND";
         // The remote database name fills TABLE_CAT through dual over the link, and the owner is
         // limited to the user the link connects as, read from the local ALL_DB_LINKS with an
         // exact match on the link name.
         String query = "SELECT COLUMN_NAME, TABLE_NAME, t.owner AS TABLE_SCHEM, (SELECT ora_database_name FROM dual@%s) AS TABLE_CAT, t.column_id AS ordinal_position\nFROM %s t WHERE t.owner = (SELECT USERNAME FROM ALL_DB_LINKS WHERE DB_LINK = '%s') AND %s t.user_generated = 'YES'\nORDER BY table_schem, table_name, ordinal_position\n";

         ResultSet columns;
         try {
            // The arguments fill the template in order: link for dual, view@link, the escaped link
            // name for the ALL_DB_LINKS literal, then the table condition.
            columns = s.executeQuery(query.formatted(dbLink, "dba_tab_cols@" + dbLink, escapeLiteral(dbLink), tableCondition));
         } catch (SQLException e) {
            OracleCollectorContext.log.debug(
                    "Unable to query the DBA_TAB_COLS and DBA_TYPES Oracle static data dictionary views, using database link {}. "
                    + "The collector will continue by using the default driver method to fetch columns instead. "
                    + "To use DBA_TAB_COLS and DBA_TYPES, ensure the credentials used in the link have SELECT permissions for these views and run again. Error message: {}.",
                    dbLink, e.getMessage() != null ? e.getMessage().trim() : "no message provided"
            );
            columns = s.executeQuery(query.formatted(dbLink, "all_tab_cols@" + dbLink, escapeLiteral(dbLink), tableCondition));
         }

         return columns;
      }

      private ResultSet getColumnsForTableWithSynonym(Statement s, String schema, String table, String dbLink) throws SQLException {
         OracleCollectorContext.log.debug("Oracle column finder, getColumnsForTableWithSynonym(), schema=" + schema + ", table=" + table);
         ResultSet columns = null;
         // With a link, both views are read over it and no owner filter is applied, so a synonym
         // of that name under any visible remote owner can match.
         String dbLinkReference = dbLink != null ? "@" + checkDatabaseLinkName(dbLink) : "";
         String schemaCondition = dbLink != null ? "" : " s.owner LIKE '" + escapeLikeLiteral(schema) + "' ESCAPE '/' AND ";
         ResultSet baseTableFromSynonym;
         try {
            // The join keeps only synonyms whose target is a table or view, and the synonym name
            // is compared exactly rather than with LIKE.
            String query = "    SELECT s.table_name FROM DBA_SYNONYMS%s s JOIN\n    DBA_OBJECTS%s o ON s.table_owner = o.owner AND s.table_name = o.object_name\n    WHERE %s s.synonym_name = '%s' AND (o.object_type = 'TABLE' OR o.object_type = 'VIEW')\n"
                    .formatted(dbLinkReference, dbLinkReference, schemaCondition, escapeLiteral(table));
            OracleCollectorContext.log.debug("Query used: " + query);
            baseTableFromSynonym = s.executeQuery(query);
         } catch (SQLException e) {
            OracleCollectorContext.log.debug(
                    "Unable to query DBA_SYNONYMS and DBA_OBJECTS. The collector will attempt to use ALL_SYNONYMS AND ALL_OBJECTS views instead. To use DBA_SYNONYMS and DBA_OBJECTS, ensure the credentials have SELECT permissions for these views and try again."
                    + (e.getMessage() != null ? "Error message: " + e.getMessage().trim() : "")
            );
            String query = "    SELECT s.table_name FROM ALL_SYNONYMS%s s JOIN\n    ALL_OBJECTS%s o ON s.table_owner = o.owner AND s.table_name = o.object_name\n    WHERE %s s.synonym_name = '%s' AND (o.object_type = 'TABLE' OR o.object_type = 'VIEW')\n"
                    .formatted(dbLinkReference, dbLinkReference, schemaCondition, escapeLiteral(table));
            baseTableFromSynonym = s.executeQuery(query);
            OracleCollectorContext.log.debug("Query used: " + query);
         }

         // Only the first row is used, so if several owners have a matching synonym, whichever the
         // database returns first wins. With no rows the method returns null and the caller keeps
         // its empty list.
         if (baseTableFromSynonym.next()) {
            String baseTable = baseTableFromSynonym.getString("table_name");
            OracleCollectorContext.log.debug("Table {} is a synonym for table {}", table, baseTable);
            // The base table is looked up through the same direct methods on the same Statement,
            // which closes the synonym result set; the base table name has already been read from
            // it.
            columns = dbLink != null ? this.getColumnsFromDatabaseLinkResultSet(s, baseTable, dbLink) : this.getColumnsResultSet(s, schema, baseTable);
         }

         return columns;
      }
   }
}
