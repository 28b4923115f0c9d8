/*
 * Turns the ParseNode tree from LrParser into nested JSON objects. Each object carries a name, a
 * value array and, for most expressions, a type holding a ValueType ordinal. compileStatement
 * dispatches on the node name and the full rule text in its value, and passes expression subtrees
 * to compileExpression. Function definitions go into the functions map and yield an empty object,
 * which the statement list drops. loopDepth and defDepth count enclosing loops and definitions so
 * break, continue and return can be checked; the S root resets both. Each compile error records a
 * line through addErrorLine, then throws the exception createError builds.
 */
package app.interpreter.parser;

import android.content.Context;
import android.util.Log;

import app.db.mapping.JsonMapper;
import app.interpreter.InterpreterException;
import app.interpreter.operators.TokenType;
import app.interpreter.types.ValueType;
import app.util.builder.ClassKeyBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptCompiler {
    public static ScriptCompiler instance;
    /**
     * Holds the lines of every compile error raised so far; nothing here clears them.
     */
    public final ArrayList<Integer> errorLines = new ArrayList<Integer>();
    public LrParser parser;
    /**
     * Stores compiled function bodies keyed by name, an underscore and the parameter count. No map
     * is created here, so one must be assigned before any definition is compiled.
     */
    public HashMap<String, JSONObject> functions;
    /**
     * Counts the loops enclosing the statement being compiled; break and continue are rejected at
     * 0.
     */
    public int loopDepth;
    /**
     * Counts the definitions enclosing the statement being compiled; return is rejected at 0.
     */
    public int defDepth;
    public final Lexer tokenSets;

    public ScriptCompiler(Context context) {
        tokenSets = new Lexer(this);
        // A failure while loading the parse table is logged and rethrown unchecked, so
        // construction fails rather than leaving the compiler without a parser.
        try {
            parser = new LrParser(context, this);
        } catch (Exception e) {
            Log.e(ScriptCompiler.class.getSimpleName(),
                  ClassKeyBuilder.TextBuilder.create("Cannot initialize ").append(ScriptCompiler.class.getSimpleName()).toString(), e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the JSON for a statement-level node, or null for a node name or rule text it does
     * not match.
     */
    public final JSONObject compileStatement(ParseNode parseNode) throws InterpreterException, JSONException {
        JSONObject stmt;
        String name = parseNode.name;
        if ("S".equals(name)) {
            // Resetting here clears counts left raised when an earlier compile threw between an
            // increment and its decrement.
            loopDepth = 0;
            this.defDepth = 0;
            return compileStatement(parseNode.children.get(1));
        }
        if ("statements".equals(name)) {
            JSONObject seqObj = new JSONObject().put("name", "seq");
            ArrayList<JSONObject> stmts = new ArrayList<JSONObject>();
            // The list is left-recursive: each non-empty node holds the shorter list at child 0
            // and one statement at child 1. Walking down therefore visits a b c as c, b, a, and
            // prepending stores [a, b, c].
            for (ParseNode cur = parseNode; cur.children.size() > 0; cur = cur.children.get(0)) {
                stmt = compileStatement(cur.children.get(1));
                // Definitions return an empty object and unmatched statements return null; both
                // are left out of the sequence.
                if (stmt != null && stmt.length() > 0) {
                    stmts.add(0, stmt);
                }
            }
            seqObj.put("value", new JSONArray(stmts));
            return seqObj;
        }
        if ("statement".equals(name)) {
            return compileStatement(parseNode.children.get(0));
        }
        if ("simple_statement".equals(name)) {
            // Anything other than the two call forms is checked against the two assignment forms;
            // any other simple statement returns null.
            if (!parseNode.value.equals("simple_statement ID args NEWLINE") && !parseNode.value.equals("simple_statement ID TLPAREN args RPAREN NEWLINE")) {
                if (parseNode.value.equals("simple_statement lvalue equals expr NEWLINE") || parseNode.value.equals("simple_statement LOCAL ID BECOMES expr NEWLINE")) {
                    // A leading LOCAL token shifts the expression one child to the right
                    boolean lel = parseNode.children.get(0).leaf;
                    JSONObject binaryObj = compileExpression(parseNode.children.get(lel ? 3 : 2));
                    ArrayList<Object> args = new ArrayList<Object>();
                    String id;
                    boolean cls = false;
                    if (lel) {
                        id = parseNode.children.get(1).value;
                    } else {
                        ParseNode lvalue = parseNode.children.get(0);
                        id = lvalue.children.get(0).value;
                        // Index selectors nest to the left. A node with at most three children is
                        // the innermost and holds its expression at child 1; longer nodes hold the
                        // inner selector at child 0 and the expression at child 2.
                        if (lvalue.value.equals("lvalue ID lvalue_sel")) {
                            ParseNode lvalue_sel = lvalue.children.get(1);
                            while (true) {
                                if (lvalue_sel.children.size() <= 3) {
                                    args.add(0, compileExpression(lvalue_sel.children.get(1)));
                                    break;
                                }
                                args.add(0, compileExpression(lvalue_sel.children.get(2)));
                                lvalue_sel = lvalue_sel.children.get(0);
                            }
                        } else if (lvalue.value.equals("lvalue ID dotlist")) {
                            // A dotted target becomes class_set and collects plain names instead
                            // of compiled expressions.
                            cls = true;
                            ParseNode lvalue_sel = lvalue.children.get(1);
                            while (true) {
                                if (lvalue_sel.children.size() <= 2) {
                                    args.add(0, lvalue_sel.children.get(1).value);
                                    break;
                                }
                                args.add(0, lvalue_sel.children.get(2).value);
                                lvalue_sel = lvalue_sel.children.get(0);
                            }
                        }
                        // The operator is the name of the first child of the assignment-operator
                        // node.
                        String op = parseNode.children.get(1).children.get(0).name;
                        if (!op.equals(TokenType.BECOMES.displayName())) {
                            // Compound assignment: combine the current value with the right-hand side
                            op = op.substring(0, op.length() - 2);
                            JSONObject getObj1 = new JSONObject().put("name", "get").put("value", new JSONArray().put(id).put(new JSONArray(args)));
                            binaryObj = new JSONObject().put("name", "bin").put("value", new JSONArray().put(op).put(getObj1).put(binaryObj)).put("type", TokenType.valueOf(op).valueType.ordinal());
                        }
                    }
                    // flag is true only for the LOCAL form; value holds the target name, its
                    // selector list and the compiled right-hand side.
                    return new JSONObject().put("name", cls ? "class_set" : "set").put("flag", lel).put("value", new JSONArray().put(id).put(new JSONArray(args)).put(binaryObj));
                }
            } else {
                JSONObject appObj = new JSONObject().put("name", "app");
                ArrayList<JSONObject> args = new ArrayList<JSONObject>();
                // Child 1 is a leaf only in the parenthesized form, where the argument node moves
                // to child 2.
                ParseNode args_node = parseNode.children.get( parseNode.children.get(1).leaf ? 2 : 1);
                // An empty argument node gives an empty list. Otherwise its child is a
                // left-recursive list: longer nodes hold the next argument at child 2, and the
                // last node holds the first argument at child 0.
                if (args_node.children.size() > 0) {
                    ParseNode cur = args_node.children.get(0);
                    while (cur.children.size() > 1) {
                        args.add(0, compileExpression(cur.children.get(2)));
                        cur = cur.children.get(0);
                    }
                    args.add(0, compileExpression(cur.children.get(0)));

                }
                appObj.put("value", new JSONArray().put(parseNode.children.get(0).value).put(new JSONArray(args)));
                return appObj;
            }
        } else if ("compound_statement".equals(name)) {
            // The else-if chain at child 4 compiles to an if object whose value holds one array of
            // [condition, body] pairs. The main branch is inserted at the front of that array and
            // the else body appended to the value, giving [[[cond, body], ...], elseBody].
            if (parseNode.value.equals("compound_statement IF expr NEWLINE statements elses ELSE NEWLINE statements END NEWLINE")) {
                JSONObject ifObj = compileStatement(parseNode.children.get(4));
                JSONArray branches = ifObj == null ? new JSONArray() : ifObj.getJSONArray("value");
                JSONArray branch = new JSONArray().put(compileExpression(parseNode.children.get(1))).put(compileStatement(parseNode.children.get(3)));
                // The result is written back at index 0 because insertAt returns a new array when
                // the chain is non-empty and fills in place only when it is empty.
                branches.put(0, insertAt(branches.getJSONArray(0), 0, branch));
                branches.put(compileStatement(parseNode.children.get(7)));
                return ifObj;
            }
            if (parseNode.value.equals("compound_statement IF expr NEWLINE statements elses END NEWLINE")) {
                JSONObject ifObj = compileStatement(parseNode.children.get(4));
                JSONArray branches = ifObj == null ? new JSONArray() : ifObj.getJSONArray("value");
                JSONArray branch = new JSONArray().put(compileExpression(parseNode.children.get(1))).put(compileStatement(parseNode.children.get(3)));
                branches.put(0, insertAt(branches.getJSONArray(0), 0, branch));
                // Without an else, an empty object fills the else-body slot, so the value still
                // has two elements.
                branches.put(new JSONObject());
                return ifObj;
            }
            if (parseNode.value.equals("compound_statement FOR ID IN factor NEWLINE statements END NEWLINE")) {
                JSONObject forObj = new JSONObject().put("name", "for");
                // loopDepth is raised only while the body compiles, so break and continue inside
                // it pass the check; value is [loop variable, iterated factor, body].
                loopDepth++;
                forObj.put("value", new JSONArray().put(parseNode.children.get(1).value).put(compileExpression(parseNode.children.get(3))).put(compileStatement(parseNode.children.get(5))));
                loopDepth--;
                return forObj;
            }
            if (parseNode.value.equals("compound_statement WHILE expr NEWLINE statements END NEWLINE")) {
                JSONObject whileObj = new JSONObject().put("name", "while");
                loopDepth++;
                // value is [condition, body], with loopDepth raised while the body compiles.
                whileObj.put("value", new JSONArray().put(compileExpression(parseNode.children.get(1))).put(compileStatement(parseNode.children.get(3))));
                loopDepth--;
                return whileObj;
            }
            if (parseNode.value.equals("compound_statement DEF ID NEWLINE statements END NEWLINE")) {
                ParseNode defNode;
                // defDepth is raised only while a body compiles. A top-level definition sees 0,
                // one inside its body sees 1 and still compiles, and only one nested a level
                // deeper sees 2 and fails.
                if (defDepth > 1) {
                    defNode = parseNode.children.get(0);
                    // The first child's depth is what gets recorded and reported as the line.
                    addErrorLine(defNode.depth);
                    throw createError(String.format(Locale.ENGLISH, "Cannot nest definitions at line %d", defNode.depth));
                } else {
                    if (CompileState.instance == null) {
                        CompileState.instance = new CompileState();
                    }
                    CompileState.instance.reset();
                    String key = ClassKeyBuilder.TextBuilder.concat(new StringBuilder(), parseNode.children.get(1).value, "_0");
                    defDepth++;
                    // Raising defDepth lets return statements in the body pass their check.
                    JSONObject mainFunc = compileStatement(parseNode.children.get(3));
                    // The stored entry is a def object with value [body, parameter names].
                    // Returning an empty object keeps the definition out of the enclosing
                    // sequence.
                    functions.put(key, new JSONObject().put("name", "def").put("value", new JSONArray().put(mainFunc).put(new JSONArray())));
                    defDepth--;
                    return new JSONObject();
                }
            } else if (parseNode.value.equals("compound_statement DEF ID TLPAREN params RPAREN NEWLINE statements END NEWLINE")) {
                ParseNode defNode;
                if (defDepth > 1) {
                    defNode = parseNode.children.get(0);
                    addErrorLine(defNode.depth);
                    throw createError(String.format(Locale.ENGLISH, "Cannot nest definitions at line %d", defNode.depth));
                } else {
                    ArrayList<String> params = new ArrayList<String>();
                    ParseNode paramNode = parseNode.children.get(3);
                    if (paramNode.children.size() > 0) {
                        ParseNode cur = paramNode.children.get(0);
                        // Parameters form a left-recursive list like arguments: later names sit at
                        // child 2 of longer nodes, and the first sits at child 0 of the last node.
                        while (cur.children.size() > 1) {
                            params.add(0, cur.children.get(2).value);
                            cur = cur.children.get(0);
                        }
                        params.add(0, cur.children.get(0).value);
                    }
                    if (CompileState.instance == null) {
                        CompileState.instance = new CompileState();
                    }
                    CompileState.instance.reset();
                    // Functions are keyed by name and parameter count
                    String key = parseNode.children.get(1).value + "_" + params.size();
                    defDepth++;
                    // The body is child 6 here, after the parenthesized parameters.
                    JSONObject mainFunc = compileStatement(parseNode.children.get(6));
                    functions.put(key, new JSONObject().put("name", "def").put("value", new JSONArray().put(mainFunc).put(JsonMapper.toJsonArray(params))));
                    defDepth--;
                    return new JSONObject();
                }
            }
        } else {
            if ("controlflow_statement".equals(name)) {
                if (parseNode.value.equals("controlflow_statement BREAK NEWLINE") || parseNode.value.equals("controlflow_statement CONTINUE NEWLINE")) {
                    // Inside a loop, this becomes a throw object carrying the keyword's token
                    // name.
                    if (loopDepth > 0) {
                        return new JSONObject().put("name", "throw").put("value", new JSONArray().put(parseNode.children.get(0).name));
                    }
                    ParseNode controlNode = parseNode.children.get(0);
                    addErrorLine(controlNode.depth);
                    throw createError(String.format(Locale.ENGLISH, "%s without loop at line %d", controlNode.value, controlNode.depth));
                } else if (parseNode.value.equals("controlflow_statement RETURN NEWLINE")) {
                    // A bare return becomes a throw carrying only RETURN, and is accepted only
                    // inside a definition.
                    if (defDepth == 0) {
                        ParseNode controlNodex = parseNode.children.get(0);
                        addErrorLine(controlNodex.depth);
                        throw createError(String.format(Locale.ENGLISH, "return without function at line %d", controlNodex.depth));                    
                    }            
                    return new JSONObject().put("name", "throw").put("value", new JSONArray().put("RETURN"));
                } else if (parseNode.value.equals("controlflow_statement RETURN expr NEWLINE")) {
                    if (defDepth == 0) {
                        ParseNode controlNodex = parseNode.children.get(0);
                        addErrorLine(controlNodex.depth);
                        throw createError(String.format(Locale.ENGLISH, "return without function at line %d", controlNodex.depth));
                    } else {
                        // The returned expression follows RETURN as the second element.
                        return new JSONObject().put("name", "throw").put("value", new JSONArray().put("RETURN").put(compileExpression(parseNode.children.get(1))));
                    }
                }
            } else if ("elses".equals(name)) {
                // Each non-empty elses node holds the shorter chain at child 0, a condition at
                // child 2 and a body at child 4. Prepending while walking down keeps source order.
                // The branches are wrapped in one more array so the IF cases can append the else
                // slot.
                JSONObject ifObj = new JSONObject().put("name", "if");
                ArrayList<JSONArray> branches = new ArrayList<JSONArray>();
                ParseNode cur = parseNode;
                while (cur.children.size() > 0) {
                    JSONObject cond = compileExpression(cur.children.get(2));                    
                    JSONObject statements = compileStatement(cur.children.get(4));
                    branches.add(0, new JSONArray().put(cond).put(statements));
                    cur = cur.children.get(0);
                }
                ifObj.put("value", new JSONArray().put(new JSONArray(branches)));
                return ifObj;
            }
        }
        return  null ;
    }

    /**
     * Returns the JSON for an expression node, or null when no case matches. Numeric literal text
     * that does not parse makes valueOf throw NumberFormatException.
     */
    public final JSONObject compileExpression(ParseNode parseNode) throws JSONException {
        String name = parseNode.name;
        if (parseNode.leaf && TokenType.VAL.displayName().equals(name)) {
            Object val;
            ValueType vt;
            String vstr = parseNode.value.toLowerCase(Locale.ENGLISH);
            // Literal text is tried in order: quoted string, yes or true, no or false in any case,
            // a float if it has a dot, else an int. For example, "hi" in quotes yields hi as
            // STRING, and 2.5 yields a FLOAT.
            if (parseNode.value.length() > 1 && parseNode.value.charAt(0) == '"') {
                val = parseNode.value.substring(1, parseNode.value.length() - 1);
                vt = ValueType.STRING;
            } else if ("yes".equals(vstr) || "true".equals(vstr)) {
                vt = ValueType.BOOLEAN;
                val = Boolean.valueOf(true);
            } else if ("no".equals(vstr) || "false".equals(vstr)) {
                vt = ValueType.BOOLEAN;
                val = Boolean.valueOf(false);
            } else if (parseNode.value.contains(".")) {
                val = Float.valueOf(parseNode.value);
                vt = ValueType.FLOAT;
            } else {
                val = Integer.valueOf(parseNode.value);
                vt = ValueType.INT;
            }
            return new JSONObject().put("name", "value").put("value", val).put("type", vt.ordinal());
        }
        if ("expr".equals(name)) {
            // A single-child expr passes through. Otherwise the children are left operand,
            // operator and right operand, and the operator node's name picks both the bin operator
            // and its result type.
            if (parseNode.value.equals("expr term")) {
                return compileExpression(parseNode.children.get(0));
            }
            String op = parseNode.children.get(1).name;
            return new JSONObject().put("name", "bin").put("value", new JSONArray().put(op).put(compileExpression(parseNode.children.get(0))).put(compileExpression(parseNode.children.get(2)))).put("type", TokenType.valueOf(op).valueType.ordinal());
        }
        if ("term".equals(name)) {
            // Handled exactly like expr: either a pass-through or a typed bin node.
            if (parseNode.value.equals("term factor")) {
                return compileExpression(parseNode.children.get(0));
            }
            String op = parseNode.children.get(1).name;
            return new JSONObject().put("name", "bin").put("value", new JSONArray().put(op).put(compileExpression(parseNode.children.get(0))).put(compileExpression(parseNode.children.get(2)))).put("type", TokenType.valueOf(op).valueType.ordinal());
        }
        if ("factor".equals(name)) {
            if (parseNode.value.equals("factor VAL")) {
                return compileExpression(parseNode.children.get(0));
            }
            if (parseNode.value.equals("factor LPAREN expr RPAREN")) {
                return compileExpression(parseNode.children.get(1));
            }
            if (parseNode.value.equals("factor ID") || parseNode.value.equals("factor ID lvalue_sel")) {
                ArrayList<JSONObject> sel = new ArrayList<JSONObject>();
                String id = parseNode.children.get(0).value;
                // A bare ID has one child and gives an empty selector list; selectors are walked
                // like assignment targets.
                if (parseNode.children.size() > 1) {
                    ParseNode cur = parseNode.children.get(1);
                    while (true) {
                        if (cur.children.size() <= 3) {
                            JSONObject f = compileExpression(cur.children.get(1));
                            sel.add(0, f);
                            break;
                        } else {
                            JSONObject f = compileExpression(cur.children.get(2));
                            sel.add(0, f);
                            cur = cur.children.get(0);
                        }
                    }
                }
                return new JSONObject().put("name", "get").put("value", new JSONArray().put(id).put(new JSONArray(sel)));
            }
            if (parseNode.value.equals("factor arraylist")) {
                ParseNode arrayLiteralNode = parseNode.children.get(0);
                ArrayList<JSONObject> elements = new ArrayList<JSONObject>();
                // The element list is child 1 of the literal node. Longer list nodes hold the next
                // element at child 2, and the last node holds the first element at child 0.
                ParseNode elementsNode = arrayLiteralNode.children.get(1);
                if (elementsNode.children.size() > 0) {
                    ParseNode cur = elementsNode.children.get(0);
                    while (cur.children.size() > 1) {
                        JSONObject f = compileExpression(cur.children.get(2));
                        elements.add(0, f);
                        cur = cur.children.get(0);
                    }
                    JSONObject f = compileExpression(cur.children.get(0));
                    elements.add(0, f);
                }
                return new JSONObject().put("name", "array").put("value", new JSONArray(elements)).put("type", ValueType.ARRAY.ordinal());
            }
            if (parseNode.value.equals("factor dictionary")) {
                ParseNode dictLiteralNode = parseNode.children.get(0);
                ArrayList<JSONArray> elements = new ArrayList<JSONArray>();
                ParseNode elementsNode = dictLiteralNode.children.get(1);
                if (elementsNode.children.size() > 0) {
                    ParseNode cur = elementsNode.children.get(0);
                    // Longer entry nodes hold key and value at children 2 and 4, while the
                    // innermost holds them at 0 and 2; each entry becomes a [key, value] pair.
                    while (cur.children.size() > 3) {
                        JSONArray pair = new JSONArray();
                        pair.put(compileExpression(cur.children.get(2)));
                        pair.put(compileExpression(cur.children.get(4)));
                        elements.add(0, pair);
                        cur = cur.children.get(0);
                    }
                    JSONArray pair = new JSONArray();
                    pair.put(compileExpression(cur.children.get(0)));
                    pair.put(compileExpression(cur.children.get(2)));
                    elements.add(0, pair);
                }
                return new JSONObject().put("name", "dictionary").put("value", new JSONArray(elements)).put("type", ValueType.DICTIONARY.ordinal());
            }
            if (parseNode.value.equals("factor ID TLPAREN args RPAREN")) {
                JSONObject appObj = new JSONObject().put("name", "app");
                ArrayList<JSONObject> args = new ArrayList<JSONObject>();
                if (parseNode.children.get(2).children.size() > 0) {
                    ParseNode cur = parseNode.children.get(2).children.get(0);
                    while (cur.children.size() > 1) {
                        JSONObject f = compileExpression(cur.children.get(2));
                        args.add(0, f);
                        cur = cur.children.get(0);
                    }
                    JSONObject f = compileExpression(cur.children.get(0));
                    args.add(0, f);
                }
                appObj.put("value", new JSONArray().put(parseNode.children.get(0).value).put(new JSONArray(args)));
                // A call inside an expression is tagged with the VARIABLE type, unlike the
                // statement form, which carries no type.
                appObj.put("type", ValueType.VARIABLE.ordinal());
                return appObj;
            }
            if (parseNode.value.equals("factor ID dotlist")) {
                ArrayList<String> names = new ArrayList<String>();
                String id = parseNode.children.get(0).value;
                ParseNode cur = parseNode.children.get(1);
                // Dotted names nest to the left: longer nodes hold the next name at child 2, and
                // the innermost holds it at child 1.
                while (cur.children.size() > 2) {
                    names.add(0, cur.children.get(2).value);
                    cur = cur.children.get(0);
                }
                names.add(0, cur.children.get(1).value);
                return new JSONObject().put("name", "class_get").put("value", new JSONArray().put(id).put(new JSONArray(names)));
            }
            if (parseNode.value.equals("factor MINUS factor")) {
                String op = parseNode.children.get(0).name;
                // Unary minus compiles as 0 minus the operand, with the zero typed FLOAT and the
                // result type taken from the MINUS operator.
                return new JSONObject().put("name", "bin").put("value", new JSONArray().put(op).put(new JSONObject().put("name", "value").put("value", 0).put("type", ValueType.FLOAT.ordinal())).put(compileExpression(parseNode.children.get(1)))).put("type", TokenType.valueOf(op).valueType.ordinal());
            }
        }
        return null;
    }

    // Returns the array with obj inserted at pos; appends in place when pos is past the end
    public final JSONArray insertAt(JSONArray arr, int pos, Object obj) throws JSONException {
        // Callers must use the returned array: in this branch it is the argument itself, but
        // otherwise it is a fresh copy.
        if (pos >= arr.length()) {
            arr.put(pos, obj);
            return arr;
        }
        JSONArray result = new JSONArray();
        // Builds a copy one element longer; for example, [a, b] with x at 0 gives [x, a, b], with
        // each later element shifted by one.
        for (int i = 0; i <= arr.length(); i++) {
            if (i < pos) {
                result.put(arr.get(i));
            } else if (i == pos) {
                result.put(obj);
            } else {
                result.put(arr.get(i - 1));
            }
        }
        return result;
    }

    public void addErrorLine(int line) {
        errorLines.add(line);
    }

    public InterpreterException createError(String message) {
        // Returns the exception rather than throwing it, so each caller writes throw
        // createError(...).
        return new InterpreterException("Compile Error", message);
    }
}
