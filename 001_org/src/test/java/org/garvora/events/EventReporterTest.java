/*
 * The reporter counts the warnings and errors of a run apart from its other messages.
 */
package org.garvora.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.junit.jupiter.api.Test;

class EventReporterTest {

    @Test
    void countsWarningsAndErrors() {
        var reporter = new EventReporter();
        reporter.reportInfo("started");
        reporter.reportWarning("slow");
        reporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "unparsed view", EventReporterTest.class);
        // The info message counts as neither warning nor error. Both reportWarning overloads
        // count, the error counts even with a null last argument, and getEvents keeps all four
        // messages.
        reporter.reportError(CollectorExecutionMessageTypeEnum.Connection, "refused", "check the host", null);

        assertEquals(2, reporter.getWarningCount());
        assertEquals(1, reporter.getErrorCount());
        assertEquals(4, reporter.getEvents().size());
    }
}
