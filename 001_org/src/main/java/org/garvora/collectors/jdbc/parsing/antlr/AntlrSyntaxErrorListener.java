/*
 * Collects the syntax errors an ANTLR parse reports, as "line L:C message".
 */
package org.garvora.collectors.jdbc.parsing.antlr;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class AntlrSyntaxErrorListener extends BaseErrorListener {

    /**
     * Errors pile up in report order and are never cleared, so a listener reused across parses
     * keeps earlier parses' errors.
     */
    private final List<String> errors = new ArrayList<>();

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        errors.add("line %d:%d %s".formatted(line, charPositionInLine, msg));
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<String> getErrors() {
        // Returns the live list, so errors reported later also appear in a list already obtained.
        return errors;
    }
}
