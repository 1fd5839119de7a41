/*
 * Finds the Data Catalog tables that a Glue ETL script reads and writes. It recognises the catalog
 * calls of the Glue libraries: in Python create_dynamic_frame/create_data_frame.from_catalog
 * (reads), write_dynamic_frame/write_data_frame.from_catalog and sink.setCatalogInfo (writes); in
 * Scala getCatalogSource (reads) and getCatalogSink (writes). Each call's database and table name
 * must be string literals; a call built from variables is not resolved.
 */
package org.garvora.collectors.aws.glue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GlueScriptLineage {

  record CatalogTable(String database, String table, boolean written) {
  }

  private static final Pattern CALL =
      Pattern.compile("(write_\\w+\\s*\\.\\s*)?\\b(from_catalog|setCatalogInfo|getCatalogSource|getCatalogSink)\\s*\\(");

  private static final Pattern DATABASE = Pattern.compile("\\b(?:database|catalogDatabase)\\s*=\\s*[\"']([^\"']+)[\"']");

  private static final Pattern TABLE = Pattern.compile("\\b(?:table_name|tableName|catalogTableName)\\s*=\\s*[\"']([^\"']+)[\"']");

  static List<CatalogTable> parse(String script) {
    List<CatalogTable> tables = new ArrayList<>();
    Matcher call = CALL.matcher(script);
    while (call.find()) {
      String arguments = arguments(script, call.end());
      Matcher database = DATABASE.matcher(arguments);
      Matcher table = TABLE.matcher(arguments);
      if (database.find() && table.find()) {
        boolean written = call.group(1) != null || !call.group(2).equals("from_catalog") && !call.group(2).equals("getCatalogSource");
        tables.add(new CatalogTable(database.group(1), table.group(1), written));
      }
    }
    return tables;
  }

  /** The text from an opening parenthesis to the one that closes it (or to the end). */
  private static String arguments(String script, int start) {
    int depth = 1;
    int i = start;
    while (i < script.length() && depth > 0) {
      char c = script.charAt(i++);
      depth += c == '(' ? 1 : c == ')' ? -1 : 0;
    }
    return script.substring(start, i);
  }
}
