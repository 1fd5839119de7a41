/*
 * The answer to the v2 session check: whether the session ID is still valid.
 */
package org.garvora.collectors.informatica.cdi.api.model.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {

    @JsonProperty("isValidToken")
    private boolean validToken;
}
