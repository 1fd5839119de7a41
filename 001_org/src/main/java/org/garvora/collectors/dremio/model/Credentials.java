/*
 * The answer of the REST API's login: the token later requests carry.
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Credentials {
    private String token;
}
