/*
 * Holds the source text of an interpreter script, compiles it once into a JSON syntax tree, and
 * runs that tree in a new interpreter scope. process replaces the text and clears the cached tree
 * and function table. buildAst fills both through a shared ScriptCompiler, and execute merges the
 * function table into the interpreter before running the tree.
 */
package com.pelneria.android.surge9.script.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.drarerio.product.player.interpeter.ObjectNode;

import app.interpreter.FunctionEvaluator;
import app.interpreter.Interpreter;
import app.interpreter.parser.ScriptCompiler;
import app.interpreter.parser.Token2;
import app.transfer.Worker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Script extends Worker implements Parcelable {

    public String scriptText;

    /**
     * Given to the compiler as its function table in buildAst, then copied into the interpreter by
     * execute; it is final, so it is cleared rather than replaced.
     */
    public final HashMap<String, JSONObject> variables = new HashMap<String, JSONObject>();

    /**
     * Cached result of buildAst; it is null until the first successful build and again after
     * process.
     */
    public JSONObject ast;

    public Script() {
    }

    public Script(Object o) {
        super(o);
    }


    @Override
    public void process(Object o) {
        if(o instanceof String) this.scriptText = (String) o;
        else this.scriptText = null;

        // Clearing both means the next buildAst compiles the new text instead of returning the old
        // result.
        this.ast = null;
        if (this.variables != null) {
            this.variables.clear();
        }
    }

    @Override
    public Object getResult() {
        return this.scriptText;
    }

    public String getScriptText() {
        return this.scriptText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text is written, so a restored instance has no cached tree or function table.
        dest.writeString(scriptText);
    }

    public static final Parcelable.Creator<Script> CREATOR = new Parcelable.Creator<Script>() {
        @Override
        public Script createFromParcel(Parcel in) {
            return new Script(in.readString());
        }

        @Override
        public Script[] newArray(int size) {
            return new Script[size];
        }
    };

    public JSONObject buildAst(Context context, HashMap<String, JSONObject> mergedFunctionDefs) {
        // Do the abstraction only if it's not done before.
        if (this.ast == null && !TextUtils.isEmpty(this.scriptText)) {
            // Creates the shared compiler once with the first caller's context; later calls reuse
            // it and point its function table at this script's map.
            if (ScriptCompiler.instance == null) {
                ScriptCompiler.instance = new ScriptCompiler(context);
            }
            ScriptCompiler compiler = ScriptCompiler.instance;
            String scriptText = this.scriptText;
            compiler.functions = this.variables;
            JSONObject ast;
            try {
                ArrayList<Token2> tokens = compiler.tokenSets.tokenize(scriptText);
                ast = compiler.compileStatement(compiler.parser.parse(tokens));
            } catch (Exception e) {
                Log.e(ScriptCompiler.class.getSimpleName(), "Cannot proceed makeAST.", e);
                throw new RuntimeException(e);
            }
            this.ast = ast;
        }

        // Copies the function table on every call, including when the tree came from the cache.
        if (mergedFunctionDefs != null && this.variables != null) mergedFunctionDefs.putAll(this.variables);
        return this.ast;
    }

    /**
     * Runs the script in the interpreter inside a new scope that is removed afterwards.
     *
     * <p>Errors raised while interpreting are logged and not rethrown.</p>
     *
     * @param interpreter An interpreter. <code>null</code> is not acceptable.
     * @throws IllegalArgumentException If the interpreter hasn't been initialised.
     */
    public <T extends FunctionEvaluator> void execute(Context context, Interpreter<T> interpreter) {
        if (TextUtils.isEmpty(this.scriptText)) return;

        final HashMap<String, JSONObject> mergedFunctionDefs = new HashMap<String, JSONObject>();
        // The tree is built before the setup check, so a compile error escapes as a
        // RuntimeException even on an interpreter that is not set up.
        JSONObject ast = this.buildAst(context, mergedFunctionDefs);
        if (interpreter.scopes == null) {
            throw new IllegalArgumentException("'setup' method must be called first.");
        }
        if (mergedFunctionDefs.size() > 0) {
            interpreter.functionDefs.putAll(mergedFunctionDefs);
        }
        interpreter.signal = null;
        interpreter.scopes.add(new HashMap<String, ObjectNode>());
        try {
            interpreter.executeStatement(ast);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("d.f.e.a.i.b", "Interpreter died");
        }
        ArrayList<HashMap<String, ObjectNode>> scopes = interpreter.scopes;
        // Removes the last scope, matching the push above, whether or not execution failed.
        scopes.remove(scopes.size() - 1);
    }
}
