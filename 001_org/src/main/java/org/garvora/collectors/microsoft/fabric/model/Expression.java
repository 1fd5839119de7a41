/*
 * A value in a pipeline item's JSON: either a plain string, or an object {"value": ..., "type":
 * "Expression"} whose value is a dynamic expression such as @pipeline().parameters.table or
 * @variables('table').
 */
package org.garvora.collectors.microsoft.fabric.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Expression {
    private String value;
    private String type;

    @JsonCreator
    public Expression(String value) {
        this.value = value;
    }

    public boolean isParameterReference() {
        return isDynamic() && value.contains("pipeline().parameters.");
    }

    public boolean isVariableReference() {
        return isDynamic() && (value.contains("variables(") || value.contains("pipeline().libraryVariables."));
    }

    private boolean isDynamic() {
        return value != null && ("Expression".equals(type) || value.startsWith("@"));
    }
}
