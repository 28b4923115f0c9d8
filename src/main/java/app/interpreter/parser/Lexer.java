/*
 * Turns script source into a flat token list bracketed by BOF and EOF, reading one line at a time
 * with a longest-match state machine. Characters advance through the transition table until none
 * applies or the line ends. The text read is then emitted with its state's token type, identifiers
 * are checked against keywords, and scanning restarts from START on the unconsumed character.
 * After each line with tokens a NEWLINE is appended, unless one is already last or a backslash
 * continued the line.
 */
package app.interpreter.parser;

import android.text.TextUtils;

import net.rentarex.CollectionUtils;
import app.interpreter.InterpreterException;
import app.interpreter.operators.TokenType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Lexer {

    public final ScriptCompiler compiler;
    public final TransitionTable table;
    public final ArrayList<LexState> blockingStates;
    public final ArrayList<LexState> valueStates;
    public final ArrayList<LexState> prefixedStates;
    /**
     * Line number, counted from 1, of the line being lexed; stamped on each emitted token and used
     * in error messages.
     */
    public int line;
    /**
     * Kept across lines: set by each real token and cleared by a backslash, it decides whether the
     * line's tokens are followed by a NEWLINE.
     */
    public boolean lineHasTokens = false;

    public Lexer(ScriptCompiler compiler) {
        this.compiler = compiler;
        table = new TransitionTable();
        blockingStates = new ValueTokens(this);
        valueStates = new ComparisonTokens(this);
        prefixedStates = new OpenerTokens(this);
    }

    public ArrayList<Token2> tokenize(String inputStr) throws InterpreterException {
        // Splitting on '\n' leaves any '\r' on the line, where it lexes as whitespace; blank lines
        // still count, so line numbers match the source.
        String[] lines = inputStr.split("\n");
        ArrayList<Token2> xTokens = new ArrayList<>();
        xTokens.add(new Token2(TokenType.BOF, "BOF"));
        line = 1;
        for (String thisLine : lines) {
            ArrayList<Token2> lineTokens;
            if (!TextUtils.isEmpty(thisLine)) {
                lineTokens = new ArrayList<>();
                int start = 0;
                int ix = 0;
                LexState state = LexState.START;
                LexState lastState = LexState.WHITESPACE;
                boolean previousWasBlocking = false;
                // the end of the line also ends the token being read
                while (true) {
                    Transition chosenTransition = null;
                    if (ix < thisLine.length()) {
                        char thisChar = thisLine.charAt(ix);
                        // The first option whose one-character regex matches wins, so edge order
                        // settles overlaps; a state with no options ends its token.
                        List<Transition> options = table.transitions.lists.get(state);
                        if (!CollectionUtils.isEmpty(options)) {
                            for (Transition option : options) {
                                if (Pattern.matches(option.pattern, String.valueOf(thisChar))) {
                                    chosenTransition = option;
                                    break;
                                }
                            }
                        }
                    }
                    // No edge applies or the line is used up, so the token is complete; for
                    // "x+=1", STR ends at '+', PLUSEQ at '1' and VAL at the line end.
                    if (chosenTransition == null) {
                        // Fails on incomplete text such as "1." or an unclosed string, and on a
                        // character START cannot take, such as '@', reported after empty text.
                        if (!state.emitsToken()) {
                            compiler.addErrorLine(line);
                            throw compiler.createError(String.format(
                                    Locale.ENGLISH,
                                    "ERROR in lexing after reading %s at line %d",
                                    thisLine.substring(start, ix),
                                    line));
                        }
                        boolean isKey = false;
                        Token2 emitted;
                        if (TokenType.WHITESPACE == state.tokenType) {
                            // just discard the whitespace
                            if (state == LexState.BACKSLASH) {
                                // line continuation: no NEWLINE is added for this line
                                lineHasTokens = false;
                            }
                        } else {
                            lineHasTokens = true;
                            String text = thisLine.substring(start, ix);
                            // Two adjacent tokens are rejected when both states appear in both
                            // lists; lastState counts whitespace, so a space between them changes
                            // what is compared.
                            if (blockingStates.contains(state) &&
                                    blockingStates.contains(lastState) &&
                                    valueStates.contains(state) &&
                                    valueStates.contains(lastState)
                                    ) {
                                compiler.addErrorLine(line);
                                throw compiler.createError(String.format(
                                        Locale.ENGLISH,
                                        "ERROR state %s cannot be followed by %s at line %d",
                                        lastState,
                                        state,
                                        line));
                            }
                            TokenType tt;
                            // Besides the literals and spellings below, an identifier is looked up
                            // as the upper-cased name of a TokenType constant, so that lookup
                            // ignores case; valueOf throws for other names and null then marks a
                            // plain identifier.
                            if (state.tokenType == TokenType.ID) {
                                switch (text) {
                                    case "true":
                                    case "false":
                                        tt = TokenType.VAL;
                                        break;
                                    case "return":
                                        tt = TokenType.FUNCRETURN;
                                        break;
                                    case "elsif":
                                        tt = TokenType.ELSEIF;
                                        break;
                                    default:
                                        try {
                                            tt = TokenType.valueOf(text.toUpperCase(Locale.ENGLISH));
                                        } catch (Exception e) {
                                            tt = null;
                                        }
                                        break;
                                }
                                if (tt == null) {
                                    tt = state.tokenType;
                                    isKey = true;
                                }
                                emitted = new Token2(tt, text);
                                lineTokens.add(emitted);
                            } else {
                                tt = state.tokenType;
                                // Right after a plain identifier or ']', a state in prefixedStates
                                // emits the type named "T" plus its own name; that constant must
                                // exist or valueOf throws.
                                if (prefixedStates.contains(state)) {
                                    if (previousWasBlocking) {
                                        tt = TokenType.valueOf("T" + tt.toString());
                                    }

                                    emitted = new Token2(tt, text);
                                    lineTokens.add(emitted);
                                } else {
                                    emitted = new Token2(tt, text);
                                    lineTokens.add(emitted);
                                }
                            }
                            emitted = lineTokens.get(lineTokens.size() - 1);
                            emitted.line = line;
                        }
                        // Recomputed after every finished token, whitespace included, so only a
                        // token with nothing between it and the identifier or ']' gets the prefix.
                        previousWasBlocking = (state.tokenType == TokenType.ID && isKey) || state.tokenType == TokenType.RBRACK;
                        if (ix >= thisLine.length()) {
                            break;
                        }
                        lastState = state;
                        // ix is not advanced, so the character that ended the token is read again
                        // from START as the first of the next one.
                        start = ix;
                        state = LexState.START;
                    }
                    if (chosenTransition != null) {
                        state = chosenTransition.to;
                        ++ix;
                    }
                }
            } else {
                lineTokens = new ArrayList<>();
            }
            xTokens.addAll(lineTokens);
            if (lineTokens.size() > 0) {
                if (lineHasTokens) {
                    Token2 last = lineTokens.get(lineTokens.size() - 1);
                    // A ';' already emits a NEWLINE-typed token, so "a;" gets one NEWLINE, not
                    // two; lines of only whitespace or comments have no tokens and get none.
                    if (!TokenType.NEWLINE.equals(last.type)) {
                        Token2 newline = new Token2(TokenType.NEWLINE, null);
                        newline.line = line;
                        xTokens.add(newline);
                    }
                }
            }
            ++line;
        }
        xTokens.add(new Token2(TokenType.EOF, "EOF"));
        return xTokens;
    }

}
