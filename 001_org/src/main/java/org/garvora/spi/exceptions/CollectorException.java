/*
 * Unchecked exception whose constructors all delegate to the message-and-cause form, which
 * attaches a cause only when one is given.
 */
package org.garvora.spi.exceptions;

public class CollectorException extends RuntimeException {

	public CollectorException() {
		this(null, null);
	}

	public CollectorException(String message) {
		this(message, null);
	}

	public CollectorException(Throwable cause) {
		this(cause != null ? cause.getMessage() : null, cause);
	}

	public CollectorException(String message, Throwable cause) {
		super(message);
		if (cause != null) {
			super.initCause(cause);
		}
	}
}
