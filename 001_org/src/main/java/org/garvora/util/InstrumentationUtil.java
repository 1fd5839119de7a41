/*
 * Times nested steps of a run: start pushes a labelled start time for this thread, end pops the
 * newest and logs how long that step took at debug level.
 */
package org.garvora.util;

import java.util.ArrayDeque;
import java.util.Deque;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class InstrumentationUtil {

    private record Step(String label, long startNanos) {
    }

    private static final ThreadLocal<Deque<Step>> STEPS = ThreadLocal.withInitial(ArrayDeque::new);

    public static void start(String label) {
        STEPS.get().push(new Step(label, System.nanoTime()));
    }

    public static void end() {
        var step = STEPS.get().poll();
        if (step != null) {
            log.debug("{} took {} ms", step.label(), (System.nanoTime() - step.startNanos()) / 1_000_000);
        }
    }
}
