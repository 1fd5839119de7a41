/*
 * The core kos vocabulary (https://open-kos.org/schema/): the classes and properties every
 * collector writes, the database-type individuals, and a generator that coins the IRIs of the
 * database resources from their location parts, so the same table or column gets the same IRI in
 * every collector and lineage writer.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.kos.Database;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.DatabaseColumnImpl;
import org.garvora.kos.DatabaseImpl;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.DatabaseSchemaImpl;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.DatabaseTableImpl;
import org.garvora.kos.DatabaseView;
import org.garvora.kos.DatabaseViewImpl;
import org.garvora.kos.ForeignKey;
import org.garvora.kos.ForeignKeyImpl;
import org.garvora.kos.PrimaryKey;
import org.garvora.kos.PrimaryKeyImpl;

public class KosTerms {

  /** Name space IRI for https://open-kos.org/schema/ */
  public static final String NS = "https://open-kos.org/schema/";

  /**
   * Prefix-to-namespace table built with Guava's ImmutableMap. It cannot be changed after class
   * load and iterates in the order of its eight put calls. Adding the same prefix twice would make
   * build() throw during class initialisation. The kos and kos-collectors entries read NS and
   * KosCollectorsTerms.NS, so they follow those constants if they change.
   */
  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("owl", "http://www.w3.org/2002/07/owl#").
      put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#").
      put("xml", "http://www.w3.org/XML/1998/namespace").
      put("xsd", "http://www.w3.org/2001/XMLSchema#").
      put("rdfs", "http://www.w3.org/2000/01/rdf-schema#").
      put("prov", "http://www.w3.org/ns/prov#").
      put("kos", NS).
      put("kos-collectors", KosCollectorsTerms.NS).
      build();

  /**
   * Each class term below is NS plus its field name. Renaming a field without its string keeps the
   * old IRI, while changing only the string changes the IRI that every stored statement uses.
   */
  public static final Resource Catalog = ResourceFactory.createResource(NS + "Catalog");

  public static final Resource CatalogRecord = ResourceFactory.createResource(NS + "CatalogRecord");

  public static final Resource Collector = ResourceFactory.createResource(NS + "Collector");

  public static final Resource ColumnList = ResourceFactory.createResource(NS + "ColumnList");

  public static final Resource Database = ResourceFactory.createResource(NS + "Database");

  public static final Resource DatabaseColumn = ResourceFactory.createResource(NS + "DatabaseColumn");

  public static final Resource DatabaseFunction = ResourceFactory.createResource(NS + "DatabaseFunction");

  public static final Resource DatabaseSchema = ResourceFactory.createResource(NS + "DatabaseSchema");

  public static final Resource DatabaseStoredProcedure = ResourceFactory.createResource(NS + "DatabaseStoredProcedure");

  public static final Resource DatabaseTable = ResourceFactory.createResource(NS + "DatabaseTable");

  public static final Resource DatabaseView = ResourceFactory.createResource(NS + "DatabaseView");

  public static final Resource ExpressionColumn = ResourceFactory.createResource(NS + "ExpressionColumn");

  public static final Resource File = ResourceFactory.createResource(NS + "File");

  public static final Resource FileContainer = ResourceFactory.createResource(NS + "FileContainer");

  public static final Resource ForeignKey = ResourceFactory.createResource(NS + "ForeignKey");

  public static final Resource GenerativeStoredProcedure = ResourceFactory.createResource(NS + "GenerativeStoredProcedure");

  public static final Resource HiddenResource = ResourceFactory.createResource(NS + "HiddenResource");

  public static final Resource MetadataPresentation = ResourceFactory.createResource(NS + "MetadataPresentation");

  public static final Resource MetadataProfile = ResourceFactory.createResource(NS + "MetadataProfile");

  public static final Resource MetadataSection = ResourceFactory.createResource(NS + "MetadataSection");

  public static final Resource Monitor = ResourceFactory.createResource(NS + "Monitor");

  public static final Resource MultilineField = ResourceFactory.createResource(NS + "MultilineField");

  public static final Resource MultivaluedField = ResourceFactory.createResource(NS + "MultivaluedField");

  public static final Resource NetworkConnectedResource = ResourceFactory.createResource(NS + "NetworkConnectedResource");

  public static final Resource Person = ResourceFactory.createResource(NS + "Person");

  public static final Resource PotentialActivity = ResourceFactory.createResource(NS + "PotentialActivity");

  public static final Resource PrimaryKey = ResourceFactory.createResource(NS + "PrimaryKey");

  public static final Resource RelationshipPresentation = ResourceFactory.createResource(NS + "RelationshipPresentation");

  public static final Resource Resource = ResourceFactory.createResource(NS + "Resource");

  public static final Resource ResourceCurationStatus = ResourceFactory.createResource(NS + "ResourceCurationStatus");

  public static final Resource DB_TYPE_AZURESYNAPSE = ResourceFactory.createResource(NS + "DB_TYPE_AZURESYNAPSE");

  public static final Resource DB_TYPE_BIGQUERY = ResourceFactory.createResource(NS + "DB_TYPE_BIGQUERY");

  public static final Resource DB_TYPE_DATABRICKS = ResourceFactory.createResource(NS + "DB_TYPE_DATABRICKS");

  public static final Resource DB_TYPE_DB2 = ResourceFactory.createResource(NS + "DB_TYPE_DB2");

  public static final Resource DB_TYPE_DENODO = ResourceFactory.createResource(NS + "DB_TYPE_DENODO");

  public static final Resource DB_TYPE_DERBY = ResourceFactory.createResource(NS + "DB_TYPE_DERBY");

  public static final Resource DB_TYPE_DREMIO = ResourceFactory.createResource(NS + "DB_TYPE_DREMIO");

  public static final Resource DB_TYPE_ORACLE = ResourceFactory.createResource(NS + "DB_TYPE_ORACLE");

  public static final Resource DB_TYPE_POSTGRESQL = ResourceFactory.createResource(NS + "DB_TYPE_POSTGRESQL");

  public static final Resource DB_TYPE_REDSHIFT = ResourceFactory.createResource(NS + "DB_TYPE_REDSHIFT");

  public static final Resource DB_TYPE_SAP_HANA = ResourceFactory.createResource(NS + "DB_TYPE_SAP_HANA");

  public static final Resource DB_TYPE_SNOWFLAKE = ResourceFactory.createResource(NS + "DB_TYPE_SNOWFLAKE");

  public static final Resource DB_TYPE_SQLSERVER = ResourceFactory.createResource(NS + "DB_TYPE_SQLSERVER");

  /**
   * Property terms, again NS plus the field name. They are declared as Property so they can be
   * used directly wherever Jena expects a predicate.
   */
  public static final Property calculatesValueFrom = ResourceFactory.createProperty(NS + "calculatesValueFrom");

  public static final Property catalogsResource = ResourceFactory.createProperty(NS + "catalogsResource");

  public static final Property columnTypeName = ResourceFactory.createProperty(NS + "columnTypeName");

  public static final Property created = ResourceFactory.createProperty(NS + "created");

  public static final Property curationStatusDescription = ResourceFactory.createProperty(NS + "curationStatusDescription");

  public static final Property definitionSql = ResourceFactory.createProperty(NS + "definitionSql");

  public static final Property description = ResourceFactory.createProperty(NS + "description");

  public static final Property expressionFormula = ResourceFactory.createProperty(NS + "expressionFormula");

  public static final Property foreignKeyName = ResourceFactory.createProperty(NS + "foreignKeyName");

  public static final Property functionDefinition = ResourceFactory.createProperty(NS + "functionDefinition");

  public static final Property hasCatalogContext = ResourceFactory.createProperty(NS + "hasCatalogContext");

  public static final Property hasChildContainer = ResourceFactory.createProperty(NS + "hasChildContainer");

  public static final Property hasColumn = ResourceFactory.createProperty(NS + "hasColumn");

  /**
   * This class declares no link between hasDatabaseType and the DB_TYPE_ individuals, or between
   * hasJdbcType and any value. Any pairing is made by the code that writes the statements.
   */
  public static final Property hasDatabaseType = ResourceFactory.createProperty(NS + "hasDatabaseType");

  public static final Property hasCurationStatusType = ResourceFactory.createProperty(NS + "hasCurationStatusType");

  public static final Property hasFile = ResourceFactory.createProperty(NS + "hasFile");

  public static final Property hasJdbcType = ResourceFactory.createProperty(NS + "hasJdbcType");

  public static final Property hasKeyColumns = ResourceFactory.createProperty(NS + "hasKeyColumns");

  public static final Property hasMetadataPresentation = ResourceFactory.createProperty(NS + "hasMetadataPresentation");

  public static final Property hasMetadataSection = ResourceFactory.createProperty(NS + "hasMetadataSection");

  public static final Property hasOwner = ResourceFactory.createProperty(NS + "hasOwner");

  public static final Property hasPrimaryStatusClass = ResourceFactory.createProperty(NS + "hasPrimaryStatusClass");

  public static final Property hasRecord = ResourceFactory.createProperty(NS + "hasRecord");

  public static final Property hasRelationshipPresentation = ResourceFactory.createProperty(NS + "hasRelationshipPresentation");

  public static final Property hasSchema = ResourceFactory.createProperty(NS + "hasSchema");

  public static final Property hasSourceColumns = ResourceFactory.createProperty(NS + "hasSourceColumns");

  public static final Property hasTable = ResourceFactory.createProperty(NS + "hasTable");

  public static final Property hasTargetColumns = ResourceFactory.createProperty(NS + "hasTargetColumns");

  public static final Property hostedOn = ResourceFactory.createProperty(NS + "hostedOn");

  public static final Property localId = ResourceFactory.createProperty(NS + "localId");

  public static final Property monitorsResource = ResourceFactory.createProperty(NS + "monitorsResource");

  public static final Property primaryKeyName = ResourceFactory.createProperty(NS + "primaryKeyName");

  public static final Property procedureDefinition = ResourceFactory.createProperty(NS + "procedureDefinition");

  public static final Property rowsInsertedFrom = ResourceFactory.createProperty(NS + "rowsInsertedFrom");

  public static final Property rowsUpdatedFrom = ResourceFactory.createProperty(NS + "rowsUpdatedFrom");

  public static final Property selectsDataFrom = ResourceFactory.createProperty(NS + "selectsDataFrom");

  public static final Property sourcedDataFrom = ResourceFactory.createProperty(NS + "sourcedDataFrom");

  public static final Property title = ResourceFactory.createProperty(NS + "title");

  public static final Property usesRelationshipTerm = ResourceFactory.createProperty(NS + "usesRelationshipTerm");

  public static final Property usesResourceTerm = ResourceFactory.createProperty(NS + "usesResourceTerm");

  /** The type of ResourceCurationStatus's status type setter; nothing names one, so it has no values. */
  public enum ResourceCurationStatusTypeEnum {
  }

  /**
   * Each call returns a new generator holding the given model and IRI base; nothing is shared
   * between generators. Code outside org.garvora can only get a generator this way, because the
   * constructor is package-private.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  /**
   * Database resources are identified by context, subcontext, location (host and port), database
   * id and the names below it. The IRI is the type marker and an MD5 hash of those parts, so equal
   * parts give equal IRIs and a null part hashes like "".
   */
  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    /**
     * Handed to each Impl constructor, so every object from one generator is built on this model.
     */
    private final Model model;

    /**
     * Passed as the first argument of every coinIriFromHash call in this class and never changed
     * after construction.
     */
    private final String iriBase;

    /**
     * Package-private, so code in other packages must go through statefulGenerator.
     */
    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    /**
     * Returns only the IRI string and touches no model, so a caller can compute the IRI of a
     * database it refers to without creating a typed object. The db marker keeps this IRI apart
     * from a schema, table or column IRI coined from a longer run of the same parts.
     */
    public String coinDatabaseIri(String context, String subContext, String location, String id) {
      return coinIriFromHash(iriBase, "db", context, subContext, location, id);
    }

    /**
     * Each call builds a new DatabaseImpl. Two calls with equal parts give two separate Java
     * objects over one IRI in the same model.
     */
    public Database generateDatabase(String context, String subContext, String location, String id) {
      var iri = coinDatabaseIri(context, subContext, location, id);
      return new DatabaseImpl(model, iri);
    }

    /**
     * Takes the database's four parts followed by the schema name, so a schema IRI can be
     * recomputed from the same values used to coin its database.
     */
    public String coinDatabaseSchemaIri(String context, String subContext, String location, String id, String schema) {
      return coinIriFromHash(iriBase, "sch", context, subContext, location, id, schema);
    }

    public DatabaseSchema generateDatabaseSchema(String context, String subContext, String location, String id, String schema) {
      var iri = coinDatabaseSchemaIri(context, subContext, location, id, schema);
      return new DatabaseSchemaImpl(model, iri);
    }

    /**
     * Tables and views share this tbl IRI (see generateDatabaseView). For example, a table orders
     * and a view orders in schema sales of the same database get the same IRI.
     */
    public String coinDatabaseTableIri(String context, String subContext, String location, String id, String schema, String table) {
      return coinIriFromHash(iriBase, "tbl", context, subContext, location, id, schema, table);
    }

    public DatabaseTable generateDatabaseTable(String context, String subContext, String location, String id, String schema, String table) {
      var iri = coinDatabaseTableIri(context, subContext, location, id, schema, table);
      return new DatabaseTableImpl(model, iri);
    }

    /**
     * A view shares the table IRI, so lineage that names a view as a table source finds it.
     */
    public DatabaseView generateDatabaseView(String context, String subContext, String location, String id, String schema, String view) {
      // Calls coinDatabaseTableIri rather than using a view marker, so this differs from
      // generateDatabaseTable only in the Impl type it returns.
      var iri = coinDatabaseTableIri(context, subContext, location, id, schema, view);
      return new DatabaseViewImpl(model, iri);
    }

    /**
     * Takes seven parts: the table's six plus the column name. The col marker keeps a column's IRI
     * apart from its table's IRI even though it repeats all of the table's parts.
     */
    public String coinDatabaseColumnIri(String context, String subContext, String location, String id, String schema, String table, String column) {
      return coinIriFromHash(iriBase, "col", context, subContext, location, id, schema, table, column);
    }

    public DatabaseColumn generateDatabaseColumn(String context, String subContext, String location, String id, String schema, String table, String column) {
      var iri = coinDatabaseColumnIri(context, subContext, location, id, schema, table, column);
      return new DatabaseColumnImpl(model, iri);
    }

    public PrimaryKey generatePrimaryKey(String context, String subContext, String location, String id, String schema, String table) {
      // Uses the same six parts as the table but the pk marker, so a given table yields exactly
      // one primary-key IRI, and it differs from the table's own IRI.
      var iri = coinIriFromHash(iriBase, "pk", context, subContext, location, id, schema, table);
      return new PrimaryKeyImpl(model, iri);
    }

    public ForeignKey generateForeignKey(String context, String subContext, String location, String id, String schema, String table, String name) {
      // The foreign-key name is the seventh part, so keys on one table differ by name, while two
      // keys with the same name on that table share one IRI.
      var iri = coinIriFromHash(iriBase, "fk", context, subContext, location, id, schema, table, name);
      return new ForeignKeyImpl(model, iri);
    }

    /**
     * A stored procedure and a function with the same routine name in one schema get different
     * IRIs, because only their markers, proc and func, differ.
     */
    public String coinDatabaseStoredProcedureIri(String context, String subContext, String location, String id, String schema, String routine) {
      return coinIriFromHash(iriBase, "proc", context, subContext, location, id, schema, routine);
    }

    /**
     * Takes the same parts as coinDatabaseStoredProcedureIri and returns the IRI string only; no
     * Impl is built here.
     */
    public String coinDatabaseFunctionIri(String context, String subContext, String location, String id, String schema, String routine) {
      return coinIriFromHash(iriBase, "func", context, subContext, location, id, schema, routine);
    }
  }
}
