/*
 * Receives the messages of a collector run. Every form ends in reportEvent, which logs the event
 * with the logger of its source class and keeps it, so the run can count warnings and errors and
 * decide its exit code. Status updates are logged only.
 */
package org.garvora.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageLevelEnum;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.slf4j.LoggerFactory;

/**
 * The reportWarning, reportError and reportInfo overloads fill in absent arguments, with null or
 * the Other type, and pass down to the private report, which builds a KosCollectorEvent for
 * reportEvent. Events sit in a synchronized list, so several threads may report at once. Readers
 * get only copies through getEvents. The counts are recomputed from a fresh copy on each call
 * rather than kept as running totals.
 */
public class EventReporter {

    /**
     * Logger class for events that name no source; EventReporter itself from the public
     * constructor, another class when a subclass passes one.
     */
    private final Class<?> defaultSource;

    /**
     * Adding and copying are guarded by the wrapper's lock; iterating this list directly would
     * need manual locking, which is why readers go through getEvents.
     */
    private final List<KosCollectorEvent> events = Collections.synchronizedList(new ArrayList<>());

    public EventReporter() {
        this(EventReporter.class);
    }

    protected EventReporter(Class<?> defaultSource) {
        this.defaultSource = defaultSource;
    }

    public void reportEvent(KosCollectorEvent event) {
        // A null source on the event is replaced only for logging; the stored event keeps its null
        // source.
        var source = event.getSource() != null ? event.getSource() : defaultSource;
        var logger = LoggerFactory.getLogger(source);
        // With type T, message "Table skipped" and action "check grants" the text is "[T] Table
        // skipped (check grants)"; with neither type nor action it is just the message, and a null
        // message becomes the string "null".
        var text = (event.getType() != null ? "[" + event.getType() + "] " : "") + event.getMessage()
            + (event.getRecommendedAction() != null ? " (" + event.getRecommendedAction() + ")" : "");
        // A null level logs at info, but the stored event keeps its null level, so neither
        // getWarningCount nor getErrorCount counts it.
        var level = event.getLevel() != null ? event.getLevel() : CollectorExecutionMessageLevelEnum.Info;
        switch (level) {
            // The throwable goes to SLF4J's exception argument and is printed with its stack
            // trace; a null one is simply left out.
            case Error -> logger.error(text, event.getThrowable());
            case Warning -> logger.warn(text, event.getThrowable());
            default -> logger.info(text, event.getThrowable());
        }
        // Every event is kept, including Info ones, after it has been logged.
        events.add(event);
    }

    public void reportWarning(String message) {
        reportWarning(CollectorExecutionMessageTypeEnum.Other, message, null, null, null);
    }

    public void reportWarning(String message, Class<?> source) {
        reportWarning(CollectorExecutionMessageTypeEnum.Other, message, null, null, source);
    }

    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message) {
        reportWarning(type, message, null, null, null);
    }

    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message, Class<?> source) {
        reportWarning(type, message, null, null, source);
    }

    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction) {
        reportWarning(type, message, recommendedAction, null, null);
    }

    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction, Class<?> source) {
        reportWarning(type, message, recommendedAction, null, source);
    }

    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction, Throwable throwable) {
        reportWarning(type, message, recommendedAction, throwable, null);
    }

    /**
     * Every reportWarning overload ends here with the Warning level.
     */
    public void reportWarning(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction, Throwable throwable, Class<?> source) {
        report(CollectorExecutionMessageLevelEnum.Warning, type, message, recommendedAction, throwable, source);
    }

    public void reportError(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction, Throwable throwable) {
        reportError(type, message, recommendedAction, throwable, null);
    }

    public void reportError(CollectorExecutionMessageTypeEnum type, String message, String recommendedAction, Throwable throwable, Class<?> source) {
        report(CollectorExecutionMessageLevelEnum.Error, type, message, recommendedAction, throwable, source);
    }

    public void reportInfo(String message) {
        reportInfo(CollectorExecutionMessageTypeEnum.Other, message);
    }

    public void reportInfo(CollectorExecutionMessageTypeEnum type, String message) {
        report(CollectorExecutionMessageLevelEnum.Info, type, message, null, null, null);
    }

    public void reportStatusUpdateInfo(String message) {
        reportStatusUpdateInfo(message, null);
    }

    /**
     * Logged at info but never stored, so status updates are absent from getEvents and the counts.
     */
    public void reportStatusUpdateInfo(String message, Class<?> source) {
        LoggerFactory.getLogger(source != null ? source : defaultSource).info(message);
    }

    /**
     * List.copyOf snapshots through the wrapper's synchronized toArray and returns an unmodifiable
     * list.
     */
    public List<KosCollectorEvent> getEvents() {
        return List.copyOf(events);
    }

    public long getWarningCount() {
        return count(CollectorExecutionMessageLevelEnum.Warning);
    }

    public long getErrorCount() {
        return count(CollectorExecutionMessageLevelEnum.Error);
    }

    private long count(CollectorExecutionMessageLevelEnum level) {
        // Enum levels compare by identity; each call copies the whole event list.
        return getEvents().stream().filter(e -> e.getLevel() == level).count();
    }

    /**
     * A null source here is resolved to defaultSource later, in reportEvent.
     */
    private void report(CollectorExecutionMessageLevelEnum level, CollectorExecutionMessageTypeEnum type, String message,
                        String recommendedAction, Throwable throwable, Class<?> source) {
        reportEvent(KosCollectorEvent.builder()
            .level(level)
            .type(type)
            .message(message)
            .recommendedAction(recommendedAction)
            .throwable(throwable)
            .source(source)
            .build());
    }
}
