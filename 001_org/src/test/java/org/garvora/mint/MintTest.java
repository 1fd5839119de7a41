/*
 * The IRI mints: equal parameters give one IRI and other parameters another; the factory hands
 * out the mint beside a parameters class; a BigQuery table gets the IRI the lineage writers coin.
 */
package org.garvora.mint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.BigQueryKosTerms;
import org.garvora.KosTerms;
import org.garvora.bigquery.BigqueryTableIriParameters;
import org.garvora.bigquery.BigqueryTableMint;
import org.garvora.kos.QlikReplicateEndpointIriParameters;
import org.garvora.kos.QlikReplicateEndpointMint;
import org.junit.jupiter.api.Test;

class MintTest {

    /**
     * Only the endpoint name varies, with context and server fixed, so any difference in IRI comes
     * from the name alone.
     */
    private static QlikReplicateEndpointIriParameters endpoint(String name) {
        return QlikReplicateEndpointIriParameters.builder().context("c").serverName("s").endpointName(name).build();
    }

    @Test
    void equalParametersCoinTheSameIriAndOthersAnother() {
        var factory = new MintFactory();
        // The factory picks the mint from the parameters class, here handing out a
        // QlikReplicateEndpointMint.
        var mint = factory.getMintFor(QlikReplicateEndpointIriParameters.class);
        assertInstanceOf(QlikReplicateEndpointMint.class, mint);
        // A second lookup returns the very same instance, so the factory reuses one mint per
        // parameters class.
        assertSame(mint, factory.getMintFor(QlikReplicateEndpointIriParameters.class));

        // Parameters built separately with equal values coin equal IRIs, so the IRI depends on the
        // values, not on which object is passed.
        var iri = mint.coinIri("https://x/", endpoint("e1"));
        assertEquals(iri, mint.coinIri("https://x/", endpoint("e1")));
        assertNotEquals(iri, mint.coinIri("https://x/", endpoint("e2")));
    }

    @Test
    void bigqueryTableGetsTheIriOfTheLineageWriters() {
        // The BigQuery parameters map the project to dbLocation and the dataset to dbId.
        var table = BigQueryKosTerms.statefulGenerator(ModelFactory.createDefaultModel(), "https://x/")
            .generateBigqueryTable(BigqueryTableIriParameters.builder()
                .context("c").subcontext("s").dbLocation("project").dbId("dataset").table("t").build(),
                new BigqueryTableMint());
        // The same values go to coinDatabaseTableIri in the order context, subcontext, location,
        // id, then table. The BigQuery parameters set nothing for the fifth argument, so null is
        // passed there.
        var lineageIri = KosTerms.statefulGenerator(ModelFactory.createDefaultModel(), "https://x/")
            .coinDatabaseTableIri("c", "s", "project", "dataset", null, "t");
        // The two generators use separate models, so only the IRI strings are compared. Lineage
        // written with coinDatabaseTableIri thus points at the same table resource.
        assertEquals(lineageIri, table.getWrappedResource().getURI());
    }
}
