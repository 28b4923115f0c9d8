/*
 * Dispatches interpreter function calls by reflection onto public methods of the runtime class.
 * The constructor records the names of those methods once; containsFunctionOrProcedure checks that
 * list, and evaluate finds a method by name and returns its result as an ObjectNode. __getParams
 * and __removeType turn argument nodes into plain Java values, recursing into arrays and
 * dictionaries.
 */
package app.interpreter;

import com.drarerio.product.player.interpeter.ObjectNode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class FunctionEvaluator {

    public static final String LOG_TAG = "a";
    /**
     * Filled once at construction; overloaded methods add their name once per overload, so
     * duplicates can occur.
     */
    public final ArrayList<String> mFunctionNames;

    public FunctionEvaluator() {
        // getDeclaredMethods lists only methods the runtime class itself declares, so a subclass
        // contributes its own public methods, not inherited ones.
        this.mFunctionNames = __getFunctionNames();
    }

    // Collects the names of all public methods declared by the runtime class; these are the callable functions.
    public ArrayList<String> __getFunctionNames() {
        ArrayList<String> functionNames = new ArrayList<String>();
        for (Method method : getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                functionNames.add(method.getName());
            }
        }
        return functionNames;
    }

    /**
     * Keeps order and size: each node yields one entry, with null for a null node or an unhandled
     * type.
     */
    public ArrayList<Object> __getParams(ArrayList<ObjectNode> params) {
        ArrayList<Object> ps = new ArrayList<Object>();
        for (ObjectNode param : params) {
            ps.add(__removeType(param));
        }
        return ps;
    }

    // Unwraps a node into its plain value, recursing into lists and dictionaries.
    public Object __removeType(ObjectNode param) {
        // A null node skips the switch and returns null, as does any type not listed below.
        if (param != null) switch (param.type) {
            case FLOAT:
            case BOOLEAN:
            case INT:
            case VARIABLE:
                return param.value;

            case BZZZT:
            case STRING:
                return param.value;

            case ARRAY:
                ArrayList<Object> list = new ArrayList<>();
                // The ARRAY value must be an ArrayList of ObjectNode, or the cast throws
                // ClassCastException.
                for (ObjectNode o : (ArrayList<ObjectNode>) param.value)
                    list.add(__removeType(o));
                return list;

            case DICTIONARY:
                HashMap dictionary = new HashMap();
                HashMap<Object, ObjectNode> object = (HashMap<Object, ObjectNode>) param.value;
                // Keys are copied unchanged and only values are unwrapped, so a key mapped to an
                // INT node holding 3 ends up mapped to 3.
                for (Object key : object.keySet())
                    dictionary.put(key, __removeType(object.get(key)));
                return dictionary;
        }

        return null;
    }


    public boolean containsFunctionOrProcedure(String name) {
        // Exact, case-sensitive match against the names captured at construction.
        return mFunctionNames.contains(name);
    }

    // Invokes the declared method with the given name reflectively, passing the raw node list.
    public ObjectNode evaluate(String name, ArrayList<ObjectNode> params) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        logEvaluate(name, params);
        // Only a method declared on the runtime class with exactly one ArrayList parameter
        // matches, otherwise NoSuchMethodException is thrown. An exception inside the called
        // method arrives wrapped in InvocationTargetException, and a non-ObjectNode result fails
        // the cast.
        return (ObjectNode) getClass().getDeclaredMethod(name, ArrayList.class).invoke(this, params);
    }

    public static void logEvaluate(String name, ArrayList<ObjectNode> param) {
    }
}
