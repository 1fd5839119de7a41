/*
 * catalog-bigquery through the program's main command against the BigQuery stand-in, started
 * in-process with a service-account key made here (a fresh RSA key, token_uri at the stand-in):
 * the project's datasets, tables and columns with policy tags and labels, which table kinds are
 * views, a policy tag the stand-in does not know, the lineage of a view's columns, and the
 * classification of a table's values by the Presidio stand-in.
 */
package org.garvora.collectors.bigquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.BigQueryKosTerms;
import org.garvora.KosTerms;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.collectors.aws.Moto;
import org.garvora.stubs.bigquery.BigQueryStub;
import org.garvora.stubs.sdc.PresidioStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BigQueryCollectorTest {

    private static final String IRI_BASE = "https://open-kos.org/data/";

    private static Model model;

    @BeforeAll
    static void harvest() throws Exception {
        Path key = Files.createTempFile("kos-bigquery-key", ".json");
        try (var stub = new BigQueryStub(new File(BigQueryCollectorTest.class.getResource("/bigquery/bigquery-stand-in.json").toURI()), 0);
             var presidio = new PresidioStub(new File(BigQueryCollectorTest.class.getResource("/sdc/presidio-recognizers.json").toURI()), 0)) {
            var keys = KeyPairGenerator.getInstance("RSA");
            keys.initialize(2048);
            String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded())
                    + "\n-----END PRIVATE KEY-----\n";
            new ObjectMapper().writeValue(key.toFile(), Map.of("type", "service_account", "project_id", "demo-project",
                    "private_key_id", "k1", "private_key", pem, "client_email", "kos@demo-project.iam.gserviceaccount.com",
                    "client_id", "1", "token_uri", stub.getUrl() + "/token"));
            System.setProperty("kos.bigquery.endpoint", stub.getUrl());
            model = Moto.run("catalog-bigquery", "--credential-file", key.toString(), "--classification-base-url", presidio.getUrl());
        } finally {
            System.clearProperty("kos.bigquery.endpoint");
            Files.deleteIfExists(key);
        }
    }

    @Test
    void catalogsTheDatasetsTablesAndColumnsWithPolicyTagsAndLabels() {
        assertEquals(Set.of("sales", "archive"), titles(BigQueryKosTerms.BigqueryDataset));
        Resource sales = model.listSubjectsWithProperty(KosTerms.title, "sales").next();
        assertEquals("US", sales.getProperty(BigQueryKosTerms.location).getString());
        Resource label = sales.getPropertyResourceValue(BigQueryKosTerms.hasLabel);
        assertEquals("finance", label.getProperty(BigQueryKosTerms.labelValue).getString());
        assertEquals("team", label.getPropertyResourceValue(BigQueryKosTerms.forLabel).getProperty(KosTerms.title).getString());
        assertEquals(Set.of("orders", "customers", "order_totals", "daily_ids", "events"), titles(BigQueryKosTerms.BigqueryTable));

        Resource email = column("orders", "email");
        assertEquals("STRING", email.getProperty(KosTerms.columnTypeName).getString());
        assertEquals("ARRAY<STRING>", column("orders", "items").getProperty(KosTerms.columnTypeName).getString());
        Resource tag = email.getPropertyResourceValue(BigQueryKosTerms.hasPolicyTag);
        assertEquals("Email", tag.getProperty(KosTerms.title).getString());
        assertTrue(tag.hasProperty(RDF.type, BigQueryKosTerms.BigqueryPolicyTag));
        assertEquals(Set.of("add_tax"), titles(KosTerms.DatabaseFunction));
        assertEquals(Set.of("reload"), titles(KosTerms.DatabaseStoredProcedure));
    }

    @Test
    void viewsAndMaterializedViewsAreViewsWithTheirSqlAndOtherKindsAreTables() {
        assertEquals(Set.of("order_totals", "daily_ids"), titles(KosTerms.DatabaseView));
        assertEquals(Set.of("orders", "customers", "events"), titles(KosTerms.DatabaseTable));
        assertTrue(table("daily_ids").getProperty(KosTerms.definitionSql).getString().startsWith("SELECT id FROM"));
    }

    @Test
    void aPolicyTagThatCannotBeReadIsKeptUnderItsName() {
        Resource tag = column("customers", "ssn").getPropertyResourceValue(BigQueryKosTerms.hasPolicyTag);
        assertEquals("projects/demo-project/locations/us/taxonomies/7/policyTags/99", tag.getProperty(KosTerms.localId).getString());
        assertFalse(tag.hasProperty(KosTerms.title));
    }

    @Test
    void writesTheLineageOfAViewsColumns() {
        assertEquals(Set.of(column("orders", "amount")), objects(column("order_totals", "doubled"), KosTerms.calculatesValueFrom));
        assertEquals(Set.of(column("customers", "name")), objects(column("order_totals", "name"), KosTerms.selectsDataFrom));
        assertEquals(Set.of(column("orders", "id")), objects(column("daily_ids", "id"), KosTerms.selectsDataFrom));
    }

    @Test
    void classifiesTheValuesOfTheTablesColumns() {
        Resource email = column("orders", "email").getPropertyResourceValue(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification);
        assertEquals("EMAIL_ADDRESS", email.getProperty(SensitiveDataClassificationKosTerms.rawClassificationLabel).getString());
        assertEquals(2, email.getProperty(SensitiveDataClassificationKosTerms.observationCount).getInt());
        assertFalse(column("orders", "id").hasProperty(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification));
    }

    private static Resource table(String name) {
        return model.getResource(KosTerms.statefulGenerator((Model) null, IRI_BASE).coinDatabaseTableIri(null, null, "demo-project", "sales", null, name));
    }

    private static Resource column(String table, String name) {
        return model.getResource(BigQueryKosTerms.statefulGenerator(null, IRI_BASE)
                .coinBigqueryDatabaseColumnIri(null, null, "demo-project", "sales", null, table, name));
    }

    private static Set<Resource> objects(Resource subject, Property property) {
        return model.listObjectsOfProperty(subject, property).mapWith(n -> n.asResource()).toSet();
    }

    private static Set<String> titles(Resource type) {
        return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }
}
