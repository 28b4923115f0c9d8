/*
 * A state-machine edge: from one state, on a character matching pattern, to another.
 */
package app.interpreter.parser;

public class Transition {
    public final LexState from;
    public final LexState to;
    public final String pattern;

    public Transition(LexState f, String pattern, LexState t) {
        this.from = f;
        this.to = t;
        this.pattern = pattern;
    }
}
