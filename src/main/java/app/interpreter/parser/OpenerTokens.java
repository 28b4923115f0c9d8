/*
 * Collects the two lexer states LPAREN and LBRACK, in that order.
 */
package app.interpreter.parser;

import java.util.ArrayList;

public class OpenerTokens extends ArrayList<LexState> {
    public OpenerTokens(Lexer lexer) {
        add(LexState.LPAREN);
        add(LexState.LBRACK);
    }
}
