/*
 * The PostgreSQL harvest's rules against the test PostgreSQL: which schemas are harvested, and
 * the primary and foreign keys, read per schema (PostgreSQL's way) or per table (the base's way);
 * and the AWS IAM login, whose token is signed locally.
 */
package org.garvora.collectors.postgres;

import static org.garvora.collectors.postgres.PostgresTestDatabase.column;
import static org.garvora.collectors.postgres.PostgresTestDatabase.keyColumns;
import static org.garvora.collectors.postgres.PostgresTestDatabase.titled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;

import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Runs the PostgreSQL collector in-process over throwaway databases to check schema selection, the
 * order of key columns, and the connection properties for AWS IAM login. The schema test reuses
 * one database for several collect calls with different options and compares the set of harvested
 * schema titles each time. The key test runs twice through a subclass that forces
 * supportsSchemaLevelKeyHarvesting each way, so reading keys per schema and per table must give
 * the same key resources and column order. The IAM test never connects; it only asks the collector
 * for the connection properties.
 */
class PostgresqlCollectorTest {

    /**
     * Returns a set, so neither order nor duplicate titles are checked by its callers.
     */
    private static Set<String> schemas(Model model) {
        return model.listSubjectsWithProperty(RDF.type, KosTerms.DatabaseSchema)
                .mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }

    @Test
    void schemasFollowTheIncludeExcludeAndAllSchemasOptions() throws Exception {
        try (var db = new PostgresTestDatabase("kos_schema_test",
                "create schema shop", "create schema shop_archive", "create schema staging",
                "create table public.t (id int)", "create table shop_archive.t (id int)")) {
            // With no schema option, only public is harvested, although three other schemas exist.
            assertEquals(Set.of("public"), schemas(db.collect()));
            // % works as a wildcard: shop% matches shop and shop_archive, and the exclusion
            // %archive then removes shop_archive, leaving only shop.
            assertEquals(Set.of("shop"), schemas(db.collect("--schema", "shop%", "--exclude-schema", "%archive")));
            // --all-schemas would also bring in PostgreSQL's own pg_ schemas, which pg% removes.
            // information_schema stays out unless the next option asks for it.
            assertEquals(Set.of("public", "shop", "shop_archive", "staging"), schemas(db.collect("--all-schemas", "--exclude-schema", "pg%", "--disable-lineage")));
            assertEquals(Set.of("public", "shop", "shop_archive", "staging", "information_schema"),
                    schemas(db.collect("--all-schemas", "--include-information-schema", "--exclude-schema", "pg%", "--disable-lineage")));
            // public.t and shop_archive.t share a title, so harvesting only shop_archive is what
            // lets titled find exactly one t.
            Resource table = titled(db.collect("--schema", "shop_archive"), KosTerms.DatabaseTable, "t");
            assertEquals(Set.of("id"), table.listProperties(KosTerms.hasColumn).mapWith(s -> s.getResource().getProperty(KosTerms.title).getString()).toSet());
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void compositeAndCrossSchemaKeysKeepTheirColumnOrder(boolean perSchema) throws Exception {
        // An anonymous subclass overrides the switch between reading keys for a whole schema at
        // once and reading them table by table; the parameter picks which one.
        Function<Model, PostgresqlCollector> collector = model -> new PostgresqlCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), model) {
            @Override
            protected boolean supportsSchemaLevelKeyHarvesting() {
                return perSchema;
            }
        };
        // region's primary key lists code before country, the reverse of their order in the table,
        // and store_region references (code, country). The expected lists below follow the order
        // in each key's definition, not the order of the table's columns.
        try (var db = new PostgresTestDatabase("kos_key_test",
                "create schema ref", "create table ref.country (code char(2) primary key)",
                "create schema k",
                "create table k.region (country char(2) references ref.country (code), code varchar(5), name text, primary key (code, country))",
                "create table k.store (id serial primary key, country char(2), region_code varchar(5),"
                        + " constraint store_region foreign key (region_code, country) references k.region (code, country))")) {
            // Only schema k is harvested, so the cross-schema key's target in ref has to be
            // matched by IRI instead of through a harvested table.
            Model model = db.collect(collector, db.password, "--schema", "k");
            Resource region = titled(model, KosTerms.DatabaseTable, "region");
            Resource store = titled(model, KosTerms.DatabaseTable, "store");

            // region_pkey is PostgreSQL's default name for region's unnamed primary key.
            Resource regionKey = model.listSubjectsWithProperty(KosTerms.primaryKeyName, "region_pkey").next();
            assertEquals(List.of(column(region, "code"), column(region, "country")), keyColumns(regionKey, KosTerms.hasKeyColumns));
            Resource storeRegion = model.listSubjectsWithProperty(KosTerms.foreignKeyName, "store_region").next();
            assertEquals(List.of(column(store, "region_code"), column(store, "country")), keyColumns(storeRegion, KosTerms.hasSourceColumns));
            assertEquals(List.of(column(region, "code"), column(region, "country")), keyColumns(storeRegion, KosTerms.hasTargetColumns));

            // region_country_fkey is the default name PostgreSQL gives the inline references
            // clause on region.country.
            Resource regionCountry = model.listSubjectsWithProperty(KosTerms.foreignKeyName, "region_country_fkey").next();
            // The expected IRI is minted with the same generator and the same parts: host:port,
            // database, schema, table and column. This lets the check compare identifiers even
            // though ref is not harvested.
            String countryCode = KosTerms.statefulGenerator(model, "https://open-kos.org/data/")
                    .coinDatabaseColumnIri(null, null, db.host + ":" + db.port, db.name, "ref", "country", "code");
            assertEquals(List.of(model.createResource(countryCode)), keyColumns(regionCountry, KosTerms.hasTargetColumns));
            // The schema has exactly two foreign keys, region_country_fkey and store_region, so
            // neither way of reading keys may write a key twice.
            assertEquals(2, model.listSubjectsWithProperty(RDF.type, KosTerms.ForeignKey).toList().size());
        }
    }

    @Test
    void awsIamAuthenticationReplacesThePasswordWithASignedTokenAndRefusesAPassword() {
        // No database is needed here, because getConnectionProperties only builds properties from
        // the config.
        PostgresqlCollector collector = PostgresTestDatabase.collector(ModelFactory.createDefaultModel());
        // No port is set, so the token must carry the default port 5432.
        PostgresqlConfig config = PostgresqlConfig.builder().host("db.example").user("svc").enableAwsIamAuthentication(true)
                .awsRegion("eu-west-1").awsAccessKeyId("AKIDEXAMPLE").awsSecretAccessKey("secret").build();

        String token = collector.getConnectionProperties(config).getProperty("password");

        // The token has the form host:port/?query, with the user in DBUser and a signature
        // parameter. The assertion message prints the whole token if the check fails.
        assertTrue(token.startsWith("db.example:5432/?") && token.contains("DBUser=svc") && token.contains("X-Amz-Signature="), token);
        // Setting a password together with IAM login is refused with a CollectorException.
        assertThrows(CollectorException.class, () -> collector.getConnectionProperties(config.toBuilder().password("pw").build()));
    }
}
