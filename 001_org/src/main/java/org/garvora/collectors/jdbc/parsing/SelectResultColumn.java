/*
 * One column a SELECT gives: its name, the database columns it reads, and, when it is calculated,
 * the expression's text.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SelectResultColumn {
    private String name;
    @Builder.Default
    private Set<SourceColumn> sourceColumns = new LinkedHashSet<>();
    private boolean expressionColumn;
    private String expressionFormula;
}
