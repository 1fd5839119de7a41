/*
 * Closes what was registered with it, newest first, when it is closed itself; a failure to close
 * one resource is kept and thrown after the others are closed.
 */
package org.garvora.util;

import java.util.ArrayDeque;
import java.util.Deque;

public class AutoCloser implements AutoCloseable {

    private final Deque<AutoCloseable> resources = new ArrayDeque<>();

    public <X extends AutoCloseable> X register(X resource) {
        resources.push(resource);
        return resource;
    }

    @Override
    public void close() throws Exception {
        Exception failure = null;
        while (!resources.isEmpty()) {
            try {
                resources.pop().close();
            } catch (Exception e) {
                if (failure == null) {
                    failure = e;
                } else {
                    failure.addSuppressed(e);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
