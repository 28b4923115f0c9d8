/*
 * Names each state of the character-level lexer and the token type produced when a token ends in
 * that state. NIL marks states where the text read so far is incomplete, such as a lone "!", a
 * number ending in a dot or an unclosed string. WHITESPACE marks states whose text is dropped
 * instead of emitted.
 */
package app.interpreter.parser;

import app.interpreter.operators.TokenType;

public enum LexState {
    START(TokenType.NIL),
    COLON(TokenType.COLON),
    SEMI(TokenType.NEWLINE),
    BANG(TokenType.NIL),
    ZERO(TokenType.VAL),
    STR(TokenType.ID),
    VAL(TokenType.VAL),
    LPAREN(TokenType.LPAREN),
    RPAREN(TokenType.RPAREN),
    LBRACE(TokenType.LBRACE),
    RBRACE(TokenType.RBRACE),
    BECOMES(TokenType.BECOMES),
    EQ(TokenType.EQ),
    NE(TokenType.NE),
    LT(TokenType.LT),
    GT(TokenType.GT),
    LE(TokenType.LE),
    GE(TokenType.GE),
    PLUS(TokenType.PLUS),
    MINUS(TokenType.MINUS),
    SLASH(TokenType.SLASH),
    PCT(TokenType.PCT),
    COMMA(TokenType.COMMA),
    LBRACK(TokenType.LBRACK),
    RBRACK(TokenType.RBRACK),
    WHITESPACE(TokenType.WHITESPACE),
    COMMENT(TokenType.WHITESPACE),
    STAR(TokenType.STAR),
    VALDOT(TokenType.NIL), // dot between digits
    FLOAT(TokenType.VAL),
    STRSTART(TokenType.NIL),
    STRMID(TokenType.NIL),
    STREND(TokenType.VAL),
    BACKSLASH(TokenType.WHITESPACE),
    PLUSEQ(TokenType.PLUSEQ),
    MINUSEQ(TokenType.MINUSEQ),
    STAREQ(TokenType.STAREQ),
    SLASHEQ(TokenType.SLASHEQ),
    PCTEQ(TokenType.PCTEQ),
    DOT(TokenType.DOT);

    public final TokenType tokenType;

    LexState(TokenType tt) {
        this.tokenType = tt;
    }

    /**
     * False only for NIL states; the lexer treats ending a token in such a state as an error.
     */
    public boolean emitsToken() {
        return TokenType.NIL != tokenType;
    }
}
