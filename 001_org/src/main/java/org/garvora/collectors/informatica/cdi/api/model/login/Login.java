/*
 * The answer to the v3 login: the user's session ID and the products of the organization, each
 * with the base URL of its REST API. The plain mapper that reads it fails on unknown properties,
 * so every class here ignores them.
 */
package org.garvora.collectors.informatica.cdi.api.model.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {

    private UserInfo userInfo;

    private List<Product> products = List.of();

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfo {
        private String sessionId;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Product {
        private String name;
        private String baseApiUrl;
    }
}
