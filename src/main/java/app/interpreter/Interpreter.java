/*
 * Runs a small scripting language whose programs arrive as JSON trees, each node an object with a
 * "name" tag and a "value" array. executeStatement walks statement nodes and evaluateExpression
 * walks expression nodes; both produce or consume ObjectNode values. callFunction ties them
 * together by sending a call either to the host's built-ins or to a script function stored by
 * setScript. Variables live in a stack of scope maps that all three share; the global map at index
 * 0 is filled from labelled page items by initScope, which setScript calls. Break, continue and
 * returned values travel through the shared signal list rather than Java exceptions, while
 * class_get and class_set reach into sprite objects by reflection.
 */
package app.interpreter;

import android.text.TextUtils;
import android.util.Log;

import com.drarerio.product.player.interpeter.ObjectNode;

import app.course.model.PageItem;
import app.events.EvaluatorHolder;
import app.interpreter.operators.TokenType;
import app.interpreter.types.ValueType;
import app.sprite.model.SpriteContent;
import app.sprite.model.SpriteEntry;
import net.rentarex.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A subclass must also be an EvaluatorHolder, because initScope casts this to that type to read
 * the script's items; any other subclass fails there with ClassCastException.
 */
public abstract class Interpreter<T extends FunctionEvaluator> {
    private static final String TAG = "d.f.e.a.i.b";
    /**
     * Supplies the built-in functions, which callFunction consults before any script-defined
     * function.
     */
    public final T host;
    /**
     * Script functions keyed by name plus "_" plus parameter count, e.g. "move_2", so one name can
     * be defined once per arity.
     */
    public final Map<String, JSONObject> functionDefs = new HashMap<>();
    /**
     * Pending control transfer: element 0 is the kind, such as "BREAK" or "CONTINUE", and an
     * optional element 1 holds an ObjectNode value. Null means execution goes on normally; loops
     * and callFunction set it back to null once they consume it.
     */
    public ArrayList<Object> signal = null;
    /**
     * Scope stack: index 0 holds globals and the last entry is the current function frame. Lookups
     * only check the last and the first map, so intermediate frames are never visible.
     */
    public ArrayList<HashMap<String, ObjectNode>> scopes = new ArrayList<>();

    public Interpreter(T host) {
        this.host = host;
    }

    public final void initScope() {
        // Replaces the stack rather than clearing it, so any frames from earlier runs are dropped.
        scopes = new ArrayList<>();
        EvaluatorHolder holder = (EvaluatorHolder) this;
        // global scope: every labelled page item is reachable by its label
        HashMap<String, ObjectNode> globals = new HashMap<>();
        if (!CollectionUtils.isEmpty(holder.script.getItems())) {
            for (PageItem item : holder.script.getItems()) {
                String label = item.getOutlet();
                // Items without a label are skipped; if two items share a label, the later one in
                // list order wins.
                if (!TextUtils.isEmpty(label)) {
                    globals.put(label, new ObjectNode(item, ValueType.BZZZT));
                }
            }
        }
        scopes.add(globals);
    }

