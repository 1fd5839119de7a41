/*
 * Test support: runs a JDBC collector command from the program's start, or opens a connection,
 * against a stand-in driver of the stubs module seeded from a test script, and finds resources in
 * the RDF written.
 */
package org.garvora.collectors.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.jdbc.HsqldbStandInDriver;

public final class StandInRun {

    private StandInRun() {
    }

    /**
     * The model the command writes when run with the stand-in seeded from the script (a test
     * resource); the run must succeed.
     */
    public static Model run(String script, Path dir, String... args) throws Exception {
        Path out = dir.resolve("out.ttl");
        String[] all = Stream.concat(Stream.of(args), Stream.of("-o", out.toString())).toArray(String[]::new);
        System.setProperty(HsqldbStandInDriver.SCRIPT_PROPERTY, path(script));
        try {
            assertEquals(0, KosCollectorsCommand.commandLine().execute(all));
        } finally {
            System.clearProperty(HsqldbStandInDriver.SCRIPT_PROPERTY);
        }
        return RDFDataMgr.loadModel(out.toString());
    }

    public static Connection connect(String script, String url, String user, String password) throws SQLException, URISyntaxException {
        System.setProperty(HsqldbStandInDriver.SCRIPT_PROPERTY, path(script));
        try {
            return DriverManager.getConnection(url, user, password);
        } finally {
            System.clearProperty(HsqldbStandInDriver.SCRIPT_PROPERTY);
        }
    }

    private static String path(String script) throws URISyntaxException {
        return Path.of(StandInRun.class.getResource(script).toURI()).toString();
    }

    /**
     * The titles of the resources of the type.
     */
    public static List<String> titles(Model model, Resource type) {
        return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(KosTerms.title).getString()).toList().stream().sorted().toList();
    }

    /**
     * The one resource of the type with the title.
     */
    public static Resource titled(Model model, Resource type, String title) {
        List<Resource> found = model.listSubjectsWithProperty(RDF.type, type).filterKeep(r -> r.hasProperty(KosTerms.title, title)).toList();
        assertEquals(1, found.size(), "resources of " + type + " titled " + title);
        return found.getFirst();
    }
}
