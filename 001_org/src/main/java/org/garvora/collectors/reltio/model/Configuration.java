/*
 * A Reltio tenant's configuration, as GET {tenant}/configuration gives it; ReltioApi only reads
 * and returns it, so no member is bound yet.
 */
package org.garvora.collectors.reltio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {
}
