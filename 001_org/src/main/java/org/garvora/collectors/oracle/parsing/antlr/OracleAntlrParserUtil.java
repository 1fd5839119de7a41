/*
 * Collects the plain identifier parts of a possibly nested general_element into a list, in source
 * order, leaving out any part that carries function arguments.
 */
package org.garvora.collectors.oracle.parsing.antlr;

import java.util.List;

final class OracleAntlrParserUtil {

    static void extractPartsFromGeneralElement(PlSqlParser.General_elementContext generalElem, List<String> parts) {
        if (generalElem != null) {
            if (generalElem.general_element() != null) {
                // Recursing into the inner element first puts its parts ahead of this element's
                // own, so a nested element whose inner part is a and outer part is b gives [a, b].
                extractPartsFromGeneralElement(generalElem.general_element(), parts);
            }
            if (generalElem.general_element_part() != null && !generalElem.general_element_part().isEmpty()) {
                generalElem.general_element_part().stream()
                        .filter(part -> part.id_expression() != null)
                        .filter(part -> part.function_argument() == null || part.function_argument().isEmpty())
                        .forEach(part -> parts.add(part.id_expression().getText()));
            }
        }
    }
}
