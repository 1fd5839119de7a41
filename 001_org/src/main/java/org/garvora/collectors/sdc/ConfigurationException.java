/*
 * A classification adapter's settings are unusable (e.g. no or a malformed base URL, missing
 * credentials); thrown by the adapters' constructors and validateConfiguration.
 */
package org.garvora.collectors.sdc;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
