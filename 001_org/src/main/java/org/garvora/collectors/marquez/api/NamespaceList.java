/*
 * Jackson-decoded list of Marquez namespaces; an absent list stays empty.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class NamespaceList {
    private List<Namespace> namespaces = Collections.emptyList();
}
