/*
 * Collects the three lexer states STR, VAL and ZERO, in that order.
 */
package app.interpreter.parser;

import java.util.ArrayList;

public class ValueTokens extends ArrayList<LexState> {
    public ValueTokens(Lexer lexer) {
        add(LexState.STR);
        add(LexState.VAL);
        add(LexState.ZERO);
    }
}
