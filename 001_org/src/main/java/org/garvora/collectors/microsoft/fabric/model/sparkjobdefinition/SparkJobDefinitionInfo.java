/*
 * Holds a Spark job definition's settings as read from JSON by Jackson; unknown properties are
 * skipped, and Lombok generates the accessors, equals and hashCode.
 */
package org.garvora.collectors.microsoft.fabric.model.sparkjobdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SparkJobDefinitionInfo {
    private String executableFile;
    private String mainClass;
    private String language;
    private RetryPolicy retryPolicy;
    /**
     * If the property is absent, the initializer keeps an empty list, and a JSON null also becomes
     * empty, so readers never need a null check.
     */
    @JsonSetter(nulls = Nulls.AS_EMPTY)
    private List<String> additionalLibraryUris = new ArrayList<>();
}
