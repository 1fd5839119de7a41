/*
 * The schema formats a schema registry holds; each constant's name is the registry's own name
 * for it (the JSON "schemaType"), which toString gives.
 */
package org.garvora.collectors.kafka.api.confluent_schemaregistry;

public enum SchemaType {
    AVRO, JSON, PROTOBUF
}
