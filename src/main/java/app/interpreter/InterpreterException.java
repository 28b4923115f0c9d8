/*
 * An exception whose message joins the message and the extension with " : " between them.
 */
package app.interpreter;

import app.util.text.StringUtils;

public class InterpreterException extends Exception {
    public InterpreterException(String message, String extension) {
        super(StringUtils.joinStrings(" : ", new String[]{message, extension}), null);
    }
}
