/*
 * Runs each parse on a worker thread and gives up after the configured seconds (none when zero or
 * less): the worker is interrupted, a warning names the SQL, and the parse gives null.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.garvora.KosCollectorsTerms;
import org.garvora.events.EventReporter;

/**
 * Subclasses hand each library parse to executeWithTimeout as a supplier. One daemon worker thread
 * is created on first use and shared by every timed parse of this parser, so parses run one at a
 * time. A parse queued behind another one spends part of its time limit waiting.
 */
public abstract class AbstractTimeoutSqlParser implements SqlParser {

    protected final EventReporter eventReporter;
    private final int timeoutSeconds;
    /**
     * Guarded by this. It is null until the first timed parse, and null again after a timeout
     * discards the worker.
     */
    private ExecutorService executor;

    protected AbstractTimeoutSqlParser(EventReporter eventReporter, int timeoutSeconds) {
        this.eventReporter = eventReporter;
        this.timeoutSeconds = timeoutSeconds;
    }

    protected <T> T executeWithTimeout(String sql, Supplier<T> parse) {
        if (timeoutSeconds <= 0) {
            // The parse runs on the caller's thread, so anything it throws reaches the caller
            // instead of becoming a warning.
            return parse.get();
        }
        Future<T> future;
        ExecutorService used;
        // The executor is created and the parse submitted under one lock, so a concurrent timeout
        // cannot shut the executor down between the two steps and make submit fail.
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(runnable -> {
                    Thread thread = new Thread(runnable, "sql-parser");
                    // A daemon thread keeps a stuck parse from holding the JVM open.
                    thread.setDaemon(true);
                    return thread;
                });
            }
            used = executor;
            future = used.submit(parse::get);
        }
        try {
            return future.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // A parse that ignores the interrupt keeps its thread; the next parse gets a new one.
            future.cancel(true);
            synchronized (this) {
                // Only the executor this parse used is dropped. One that another thread has
                // already replaced stays.
                if (executor == used) {
                    executor = null;
                }
            }
            // Shutdown refuses new parses, but parses already queued on this executor still run
            // once the stuck one ends.
            used.shutdown();
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Parsing SQL took longer than %d seconds and was stopped: %s".formatted(timeoutSeconds, StringUtils.abbreviate(sql, 200)),
                    "Raise --lineage-sql-parsing-timeout to give the parser more time.", getClass());
        } catch (InterruptedException e) {
            future.cancel(true);
            // The interrupt flag is restored for the caller, and the result is null without a
            // warning.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // The cause is what the supplier itself threw.
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Unable to parse SQL: " + StringUtils.abbreviate(sql, 200), "See the log for more information.", e.getCause(), getClass());
        }
        return null;
    }

    @Override
    public synchronized void close() {
        if (executor != null) {
            // Interrupts any running parse. A later timed parse creates a fresh executor.
            executor.shutdownNow();
            executor = null;
        }
    }
}
