/*
 * The collectors' unchecked failure; it is the spi's CollectorException, so KosCollector.collect
 * callers catch both.
 */
package org.garvora;

public class CollectorException extends org.garvora.spi.exceptions.CollectorException {

    public CollectorException(String message) {
        super(message);
    }

    public CollectorException(String message, Throwable cause) {
        super(message, cause);
    }
}