    /**
     * An empty object is a no-op, which lets callers pass an empty else block or body. Unknown
     * statement names also fall through and do nothing.
     */
    public final void executeStatement(JSONObject stmt) throws Exception {
        if (stmt.length() == 0) return;
        String key = stmt.getString("name");
        JSONArray vl = stmt.getJSONArray("value");
        switch (key) {
            case "set":
                // [ varname, <indexes>, <value> ]
                ObjectNode old, nodeToAssign = evaluateExpression(vl.getJSONObject(2));
                ObjectNode toCopy;
                // A copy is made only when the right side is a plain variable read; literals and
                // call results are already fresh nodes. The copy is shallow: the new list or map
                // still holds the same element nodes.
                if (vl.getJSONObject(2).getString("name").equals("get")) {
                    // Array and Dictionary must be cloned by value.
                    if (nodeToAssign.type.equals(ValueType.ARRAY)) {
                        toCopy = new ObjectNode(nodeToAssign);
                        toCopy.value = new ArrayList<>((ArrayList) nodeToAssign.value);
                        nodeToAssign = toCopy;
                    } else if (nodeToAssign.type.equals(ValueType.DICTIONARY)) {
                        toCopy = new ObjectNode(nodeToAssign);
                        toCopy.value = new HashMap<>((HashMap) nodeToAssign.value);
                        nodeToAssign = toCopy;
                    }
                }
                String varName = vl.getString(0);
                boolean newlyDeclare = stmt.getBoolean("flag");
                // With flag set, the variable is declared in the current frame, and redeclaring a
                // name already there throws. Without it, a name already in the current frame is
                // updated there and any other name goes to the global map, where it is created if
                // absent. When no function is running, the current frame is the global map itself.
                HashMap<String, ObjectNode> scope = scopes.get(scopes.size() - 1);
                if (newlyDeclare || scope.get(varName) != null) {
                    // declare local variable in local scope
                    if (newlyDeclare && scope.get(varName) != null) {
                        Log.i(TAG, "duplicate declaration?" + varName);
                        throw new Exception();
                    }
                } else {
                    // not declared locally: assign in the global scope
                    scope = scopes.get(0);
                }
                // With index expressions, the container already bound to the name is changed in
                // place, and the index at the last position picks the slot.
                if (vl.getJSONArray(1).length() > 0) {
                    old = scope.get(vl.getString(0));
                    JSONArray index = vl.getJSONArray(1);
                    for (int i = 0; i < index.length(); i++) {
                        JSONObject arrayIndex = index.getJSONObject(i);
                        if (i == index.length() - 1) {
                            ObjectNode arrindexnodeo = evaluateExpression(arrayIndex);
                            Object arrindex = arrindexnodeo.value;
                            if (old != null) {
                                if (old.type == ValueType.ARRAY || old.type == ValueType.DICTIONARY) {
                                    if (old.type == ValueType.ARRAY) {
                                        ArrayList arrcast = (ArrayList) old.value;
                                        // An array slot needs an Integer index and an existing
                                        // position: set never grows the list, so an out-of-range
                                        // index throws IndexOutOfBoundsException.
                                        int iidx = (int) arrindex;
                                        arrcast.set(iidx, nodeToAssign);
                                    } else {
                                        HashMap mapcast = (HashMap) old.value;
                                        // Dictionary keys are raw values, matching how dictionary
                                        // literals store them, so an unknown key adds a new entry.
                                        mapcast.put(arrindex, nodeToAssign);
                                    }
                                } else {
                                    Log.i(TAG, "INCOMPATIBLE DATA TYPE");
                                    throw new Exception();
                                }
                            } else {
                                Log.i(TAG, "INCOMPATIBLE DATA TYPE");
                                throw new Exception();
                            }
                        }
                    }
                } else {
                    // With no indexes, the name is bound or rebound in the chosen scope.
                    scope.put(vl.getString(0), nodeToAssign);
                }
                break;
            // class_set value is [variableName, fieldPath, valueExpr]. The name must resolve, in
            // the current frame or globals, to a BZZZT node; otherwise nothing happens. Every path
            // name but the last is followed to reach the object whose last-named field gets the
            // raw value.
            case "class_set":
                ObjectNode val = evaluateExpression(vl.getJSONObject(2));
                ObjectNode kli = scopes.get(scopes.size() - 1).get(vl.get(0));
                if (kli == null) {
                    kli = scopes.get(0).get(vl.get(0));
                }

                if (kli != null) {
                    if (kli.type == ValueType.BZZZT) {
                        JSONArray fields = vl.getJSONArray(1);
                        Object containingScope = null;
                        if (kli.value instanceof SpriteContent) {
                            SpriteContent sprite = (SpriteContent) kli.value;
                            // Fields are looked up with getDeclaredField, so only fields declared
                            // on each object's own class are found, not inherited ones.
                            if (fields.length() > 0) {
                                boolean matched = true;
                                try {
                                    sprite.getClass().getDeclaredField(fields.getString(0));
                                } catch (NoSuchFieldException e) {
                                    matched = false;
                                }
                                // The first name is a sprite field, so the walk starts at the
                                // sprite: path [a, b, c] reads sprite.a, then .b, and assigns c on
                                // that object.
                                if (matched) {
                                    containingScope = sprite;
                                    try {
                                        for (int i = 0; i < fields.length() - 1; i++) {
                                            containingScope = containingScope.getClass().getDeclaredField(fields.getString(i)).get(containingScope);
                                        }
                                    } catch (NoSuchFieldException e) {
                                        // a missing field leaves the last object reached as the target
                                    }
                                } else {
                                    Log.d(TAG, "ClassSet: Sprite has no field " + fields.getString(0));
                                    // The first name is not a field, so it is treated as a label
                                    // inside the sprite and the rest of the path is walked from
                                    // the object found. A one-name path has nothing left to assign
                                    // through and ends with no target.
                                    if (fields.length() > 1) {
                                        Object containedEvent = sprite.findByLabel(fields.getString(0));
                                        containingScope = containedEvent;
                                        if (containedEvent != null) {
                                            Log.d(TAG, "Event found");
                                            try {
                                                for (int i = 1; i < fields.length() - 1; i++) {
                                                    containingScope = containingScope.getClass().getDeclaredField(fields.getString(i)).get(containingScope);
                                                }
                                            } catch (NoSuchFieldException g) {
                                                // a missing field leaves the last object reached as the target
                                            }
                                        } else {
                                            Log.d(TAG, "ClassSet: No event named " + fields.getString(0));
                                        }
                                        // If the label was not found either, the first name is
                                        // ignored and the path is walked on the sprite itself,
                                        // starting from the second name.
                                        if (containingScope == null) {
                                            Log.d(TAG, "ClassSet: Check Sprite.(skip).X named ");
                                            try {
                                                sprite.getClass().getDeclaredField(fields.getString(1));
                                                matched = true;
                                            } catch (NoSuchFieldException h) {
                                                Log.d(TAG, "CLASS_SETFAIL");
                                            }
                                            if (matched) {
                                                containingScope = sprite;
                                                try {
                                                    for (int i = 1; i < fields.length() - 1; i++) {
                                                        containingScope = containingScope.getClass().getDeclaredField(fields.getString(i)).get(containingScope);
                                                    }
                                                } catch (NoSuchFieldException h) {
                                                    // a missing field leaves the last object reached as the target
                                                }
                                            }
                                        }
                                    }
                                }

                                // Failures in the final assignment are logged and swallowed, so
                                // the script carries on after a bad path.
                                if (containingScope != null) {
                                    try {
                                        Log.d("REALLY BAD", val.value.toString());
                                        Field f = containingScope.getClass().getDeclaredField(fields.getString(fields.length() - 1));
                                        f.setAccessible(true);
                                        Log.d(TAG, f.toString());
                                        f.set(containingScope, val.value);
                                    } catch (NoSuchFieldException e) {
                                        Log.d(TAG, "ClassSet: CLASS SET FAILED (FIELD DOES NOT EXIST)");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("BAD ERROR INTERPRETER", e.getMessage());
                                    }
                                } else {
                                    Log.d(TAG, "ClassSet: CLASS SET FAILED, NODE RESOLVED TO NULL");
                                }
                            }
                        } else if (kli.value instanceof SpriteEntry) {
                            containingScope = ((SpriteEntry) kli.value);
                            for (int i = 0; i < fields.length() - 1; i++) {
                                try {
                                    containingScope = containingScope.getClass().getDeclaredField(fields.getString(i)).get(containingScope);
                                } catch (NoSuchFieldException e) {
                                    break;
                                }
                            }

                            if (containingScope != null) {
                                try {
                                    Field f = containingScope.getClass().getDeclaredField(fields.getString(fields.length() - 1));
                                    f.setAccessible(true);
                                    f.set(containingScope, val.value);
                                } catch (NoSuchFieldException e) {
                                    Log.d(TAG, "ClassSet: CLASS SET FAILED (FIELD DOES NOT EXIST)");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("BAD ERROR INTERPRETER", e.getMessage());
                                }
                            } else {
                                Log.d(TAG, "ClassSet: CLASS SET FAILED, NODE RESOLVED TO NULL");
                            }
                        } else {
                            // A BZZZT value that is neither kind of sprite object is rejected.
                            throw new Exception("BIG ERRORS ARE HAPPENING");
                        }
                    }
                }
                break;
            // Runs statements in order and stops at the first one that leaves a signal, so break,
            // continue or a returned value skip the rest of the block.
            case "seq":
                for (int i = 0; i < vl.length(); i++) {
                    executeStatement(vl.getJSONObject(i));
                    if (signal != null)
                        break;
                }
                break;
            // for value is [loopVar, arrayExpr, body]. The loop variable is bound in the current
            // frame; an earlier binding of that name there is saved and restored afterwards, or
            // removed if there was none. A non-array value runs no iterations.
            case "for":
                scope = scopes.get(scopes.size() - 1);
                old = scope.get(vl.getString(0));
                ObjectNode arr = evaluateExpression(vl.getJSONObject(1));
                if (arr.type == ValueType.ARRAY) {
                    for (ObjectNode el : (ArrayList<ObjectNode>) arr.value) {
                        scope.put(vl.getString(0), el);
                        executeStatement(vl.getJSONObject(2));
                        if (signal != null) {
                            String sig = (String) signal.get(0);
                            if (sig.equals("BREAK")) {
                                signal = null;
                                break;
                            } else if (sig.equals("CONTINUE")) {
                                signal = null;
                                continue;
                            } else {
                                // Any other signal, such as a returned value, stays set and ends
                                // the loop so that outer code sees it.
                                break;
                            }
                        }
                    }
                }
                if (old == null) {
                    scope.remove(vl.get(0));
                } else {
                    scope.put(vl.getString(0), old);
                }
                break;
            case "while":
                // The condition must evaluate to a Boolean value or the cast fails. It is
                // evaluated again before every pass, including after continue.
                while ((boolean) evaluateExpression(vl.getJSONObject(0)).value) {
                    executeStatement(vl.getJSONObject(1));
                    if (signal != null) {
                        String sig = (String) signal.get(0);
                        if (sig.equals("BREAK")) {
                            signal = null;
                            break;
                        } else if (sig.equals("CONTINUE")) {
                            signal = null;
                            continue;
                        } else {
                            break;
                        }
                    }
                }
                break;
            // A call used as a statement: its result is discarded.
            case "app":
                ArrayList<ObjectNode> params = new ArrayList<>();
                JSONArray args = vl.getJSONArray(1);
                for (int i = 0; i < args.length(); i++) {
                    params.add(evaluateExpression(args.getJSONObject(i)));
                }
                callFunction(vl.getString(0), params);
                break;
            case "return":
                break;
            case "throw":
                // Raises a signal from [kind, optional expression]. The expression is evaluated
                // now and stored as element 1, which callFunction later returns as the function's
                // result.
                JSONArray val_arr = stmt.getJSONArray("value");
                if (val_arr.length() > 1) {
                    ObjectNode valNode = evaluateExpression(val_arr.getJSONObject(1));
                    signal = new ArrayList<>();
                    signal.add(val_arr.get(0));
                    signal.add(valNode);
                } else {
                    signal = new ArrayList<>();
                    signal.add(val_arr.get(0));
                }
                break;
            // if value is [list of [condition, body] pairs, elseBlock]. The first true condition
            // runs its body and skips the rest; if none holds, the else block runs, and an empty
            // object there does nothing.
            case "if":
                boolean gg = false;
                JSONArray ifBlocks = vl.getJSONArray(0);
                JSONObject elseBlock = vl.getJSONObject(1);
                for (int i = 0; i < ifBlocks.length(); i++) {
                    JSONArray ifCase = ifBlocks.getJSONArray(i);
                    if ((boolean) evaluateExpression(ifCase.getJSONObject(0)).value) {
                        gg = true;
                        executeStatement(ifCase.getJSONObject(1));
                        break;
                    }
                }
                if (!gg) {
                    executeStatement(elseBlock);
                }
                break;
            case "error":
                break;
            default:
                break;
        }
    }

