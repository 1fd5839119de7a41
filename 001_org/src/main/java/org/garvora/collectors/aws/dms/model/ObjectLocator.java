/*
 * The object-locator of a table-mapping rule: the schema and table it applies to, where "%" is a
 * wildcard. Jackson reads it from the hyphenated keys and ignores the others.
 */
package org.garvora.collectors.aws.dms.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectLocator {

    @JsonProperty(value = "schema-name")
    private String schemaName;

    @JsonProperty(value = "table-name")
    private String tableName;
}
