/*
 * A source of the REST API's source listing; no field of it is read yet.
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceDetails {
}
