/*
 * Loads an LR parse table from a raw Android resource and runs a shift-reduce parse over lexer
 * tokens, building a ParseNode tree. The constructor fills the rule list and a per-state action
 * map. parse drives both with a node stack and a parallel state stack. Reduced nonterminals are
 * looked up in the same map as tokens, so shift and goto entries share it.
 */
package app.interpreter.parser;

import android.content.Context;

import app.core2.ScriptIds;
import app.interpreter.InterpreterException;
import app.interpreter.operators.TokenType;
import app.util.text.StringUtils;
import net.rentarex.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

public class LrParser {
    /**
     * Indexed by state id, each map gives the action taken when a given symbol name is next.
     */
    public ArrayList<HashMap<String, Action2>> actionTable;
    public final ArrayList<Token> rules;
    public String programSymbol;
    public String startSymbol;
    public final ScriptCompiler compiler;

    /**
     * When reduce is true, target indexes rules; otherwise it is the state pushed on a shift.
     */
    public class Action2 {
        public final boolean reduce;
        public final int target;

        public Action2(boolean reduce, int target) {
            this.reduce = reduce;
            this.target = target;
        }
    }

    public LrParser(Context context, ScriptCompiler scriptCompiler) throws IOException {
        compiler = scriptCompiler;
        rules = new ArrayList<Token>();
        actionTable = new ArrayList<HashMap<String, Action2>>();
        ArrayList<String> data = StringUtils.readLines(context.getResources().openRawResource(ScriptIds.script9));
        // With no lines, both tables stay empty and the start and program symbols stay null.
        if (!CollectionUtils.isEmpty(data)) {
            // Skip the two leading sections, then read the start symbol, the grammar rules and the action table
            int transitionIdx;
            int lineIdx = Integer.valueOf(data.get(0)).intValue() + 1;
            int startIndex = lineIdx + 1;
            lineIdx = startIndex + Integer.valueOf(data.get(lineIdx)).intValue();
            startSymbol = data.get(lineIdx).trim();
            int ruleIdx = lineIdx + 1;
            int numRules = Integer.valueOf(data.get(ruleIdx));
            ruleIdx++;
            int i = 0;
            while (i < numRules) {
                String[] tokens = data.get(ruleIdx + i).split("\\s");
                Token t = new Token(tokens);
                rules.add(t);
                // The last rule named like the start symbol sets programSymbol to its arguments
                // joined by spaces.
                if (tokens.length > 0 && t.name.equals(startSymbol)) {
                    programSymbol = StringUtils.joinCollection(" ", t.args);
                }
                i++;
            }
            int pos = ruleIdx + numRules;
            int numStates = Integer.valueOf(data.get(pos));
            lineIdx = pos + 1;
            actionTable = new ArrayList<HashMap<String, Action2>>(numStates * 2);
            i = 0;
            // Adds one empty map per state and leaves transitionIdx on the line after the state
            // count.
            while (true) {
                transitionIdx = lineIdx;
                if (i >= numStates) {
                    break;
                }
                actionTable.add(new HashMap<String, Action2>());
                i++;
            }
            int transitionCount = Integer.valueOf(data.get(transitionIdx)).intValue();
            transitionIdx++;
            i = 0;
            while (i < transitionCount) {
                // Each line holds four fields: state id, symbol, the word reduce or anything else
                // for a shift, and the target.
                String[] entry = data.get(transitionIdx + i).split("\\s");
                int stateId = Integer.valueOf(entry[0]).intValue();
                String symbol = entry[1].trim();
                boolean isReduce = "reduce".equals(entry[2].trim());
                int actionValue = Integer.valueOf(entry[3]).intValue();
                actionTable.get(stateId).put(symbol, new Action2(isReduce, actionValue));
                i++;
            }
        }
    }

    public ParseNode parse(ArrayList<Token2> arrayList) throws InterpreterException {
        Stack<ParseNode> stack = new Stack<ParseNode>();
        Stack<Integer> stateStack = new Stack<Integer>();
        // The state stack always holds one more entry than the node stack, starting with state 0.
        stateStack.push(0);
        int i = 0;
        for (Token2 lexToken : arrayList) {
            // A nonterminal built by a reduction is pushed here and shifted before the token is
            // tried again.
            Stack<ParseNode> pending = new Stack<ParseNode>();
            pending.push(new ParseNode(lexToken.type.displayName(), lexToken.text, true, lexToken.line));
            if (!TokenType.BOF.equals(lexToken.type)) {
                i++;
            }
            while (pending.size() > 0) {
                Action2 action2 = actionTable.get(stateStack.peek()).get(pending.peek().name);
                if (action2 != null) {
                    if (action2.reduce) {
                        Token token = rules.get(action2.target);
                        ParseNode reduced = new ParseNode(token.name, token.text, false);
                        for (int j = 0; j < token.argCount; j++) {
                            // Children are popped right to left and inserted at the front, which
                            // keeps them in source order.
                            reduced.children.add(0, stack.pop());
                            stateStack.pop();
                        }
                        pending.push(reduced);
                    } else {
                        stateStack.push(action2.target);
                        stack.push(pending.pop());
                    }
                } else {
                    if (i >= arrayList.size()) {
                        i = arrayList.size() - 1;
                    }
                    compiler.addErrorLine(arrayList.get(i).line);
                    throw compiler.createError(String.format(Locale.ENGLISH, "Error at line %d, symbol %s", arrayList.get(i).line, arrayList.get(i).toString()));
                }
            }
        }
        // No reduction to the start symbol happens here. Instead, the stack read from bottom to
        // top must spell programSymbol; for start arguments x y, that means a node x under a node
        // y.
        ArrayList<ParseNode> nodes = new ArrayList<ParseNode>();
        StringBuilder builder = new StringBuilder();
        while (stack.size() > 0) {
            ParseNode node = stack.pop();
            builder.insert(0, node.name + " ");
            nodes.add(0, node);
        }
        if (!programSymbol.equals(builder.toString().trim())) {
            throw compiler.createError("Cannot form program");
        }
        ParseNode result = new ParseNode(startSymbol, String.format(Locale.ENGLISH, "%s %s", startSymbol, programSymbol), false);
        result.children = nodes;
        return result;
    }
}
