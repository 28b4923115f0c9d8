/*
 * Builds the lexer's state machine as per-state lists of edges, each keyed by a one-character
 * regex. START holds one edge for each possible first character of a token. The later edges only
 * extend a token already begun, and a token ends wherever its state has no matching edge.
 */
package app.interpreter.parser;

import app.util.multimap.ListMultiMap;

public class TransitionTable {
    public final ListMultiMap<LexState, Transition> transitions;

    public TransitionTable() {
        transitions = new ListMultiMap<>();
        addTransition(LexState.START, "[a-zA-Z]", LexState.STR);
        // A leading 0 is its own state with no digit edge, so "05" cannot lex as one number; 0 may
        // only be followed by '.' to start a float.
        addTransition(LexState.START, "0", LexState.ZERO);
        addTransition(LexState.START, "[1-9]", LexState.VAL);
        addTransition(LexState.START, "\\(", LexState.LPAREN);
        addTransition(LexState.START, "\\)", LexState.RPAREN);
        addTransition(LexState.START, "\\{", LexState.LBRACE);
        addTransition(LexState.START, "\\}", LexState.RBRACE);
        addTransition(LexState.START, "=", LexState.BECOMES);
        addTransition(LexState.START, "!", LexState.BANG);
        addTransition(LexState.START, "<", LexState.LT);
        addTransition(LexState.START, ">", LexState.GT);
        addTransition(LexState.START, "\\+", LexState.PLUS);
        addTransition(LexState.START, "-", LexState.MINUS);
        addTransition(LexState.START, "\\*", LexState.STAR);
        addTransition(LexState.START, "/", LexState.SLASH);
        addTransition(LexState.START, "%", LexState.PCT);
        addTransition(LexState.START, ",", LexState.COMMA);
        addTransition(LexState.START, "\\[", LexState.LBRACK);
        addTransition(LexState.START, "\\]", LexState.RBRACK);
        addTransition(LexState.START, "\\s", LexState.WHITESPACE);
        addTransition(LexState.START, "\"", LexState.STRSTART);
        addTransition(LexState.START, ":", LexState.COLON);
        addTransition(LexState.START, ";", LexState.SEMI);
        // The Java literal "\\\\" is the regex \\, matching one backslash, used for line
        // continuation.
        addTransition(LexState.START, "\\\\", LexState.BACKSLASH);
        addTransition(LexState.START, "\\.", LexState.DOT);

        // Identifiers start with a letter and continue with letters, digits or underscores.
        addTransition(LexState.STR, "[a-zA-Z_0-9]", LexState.STR);
        addTransition(LexState.VAL, "[0-9]", LexState.VAL);
        addTransition(LexState.ZERO, "\\.", LexState.VALDOT);
        addTransition(LexState.VAL, "\\.", LexState.VALDOT);
        // A float needs a digit after the dot: "1.5" ends in FLOAT, while "1." stops in VALDOT,
        // which emits nothing.
        addTransition(LexState.VALDOT, "[0-9]", LexState.FLOAT);
        addTransition(LexState.FLOAT, "[0-9]", LexState.FLOAT);

        addTransition(LexState.BANG, "=", LexState.NE);
        addTransition(LexState.BECOMES, "=", LexState.EQ);
        addTransition(LexState.LT, "=", LexState.LE);
        addTransition(LexState.GT, "=", LexState.GE);

        // comments
        addTransition(LexState.SLASH, "/", LexState.COMMENT);
        // Regex '.' matches any character but a line terminator, so a comment runs to the end of
        // the line.
        addTransition(LexState.COMMENT, ".", LexState.COMMENT);

        // strings
        addTransition(LexState.STRSTART, "\"", LexState.STREND);
        // Added after the quote edge, which must come first because '.' also matches a quote and
        // the lexer takes the first match; with no escapes, a string ends at its first quote and
        // "" is an empty string.
        addTransition(LexState.STRSTART, ".", LexState.STRMID);
        addTransition(LexState.STRMID, "\"", LexState.STREND);
        addTransition(LexState.STRMID, ".", LexState.STRMID);

        // compound assignments
        addTransition(LexState.PLUS, "=", LexState.PLUSEQ);
        addTransition(LexState.MINUS, "=", LexState.MINUSEQ);
        addTransition(LexState.STAR, "=", LexState.STAREQ);
        // SLASH goes to COMMENT on '/' and to SLASHEQ on '=', so "/=" is an operator, not a
        // comment.
        addTransition(LexState.SLASH, "=", LexState.SLASHEQ);
        addTransition(LexState.PCT, "=", LexState.PCTEQ);
    }

    public final void addTransition(LexState f, String pattern, LexState t) {
        Transition tr = new Transition(f, pattern, t);
        transitions.add(tr.from, tr);
    }
}
