/*
 * How SELECTs parsed by JSqlParser resolve against a database (an in-memory Derby, through the
 * Derby context): aliases, * and t.*, calculated columns, FROM and WITH sub-selects, set
 * operations, and column or table names the database does not have; and the parsing time limit.
 */
package org.garvora.collectors.jdbc.parsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.derby.DerbyCollectorContext;
import org.garvora.collectors.jdbc.derby.DerbyUtil;
import org.garvora.events.EventReporter;
import org.garvora.events.KosCollectorEvent;
import org.junit.jupiter.api.Test;

/**
 * Creates tables S.A and S.B, then parses SELECTs with the SqlParser of a DerbyCollectorContext
 * and resolves them against the database through a SelectResolutionContext. Result columns are
 * flattened to one string so that whole lines of names, formulas and source columns can be
 * compared at once. Warnings for unknown names are read back from the EventReporter the context
 * shares with the parser. A second test builds an expression nested deeply enough to pass a
 * one-second parse limit and checks that the call returns null promptly with a single warning.
 */
class JSqlParserTest {

    /**
     * Each column is formatted as NAME, then "=formula" if it is an expression, then "<-" and its
     * sources as TABLE.COLUMN, sorted so set order cannot change the text. For example, a.id +
     * b.amount becomes "2=a.id + b.amount<-A.ID,B.AMOUNT". Columns are joined by " | ".
     */
    private static String columns(List<SelectResultColumn> columns) {
        return columns.stream().map(c -> c.getName() + (c.isExpressionColumn() ? "=" + c.getExpressionFormula() : "") + "<-"
                + c.getSourceColumns().stream().map(s -> s.getTableName() + "." + s.getName()).sorted().collect(Collectors.joining(",")))
                .collect(Collectors.joining(" | "));
    }

    @Test
    void aliasesStarsExpressionsSubSelectsAndUnknownNames() throws Exception {
        try (ResilientConnection connection = DerbyUtil.getResilientConnection("kos_resolution");
             Statement statement = connection.getConnection().createStatement()) {
            statement.execute("create schema s");
            statement.execute("create table s.a (id int, name varchar(10))");
            statement.execute("create table s.b (id int, a_id int, amount int)");
        }
        DerbyCollectorContext context = new DerbyCollectorContext();
        EventReporter reporter = new EventReporter();
        SelectResolutionContext resolution = new SelectResolutionContext.Factory(null).builder()
                .connectionProvider(() -> DerbyUtil.getResilientConnection("kos_resolution")).databaseName("kos_resolution")
                .collectorContext(context).schemaName("S").eventReporter(reporter).build();
        SqlParser parser = context.getSqlParser(reporter, 30);

        // The unaliased expression is named by its position, "2". The b.* item expands to B's
        // columns in table order: ID, A_ID, AMOUNT.
        ParsedSelect select = parser.parseSelectStatement("select a.name as customer, a.id + b.amount, b.* from s.a a join b on b.a_id = a.id");
        assertTrue(select.resolve(resolution));
        assertEquals("CUSTOMER<-A.NAME | 2=a.id + b.amount<-A.ID,B.AMOUNT | ID<-B.ID | A_ID<-B.A_ID | AMOUNT<-B.AMOUNT", columns(select.getResultColumns()));

        // Sources merge by position across the UNION, and names come from the first branch. TOTAL
        // gets B.AMOUNT through the WITH column t.total and sum(amount). It also gets A.ID from
        // the second branch's id, which gives "TOTAL<-A.ID,B.AMOUNT".
        select = parser.parseSelectStatement("with t (a_id, total) as (select a_id, sum(amount) from s.b group by a_id)"
                + " select x.name, t.total from (select id, name from s.a) x join t on t.a_id = x.id union select name, id from s.a");
        assertTrue(select.resolve(resolution));
        assertEquals("NAME<-A.NAME | TOTAL<-A.ID,B.AMOUNT", columns(select.getResultColumns()));

        // Each unknown column keeps an empty source list. The literal becomes expression column 3
        // with no sources. * expands only the known table a, while the missing table m adds
        // nothing except a warning.
        select = parser.parseSelectStatement("select nope, a.nothing, '12:30', * from s.a a, s.missing m");
        assertTrue(select.resolve(resolution));
        assertEquals("NOPE<- | NOTHING<- | 3='12:30'<- | ID<-A.ID | NAME<-A.NAME", columns(select.getResultColumns()));
        Set<String> warnings = reporter.getEvents().stream().map(KosCollectorEvent::getMessage).collect(Collectors.toSet());
        assertTrue(warnings.stream().anyMatch(w -> w.contains("NOPE")), warnings::toString);
        assertTrue(warnings.stream().anyMatch(w -> w.contains("NOTHING") && w.contains("not found in table")), warnings::toString);
        assertTrue(warnings.stream().anyMatch(w -> w.contains("s.missing")), warnings::toString);

        // Unparseable SQL returns null instead of throwing, and the failure is reported as the
        // latest event.
        assertNull(parser.parseSelectStatement("select from where"));
        assertTrue(reporter.getEvents().getLast().getMessage().startsWith("Unable to parse SELECT statement"));
    }

    @Test
    void sqlTheParserTakesTooLongOnIsStoppedAtTheTimeLimitWithAWarning() {
        // Thirteen levels of CASE are built, each wrapping the previous expression, to make input
        // the parser cannot finish within the one-second limit.
        String expression = "a";
        for (int i = 0; i < 13; i++) {
            expression = "(case when " + expression + " > 1 then (" + i + ") else 2 end)";
        }
        EventReporter reporter = new EventReporter();
        long start = System.nanoTime();
        // The limit is 1 second. try-with-resources closes the parser when the block ends.
        try (SqlParser parser = new DerbyCollectorContext().getSqlParser(reporter, 1)) {
            assertNull(parser.parseSelectStatement("select " + expression + " from t"));
        }
        // Returning well within 5 seconds shows the parse was stopped at the limit rather than run
        // to the end.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        // Exactly one event is expected: the timeout warning, with no separate parse-failure
        // event.
        assertEquals(1, reporter.getEvents().size());
        assertTrue(reporter.getEvents().getFirst().getMessage().startsWith("Parsing SQL took longer than 1 seconds"));
    }
}
