/*
 * The access policies of a catalog item: whether it inherits its parent's, and the roles each
 * user or group holds on it.
 */
package org.garvora.collectors.ssrs.api;

import java.util.List;

import lombok.Data;

@Data
public class ItemPolicies {
    private Boolean inheritParentPolicy;
    private List<Policy> policies = List.of();

    @Data
    public static class Policy {
        private String groupUserName;
        private List<Role> roles = List.of();
    }

    @Data
    public static class Role {
        private String name;
    }
}
