/*
 * The body of the v3 login request: the user name and password of the API user.
 */
package org.garvora.collectors.informatica.cdi.api.model.login;

public record Credentials(String username, String password) {
}
