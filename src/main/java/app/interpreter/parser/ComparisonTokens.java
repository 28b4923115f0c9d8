/*
 * Collects the seven lexer states EQ, NE, LT, LE, GT, GE and BECOMES, in that order.
 */
package app.interpreter.parser;

import java.util.ArrayList;

public class ComparisonTokens extends ArrayList<LexState> {
    public ComparisonTokens(Lexer lexer) {
        add(LexState.EQ);
        add(LexState.NE);
        add(LexState.LT);
        add(LexState.LE);
        add(LexState.GT);
        add(LexState.GE);
        add(LexState.BECOMES);
    }
}
