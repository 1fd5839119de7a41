/*
 * The provider's JSON configuration: keys and credentials mapped onto the command's options, and
 * the spi collector that runs with the resulting config.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.io.Closer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.garvora.spi.KosRdfFormat;
import org.junit.jupiter.api.Test;

class AbstractKosCollectorProviderTest {

    /**
     * One provider serves all calls in a test, and the second test depends on that: the collector
     * it creates runs with whatever config the latest createConfigObject call produced.
     */
    private final TestCollector.Provider provider = new TestCollector.Provider();

    @Test
    void mapsKeysAndCredentialsOntoOptions() throws Exception {
        try (var closer = Closer.create()) {
            // The config JSON exercises each mapping. "db" fills name through TestCollector's key
            // mapping, so the result is "sales" and not the "name" key's value. The string "false"
            // still gives a false flag. "unknown" is accepted without error, and "catalog-name"
            // fills catalogName. In the credentials, user_name and password fill user and
            // password, while api_key's string value is written to a file whose path becomes
            // keyFile.
            var config = provider.createConfigObject(
                "{\"db\":\"sales\",\"name\":\"ignored\",\"tag\":[\"a\",\"b\"],\"deep\":\"false\",\"unknown\":1,\"catalog-name\":\"c1\"}",
                "{\"user_name\":\"ann\",\"password\":\"pw\",\"api_key\":\"{\\\"k\\\":1}\"}", closer);
            assertEquals("sales", config.getName());
            assertEquals("c1", config.getCatalogName());
            assertEquals(List.of("a", "b"), config.getTags());
            assertFalse(config.isDeep());
            assertEquals("ann", config.getUser());
            assertEquals("pw", config.getPassword());
            assertEquals("{\"k\":1}", Files.readString(config.getKeyFile()));
            // Closing the closer deletes the key file, so a file written from a credential lives
            // only as long as its closer.
            closer.close();
            assertFalse(Files.exists(config.getKeyFile()));
        }
        // Null credentials are accepted, and a real JSON boolean sets the flag too.
        assertTrue(provider.createConfigObject("{\"db\":\"x\",\"deep\":true}", null, Closer.create()).isDeep());
        // An empty credentials object leaves user unset (null).
        assertNull(provider.createConfigObject("{\"db\":\"x\"}", "{}", Closer.create()).getUser());
    }

    @Test
    void spiCollectorRunsWithTheCreatedConfig() {
        var out = new ByteArrayOutputStream();
        // Before any config has been created, collect fails with CollectorException rather than
        // running.
        assertThrows(CollectorException.class, () -> provider.createCollector(out, KosRdfFormat.NTRIPLES).collect("local", "x"));
        // Only after this call does collect succeed, writing the database title as the literal
        // "sales" that ends an N-Triples line.
        provider.createConfigObject("{\"db\":\"sales\",\"iri-base\":\"https://example.org/\"}", "{}", Closer.create());
        provider.createCollector(out, KosRdfFormat.NTRIPLES).collect("local", "sales");
        assertTrue(out.toString().contains("\"sales\" ."), out.toString());
    }
}
