/*
 * A reference from one registered schema to another: the name the referencing schema uses for it
 * (an Avro full name, a JSON $ref or a Protobuf import) and the subject and version it is
 * registered under.
 */
package org.garvora.collectors.kafka.api.confluent_schemaregistry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchemaReference {

    private String name;

    private String subject;

    private int version;
}
