/*
 * Lists the SASL mechanisms a cluster config may name, each holding its mechanism string. It turns
 * free text, such as a configured option value, into one of these constants.
 */
package org.garvora.collectors.kafka;

import java.util.Arrays;

import lombok.Getter;

/**
 * Supported SASL types
 */
public enum KafkaSASLType {
    PLAIN("PLAIN"), SCRAM_SHA_512("SCRAM-SHA-512");

    /**
     * These duplicate the enum strings because switch case labels must be compile-time constants,
     * and getType() is not one.
     */
    private static final String PLAIN_TYPE = "PLAIN";
    private static final String SCRAM_SHA_512_TYPE = "SCRAM-SHA-512";


    @Getter
    private final String type;

    KafkaSASLType(String type) {
        this.type = type;
    }

    /**
     * Resolves a KafkaSASLType value from a string representation.
     * <p>
     * Two types are supported: {@link #PLAIN_TYPE} and {@link #SCRAM_SHA_512_TYPE}
     *
     * @param type a type supported by KafkaSASLType
     */
    public static KafkaSASLType resolve(String type) {
        KafkaSASLType result;
        // The input is trimmed and upper-cased before matching, so " scram-sha-512 " resolves to
        // SCRAM_SHA_512. A null type throws NullPointerException here rather than the
        // IllegalArgumentException below.
        switch (type.trim().toUpperCase()) {
            case PLAIN_TYPE -> result = PLAIN;
            case SCRAM_SHA_512_TYPE -> result = SCRAM_SHA_512;
            default -> {
                // Accepted values are listed in lower case, for example [plain, scram-sha-512],
                // although matching ignores case.
                throw new IllegalArgumentException("Invalid SASL Type: " + type +
                        ". Accepted values: " + Arrays.stream(values())
                        .map(value -> value.getType().toLowerCase()).toList());
            }
        }
        return result;
    }
}