    /**
     * Adds each entry of def to functionDefs, overwriting equal keys and keeping the others, then
     * resets scopes. Any JSON error is printed and swallowed; if it happens while copying,
     * initScope is skipped and the old scopes stay.
     */
    public void setScript(JSONObject def) {
        try {
            if (def != null) {
                Iterator<?> keys = def.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    functionDefs.put(key, def.getJSONObject(key));
                }
            }
            initScope();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for unknown node names, unresolved variables, failed class_get lookups and
     * script calls that return nothing, so callers must handle null.
     */
    public ObjectNode evaluateExpression(JSONObject node) throws Exception {
        String key = node.getString("name");
        ObjectNode var = null;
        JSONArray vl;
        int i;
        switch (key) {
            // get value is [name, indexList]; the name is looked up in the current frame first,
            // then in globals.
            case "get":
                vl = node.getJSONArray("value");
                String varName = vl.getString(0);
                HashMap<String, ObjectNode> scope = scopes.get(scopes.size() - 1);
                if (scope.get(varName) != null) {
                    var = scope.get(varName);
                } else {
                    // gets global variable
                    scope = scopes.get(0);
                    var = scope.get(varName);
                }
                JSONArray index = node.getJSONArray("value").getJSONArray(1);
                if (index.length() > 0) {
                    if (var == null) {
                        Log.i(TAG, "incompatible data type");
                    } else {
                        // Each index goes down one level: a[1]["k"] takes element 1 of the array,
                        // then key "k" of the dictionary found there.
                        for (int i2 = 0; i2 < index.length(); i2++) {
                            JSONObject arrayIndex = index.getJSONObject(i2);
                            if (var.type == ValueType.ARRAY || var.type == ValueType.DICTIONARY) {
                                ObjectNode arrindexnodeo = evaluateExpression(arrayIndex);
                                if (var.type == ValueType.ARRAY) {
                                    if (arrindexnodeo == null) {
                                        arrindexnodeo = createDefaultNode(ValueType.INT);
                                    }
                                    // An array index of null counts as 0 through
                                    // createDefaultNode. A position out of range throws, while a
                                    // missing dictionary key gives null.
                                    int arrindex = ((Number) arrindexnodeo.value).intValue();
                                    ArrayList arrcast = (ArrayList) var.value;
                                    var = (ObjectNode) arrcast.get(arrindex);
                                } else {
                                    Object arrindex = arrindexnodeo.value;
                                    Map mapcast = (HashMap) var.value;
                                    var = (ObjectNode) mapcast.get(arrindex);
                                }
                            } else {
                                Log.i(TAG, "incompatible data type");
                                throw new Exception();
                            }
                        }
                    }
                } else {
                    if (var == null) {
                        Log.w(TAG, "Cannot find '" + varName + "' from the stack frames.");
                    }
                }
                break;
            case "value":
                // A literal: the JSON value together with its integer type code.
                var = new ObjectNode(node.get("value"), node.getInt("type"));
                break;
            case "dictionary":
                // used to create new dictionaries
                Map<Object, ObjectNode> dict = new HashMap<>();
                vl = node.getJSONArray("value");
                JSONArray dx;
                // Each entry is [keyExpr, valueExpr]. Keys are stored as raw values and values as
                // nodes, and a repeated key keeps the last value.
                for (i = 0; i < vl.length(); i++) {
                    dx = vl.getJSONArray(i);
                    dict.put(evaluateExpression(dx.getJSONObject(0)).value, evaluateExpression(dx.getJSONObject(1)));
                }
                var = new ObjectNode(dict, ValueType.DICTIONARY);
                break;
            case "app":
                vl = node.getJSONArray("value");
                ArrayList<ObjectNode> params = new ArrayList<>();
                JSONArray args = vl.getJSONArray(1);
                for (i = 0; i < args.length(); i++) {
                    JSONObject arg = args.getJSONObject(i);
                    params.add(evaluateExpression(arg));
                }
                var = callFunction(vl.getString(0), params);
                break;
            case "bin":
                vl = node.getJSONArray("value");
                // bin value is [operator name, left, right]; the name must match a TokenType
                // constant, or valueOf throws IllegalArgumentException.
                TokenType op = TokenType.valueOf(vl.getString(0));
                ObjectNode leftHand = evaluateExpression(vl.getJSONObject(1));
                ObjectNode rightHand = evaluateExpression(vl.getJSONObject(2));

                // One missing operand is replaced by the default of the other's type, so null +
                // INT 5 becomes INT 0 + INT 5; two missing operands throw.
                if (leftHand == null && rightHand == null) {
                    throw new RuntimeException("Operation: " + op + " => left and right values are null.");
                } else if (leftHand == null) {
                    leftHand = createDefaultNode(rightHand.type);
                } else if (rightHand == null) {
                    rightHand = createDefaultNode(leftHand.type);
                }

                var = new ObjectNode();
                if (op.operation != null) {
                    var.value = op.operation.evaluate(leftHand, rightHand);
                } else {
                    throw new UnsupportedOperationException(op.name() + " cannot be operated.");
                }
                // The node's type code picks the result type: 0 is INT, 1 is the larger of the
                // operand types, 2 is BOOLEAN. Any other code leaves the type as the no-arg
                // ObjectNode constructor set it.
                switch (node.getInt("type")) {
                    case 0:
                        var.type = ValueType.INT;
                        break;
                    case 1:
                        // The result of an arithmetic operation between different data types, will take the datatype of more dominant operand.
                        var.type = ValueType.max(leftHand.type, rightHand.type);
                        break;
                    case 2:
                        var.type = ValueType.BOOLEAN;
                        break;
                }
                break;
            case "array":
                // Elements are evaluated in order and stored as nodes.
                ArrayList array = new ArrayList<>();
                vl = node.getJSONArray("value");
                for (i = 0; i < vl.length(); i++) {
                    JSONObject el = vl.getJSONObject(i);
                    array.add(evaluateExpression(el));
                }
                var = new ObjectNode(array, ValueType.ARRAY);
                break;
            case "class_get":
                // class_get value is [variableName, fieldPath]. Unlike class_set it uses
                // findField, so inherited fields are found too.
                vl = node.getJSONArray("value");
                HashMap<String, ObjectNode> sc = scopes.get(scopes.size() - 1);
                ObjectNode klt = sc.get(vl.get(0));
                if (klt == null) {
                    klt = scopes.get(0).get(vl.get(0));
                }

                if (klt != null) {
                    if (klt.type == ValueType.BZZZT) {
                        Object containingScope = klt.value;
                        JSONArray fields = vl.getJSONArray(1);
                        Field match = null;
                        if (fields.length() > 0) {
                            try {
                                match = findField(containingScope.getClass(), fields.getString(0));
                            } catch (NoSuchFieldException e) {
                                Log.d(TAG, "Cannot get field '" + fields.getString(0) + "' from " + containingScope.getClass());
                            }
                        }

                        boolean field0Checked = false;
                        // If the first name is not a field of a SpriteContent, it is taken as a
                        // label and the walk then starts at the second name.
                        if (match == null && containingScope instanceof SpriteContent) {
                            // if not found, try to find it by label
                            field0Checked = true;
                            containingScope = ((SpriteContent) containingScope).findByLabel(fields.getString(0));
                        }

                        // A label that matches nothing ends the evaluation with
                        // NullPointerException.
                        if (containingScope == null) {
                            throw new NullPointerException();
                        }

                        Field f;
                        int i2;
                        for (i2 = field0Checked ? 1 : 0; i2 < fields.length(); i2++) {
                            if (i2 == 0 && match != null) {
                                f = match;
                            } else {
                                try {
                                    f = findField(containingScope.getClass(), fields.getString(i2));
                                } catch (NoSuchFieldException e) {
                                    Log.d(TAG, "Cannot get field '" + fields.getString(i2) + "' from " + containingScope.getClass());
                                    throw e;
                                }
                            }
                            // Each read forces access for a moment, then restores the field's
                            // previous flag.
                            boolean isAccessible = f.isAccessible();
                            f.setAccessible(true);
                            containingScope = f.get(containingScope);
                            if (!isAccessible)
                                f.setAccessible(false);
                        }

                        // check if field0Checked skipped
                        if (field0Checked && i2 == 1) {
                            // When the label lookup used up the only name, the object found is
                            // returned as a BZZZT node.
                            var = new ObjectNode(containingScope, ValueType.BZZZT);
                        } else {
                            // Use different ValueType for the ObjectNode depends on its Class.
                            ValueType varType;
                            // Otherwise the result's type follows its runtime class: an Integer
                            // field gives INT and a List gives ARRAY. Anything else, including
                            // null, is BZZZT.
                            if (containingScope instanceof Integer) {
                                varType = ValueType.INT;
                            } else if (containingScope instanceof Float) {
                                varType = ValueType.FLOAT;
                            } else if (containingScope instanceof String) {
                                varType = ValueType.STRING;
                            } else if (containingScope instanceof Collection) {
                                varType = ValueType.ARRAY;
                            } else if (containingScope instanceof Map) {
                                varType = ValueType.DICTIONARY;
                            } else {
                                varType = ValueType.BZZZT;
                            }

                            var = new ObjectNode(containingScope, varType);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return var;
    }

    /**
     * Searches the class, then each superclass up to but not including Object, so a field declared
     * on a parent class is found from a subclass. Throws NoSuchFieldException naming the field
     * when no class in the chain declares it.
     */
    public final Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
                return findField(clazz.getSuperclass(), name);
            } else {
                throw new NoSuchFieldException(name);
            }
        }
    }

    /**
     * Zero-like defaults: INT 0, FLOAT 0f and BOOLEAN false; every other type gets a null value.
     */
    public final ObjectNode createDefaultNode(ValueType type) {
        ObjectNode node = new ObjectNode(null, type);
        switch (type) {
            case INT:
                node.value = 0;
                break;
            case FLOAT:
                node.value = 0f;
                break;
            case BOOLEAN:
                node.value = false;
                break;
            case STRING:
            case ARRAY:
            case DICTIONARY:
            case BZZZT:
                node.value = null;
                break;
        }
        return node;
    }

    /**
     * Built-ins win over script functions of the same name. Script functions must receive no null
     * arguments and are looked up by name plus argument count.
     */
    public ObjectNode callFunction(String funcName, ArrayList<ObjectNode> params) throws Exception {
        // If the function is 'built-in' function, calls the method from the host object.
        if (host.containsFunctionOrProcedure(funcName)) {
            try {
                return host.evaluate(funcName, params);
            } catch (Exception e) {
                Log.i(TAG, "Error: " + funcName + "\n" + e.toString());
                throw e;
            }
        }

        for (ObjectNode obj : params) {
            if (obj == null) {
                Log.i(TAG, "CANNOT PASS NULL into fcn");
                throw new Exception();
            }
        }
        // Calling move with two arguments, for example, looks up "move_2".
        String fdef = funcName + "_" + params.size();
        if (functionDefs.containsKey(fdef)) {
            if (fdef.contains("resetBlock1")) {
                Log.d(TAG, "why");
            }
            HashMap<String, ObjectNode> params_scope = new HashMap<>();
            // The definition's value is [body, parameterNames]; the names bind by position to the
            // arguments in a new frame pushed onto scopes.
            JSONArray def = functionDefs.get(fdef).getJSONArray("value");
            JSONArray declParams = def.getJSONArray(1);
            for (int i = 0; i < declParams.length(); i++) {
                params_scope.put(declParams.getString(i), params.get(i));
            }
            scopes.add(params_scope);

            executeStatement(def.getJSONObject(0));
            ObjectNode retval = null;
            // A signal with a value supplies the result. The signal is then set back to null, so
            // break, continue or return never leak past the call, and the frame is popped.
            if (signal != null) {
                if (signal.size() > 1) {
                    retval = (ObjectNode) signal.get(1);
                }
            }
            signal = null;
            scopes.remove(scopes.size() - 1);
            return retval;
        } else {
            // An unknown function is logged and yields null.
            Log.i(TAG, "NO FCN NAMED " + funcName);
        }
        return null;
    }
}
