/*
 * A lexed token: its type, source text and source line.
 */
package app.interpreter.parser;

import app.interpreter.operators.TokenType;

public class Token2 {
    public final TokenType type;
    public final String text;
    public int line;

    public Token2(TokenType type, String text) {
        this.type = type;
        this.text = text;
        // Stays -1 until the lexer stamps it; BOF and EOF keep -1.
        line = -1;
    }

    @Override
    public String toString() {
        return type.toString() + " - " + text;
    }
}
