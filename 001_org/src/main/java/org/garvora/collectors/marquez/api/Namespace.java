/*
 * One Marquez namespace as listed by GET /api/v1/namespaces; only its name is read.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Namespace {
    private String name;
}
