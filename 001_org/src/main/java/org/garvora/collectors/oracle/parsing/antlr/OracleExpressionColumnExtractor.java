/*
 * Walks one expression tree and records every column reference found in its atoms, plus the text
 * of a subquery if one appears. A caller creates one extractor per expression, visits it, and then
 * reads sourceColumns and subSelectSql through the Lombok getters.
 */
package org.garvora.collectors.oracle.parsing.antlr;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.garvora.collectors.jdbc.parsing.SourceColumn;
import org.garvora.collectors.jdbc.parsing.antlr.AntlrParserUtil;

@Getter
public class OracleExpressionColumnExtractor extends PlSqlParserBaseVisitor<Void> {

    private final List<SourceColumn> sourceColumns = new ArrayList<>();
    /**
     * Only the most recently visited subquery is kept; a later subquery overwrites an earlier one.
     */
    private String subSelectSql;

    @Override
    public Void visitAtom(PlSqlParser.AtomContext ctx) {
        if (ctx.general_element() != null) {
            // Null is skipped, so atoms that yield no name parts, such as bare function calls, add
            // nothing.
            SourceColumn column = extractColumnFromGeneralElement(ctx.general_element());
            if (column != null) {
                sourceColumns.add(column);
            }
        }
        if (ctx.subquery() != null) {
            subSelectSql = AntlrParserUtil.getOriginalText(ctx.subquery());
            // Returning without visiting children stops the walk here, so columns inside the
            // subquery are not counted as direct sources.
            return null;
        }
        return super.visitAtom(ctx);
    }

    @Override
    public Void visitSubquery(PlSqlParser.SubqueryContext ctx) {
        // Also catches subqueries reached outside an atom, again without descending into them.
        subSelectSql = AntlrParserUtil.getOriginalText(ctx);
        return null;
    }

    private SourceColumn extractColumnFromGeneralElement(PlSqlParser.General_elementContext generalElem) {
        SourceColumn result = null;
        if (generalElem != null) {
            List<String> parts = new ArrayList<>();
            OracleAntlrParserUtil.extractPartsFromGeneralElement(generalElem, parts);
            if (!parts.isEmpty()) {
                // Only runs when at least one identifier part was found, so an empty parts list
                // yields null.
                result = AntlrParserUtil.buildSourceColumnFromParts(parts);
            }
        }
        return result;
    }
}
