/*
 * Splits a word array into a token name, its remaining arguments and a joined text. toString
 * returns that joined text.
 */
package app.interpreter.parser;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Token {
    public String name;
    public String text = "";
    public ArrayList<String> args;
    public int argCount;

    public Token(String[] _args) {
        // With null or empty input, name and args stay null, argCount is 0 and text is empty.
        if (_args == null || _args.length == 0) {
            return;
        }
        name = _args[0];
        args = new ArrayList<>();
        // Arguments exclude the first word, so three words give argCount 2.
        args.addAll(Arrays.asList(_args).subList(1, _args.length));
        argCount = args.size();
        text = StringUtils.joinStrings(" ", _args);
    }

    @Override
    public String toString() {
        return text;
    }

}
