/*
 * The body of the v2 session check: the user name and the session ID to check, typed as a
 * validatedToken.
 */
package org.garvora.collectors.informatica.cdi.api.model.login;

import com.fasterxml.jackson.annotation.JsonProperty;

public record SessionValidate(String userName, String icToken) {

    @JsonProperty("@type")
    public String type() {
        return "validatedToken";
    }
}
