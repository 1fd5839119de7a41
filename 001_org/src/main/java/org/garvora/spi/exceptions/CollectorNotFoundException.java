/*
 * Checked exception built the same way: a cause-only call reuses that cause's message, or null
 * when the cause is null.
 */
package org.garvora.spi.exceptions;

public class CollectorNotFoundException extends Exception {

	public CollectorNotFoundException() {
		this(null, null);
	}

	public CollectorNotFoundException(String message) {
		this(message, null);
	}

	public CollectorNotFoundException(Throwable cause) {
		this(cause != null ? cause.getMessage() : null, cause);
	}

	public CollectorNotFoundException(String message, Throwable cause) {
		super(message);
		if (cause != null) {
			super.initCause(cause);
		}
	}
}
