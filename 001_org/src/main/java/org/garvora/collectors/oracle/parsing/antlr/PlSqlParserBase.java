/*
 * Base class for the generated PL/SQL parser, holding three version flags that all default to
 * true; each can be changed through its Lombok setter.
 */
package org.garvora.collectors.oracle.parsing.antlr;

import lombok.Getter;
import lombok.Setter;

import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.TokenStream;

public abstract class PlSqlParserBase extends Parser {
    @Setter
    @Getter
    private boolean isVersion12 = true;
    @Setter
    @Getter
    private boolean isVersion11 = true;
    @Setter
    @Getter
    private boolean isVersion10 = true;

    public PlSqlParserBase(TokenStream input) {
        super(input);
    }
}
