/*
 * One version of a subject as the schema registry gives it: global id, subject, version, schema
 * type (absent for Avro, so AVRO by default), the raw schema text (JSON "schema") and the
 * references it makes. The API client puts the schemas it fetched for those references into
 * getResolvedReferences, keyed by reference name.
 */
package org.garvora.collectors.kafka.api.confluent_schemaregistry;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredSchema {

    private int id;

    private String subject;

    private int version;

    private SchemaType schemaType = SchemaType.AVRO;

    @JsonProperty("schema")
    private String rawSchema;

    private List<SchemaReference> references = new ArrayList<>();

    @JsonIgnore
    private final Map<String, RegisteredSchema> resolvedReferences = new LinkedHashMap<>();

    /**
     * The resolved referenced schemas, each after the schemas it references in turn, and this
     * schema last; a schema referenced twice appears twice.
     */
    @JsonIgnore
    public List<RegisteredSchema> getWithReferences() {
        List<RegisteredSchema> ret = new ArrayList<>();
        resolvedReferences.values().forEach(referenced -> ret.addAll(referenced.getWithReferences()));
        ret.add(this);
        return ret;
    }
}
