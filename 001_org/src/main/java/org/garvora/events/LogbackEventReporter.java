/*
 * An EventReporter whose messages are logged under the given class when they name no source of
 * their own; used by API clients that are made outside a collector run.
 */
package org.garvora.events;

public class LogbackEventReporter extends EventReporter {

    private LogbackEventReporter(Class<?> source) {
        super(source);
    }

    public static LogbackEventReporter forSource(Class<?> source) {
        return new LogbackEventReporter(source);
    }
}
