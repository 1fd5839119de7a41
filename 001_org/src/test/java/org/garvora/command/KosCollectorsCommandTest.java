/*
 * The program start: the discovered collector commands are its subcommands, a run writes the
 * collector's RDF with the options it used, and a missing required option stops it with usage.
 */
package org.garvora.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KosCollectorsCommandTest {

    @Test
    void helpListsTheDiscoveredCommands() {
        // Help is captured in a StringWriter. This test never registers catalog-test, so it has to
        // come from the subcommands the command line found on its own.
        var out = new StringWriter();
        var commandLine = KosCollectorsCommand.commandLine();
        commandLine.setOut(new PrintWriter(out));
        assertEquals(0, commandLine.execute("--help"));
        assertTrue(out.toString().contains("catalog-test"), out.toString());
    }

    @Test
    void runWritesTheCollectedRdfAndTheUsedOptions(@TempDir Path dir) throws Exception {
        var output = dir.resolve("out.ttl");
        // A run of the test subcommand with a name, a password, an IRI base and an output file,
        // expected to exit with 0.
        assertEquals(0, KosCollectorsCommand.commandLine().execute("catalog-test", "--name", "sales",
            "--password", "s3cret", "--iri-base", "https://example.org/", "-o", output.toString()));
        var turtle = Files.readString(output);
        // The name ends up as a quoted literal and the used option as something named NameOption.
        // The password value must appear nowhere in the output.
        assertTrue(turtle.contains("\"sales\""), turtle);
        assertTrue(turtle.contains("NameOption"), turtle);
        assertFalse(turtle.contains("s3cret"), turtle);
    }

    @Test
    void missingRequiredOptionGivesUsage() {
        var err = new StringWriter();
        var commandLine = KosCollectorsCommand.commandLine();
        commandLine.setErr(new PrintWriter(err));
        // A missing required option stops the run with exit code 2 and the usage message on the
        // error stream.
        assertEquals(2, commandLine.execute("catalog-test"));
        assertTrue(err.toString().contains("Missing required option: '--name=<name>'"), err.toString());
    }
}
