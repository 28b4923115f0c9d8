/*
 * Holds one shared static instance, which ScriptCompiler resets before compiling each function
 * body.
 */
package app.interpreter.parser;

public class CompileState {
    public static CompileState instance;

    public void reset() {
    }
}
