/*
 * Wraps the parser's token stream so that interrupting the parsing thread can cancel a parse.
 * Lookahead and consume calls both go through one counter, and every hundredth call checks and
 * clears the interrupt flag, throwing the same CancellationException as
 * AntlrParserUtil.checkInterrupted.
 */
package org.garvora.collectors.jdbc.parsing.antlr;

import java.util.concurrent.CancellationException;

import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;

/**
 * Custom CommonTokenStream that periodically checks for thread interruption
 * to support parsing timeout.
 * 
 * Both {@link #LT} and {@link #consume} count calls and check for interruption
 * every N calls, throwing a CancellationException when interrupted.
 */
public class InterruptibleTokenStream extends CommonTokenStream {
    
    /**
     * The counter is shared by LT and consume, so 60 lookahead calls plus 40 consumes trigger one
     * check.
     */
    private int tokenCheckCounter = 0;
    private static final int CHECK_INTERRUPT_EVERY_N_TOKENS = 100;
    
    public InterruptibleTokenStream(TokenSource tokenSource) {
        super(tokenSource);
    }
    
    /**
     * Override LT to periodically check for interruption.
     * This is called by the parser when it looks at a lookahead token.
     */
    @Override
    public Token LT(int k) {
        checkInterrupted();
        return super.LT(k);
    }
    
    @Override
    public void consume() {
        checkInterrupted();
        super.consume();
    }
    
    /**
     * Check for thread interruption every N tokens.
     * This allows parsing to be interrupted while minimizing overhead.
     */
    private void checkInterrupted() {
        tokenCheckCounter++;
        if (tokenCheckCounter >= CHECK_INTERRUPT_EVERY_N_TOKENS) {
            tokenCheckCounter = 0;
            // An interrupt that arrives just after a check is seen only after up to 99 more calls.
            if (Thread.interrupted()) {
                throw new CancellationException("SQL parsing was interrupted due to timeout");
            }
        }
    }
}
