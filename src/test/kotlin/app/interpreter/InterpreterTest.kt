/*
 * Exercises the page-script interpreter both on hand-built nodes and on script text. Small
 * builders produce JSON expression and statement nodes, each carrying its type ordinal; eval runs
 * a node through evaluateExpression, and run compiles text with Script and executes it on the same
 * interpreter. One interpreter with one outer scope serves each test instance, so variables and
 * function definitions set by a statement or script are read back by later get nodes. Host adds a
 * built-in the evaluator calls by name.
 */
package app.interpreter

import app.interpreter.operators.TokenType
import app.interpreter.types.ValueType
import com.drarerio.product.player.interpeter.ObjectNode
import com.pelneria.android.surge9.script.data.model.Script
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Page-script trees, in the shape ScriptCompiler emits them, run through the player's Interpreter
 * with a FunctionEvaluator host, as Script.execute does for a page.
 */
@RunWith(RobolectricTestRunner::class)
class InterpreterTest {

    class Host : FunctionEvaluator() {
        /**
         * Doubles the first argument as a float and types the result FLOAT, so twice(4) gives 8f.
         */
        fun twice(params: ArrayList<ObjectNode>) = ObjectNode(params[0].asFloat() * 2, ValueType.FLOAT)
    }

    /**
     * The anonymous subclass makes the interpreter instantiable; signal is cleared and one empty
     * map pushed as the outer scope before any node runs.
     */
    private val interpreter = object : Interpreter<Host>(Host()) {}.apply { signal = null; scopes.add(HashMap()) }

    /**
     * The type ordinal follows the Kotlin type: v(1) is INT, v(0.5f) FLOAT, v("a") STRING, and any
     * other value, a Double too, falls to STRING.
     */
    private fun v(value: Any) = JSONObject().put("name", "value").put("value", value).put("type", when (value) {
        is Boolean -> ValueType.BOOLEAN; is Int -> ValueType.INT; is Float -> ValueType.FLOAT; else -> ValueType.STRING
    }.ordinal)
    /**
     * The node's type is the operator's own valueType ordinal, and its value array holds the
     * operator name, then the left and right operands.
     */
    private fun bin(op: TokenType, l: JSONObject, r: JSONObject) = JSONObject().put("name", "bin")
        .put("value", JSONArray().put(op.name).put(l).put(r)).put("type", op.valueType.ordinal)
    private fun array(vararg e: JSONObject) = JSONObject().put("name", "array").put("value", JSONArray(e.toList()))
    private fun get(id: String) = JSONObject().put("name", "get").put("value", JSONArray().put(id).put(JSONArray()))
    private fun app(f: String, vararg a: JSONObject) = JSONObject().put("name", "app").put("value", JSONArray().put(f).put(JSONArray(a.toList())))
    /**
     * flag is false on every set built here, and an empty array sits between the id and the
     * expression, as in get.
     */
    private fun set(id: String, e: JSONObject) = JSONObject().put("name", "set").put("flag", false).put("value", JSONArray().put(id).put(JSONArray()).put(e))
    private fun stmt(name: String, vararg value: Any) = JSONObject().put("name", name).put("value", JSONArray(value.toList()))
    /**
     * Returns only the value and drops the node type; tests that check a type call
     * evaluateExpression themselves.
     */
    private fun eval(e: JSONObject): Any? = interpreter.evaluateExpression(e).value

    @Test
    fun expressionsComputeInFloatAndWidenToTheDominantType() {
        // Precedence comes from nesting: 1 + (2 * 3) gives 7, and arithmetic comes back as a float
        // even from INT operands.
        assertEquals(7f, eval(bin(TokenType.PLUS, v(1), bin(TokenType.STAR, v(2), v(3)))))
        assertEquals(1f, eval(bin(TokenType.PCT, v(7), v(3))))
        // Float division by zero gives positive infinity rather than throwing.
        assertEquals(Float.POSITIVE_INFINITY, eval(bin(TokenType.SLASH, v(1), v(0))))
        // A string operand makes PLUS concatenate, so "a" plus 1 gives "a1".
        assertEquals("a1", eval(bin(TokenType.PLUS, v("a"), v(1))))
        // PLUS on two one-element arrays joins them into a list of size 2.
        assertEquals(2, (eval(bin(TokenType.PLUS, array(v(1)), array(v(2)))) as List<*>).size)
        assertEquals(ValueType.FLOAT, interpreter.evaluateExpression(bin(TokenType.MINUS, v(1), v(0.5f))).type)
    }

    @Test
    fun comparisonsAndLogicGiveBooleans() {
        // Compared as floats, 0.1 + 0.2 equals 0.3, so EQ is true.
        assertEquals(true, eval(bin(TokenType.EQ, bin(TokenType.PLUS, v(0.1f), v(0.2f)), v(0.3f))))
        assertEquals(true, eval(bin(TokenType.LT, v(2), v(3))))
        assertEquals(false, eval(bin(TokenType.LE, v(3), v(2))))
        assertEquals(true, eval(bin(TokenType.GE, v(2.5f), v(2))))
        assertEquals(true, eval(bin(TokenType.EQ, v("a"), v("a"))))
        assertEquals(true, eval(bin(TokenType.NE, v("a"), v("b"))))
        assertEquals(false, eval(bin(TokenType.AND, bin(TokenType.LT, v(1), v(2)), bin(TokenType.GT, v(2), v(3)))))
        assertEquals(true, eval(bin(TokenType.OR, v(false), v(true))))
        assertEquals(ValueType.BOOLEAN, interpreter.evaluateExpression(bin(TokenType.NE, v(1), v(2))).type)
    }

    @Test
    fun functionsAndStatementsRunInTheirScopes() {
        // a built-in of the host, found by the evaluator's reflection
        assertEquals(8f, eval(app("twice", v(4))))
        // a script function: def inc(n) return n + 1 end
        val body = stmt("seq", stmt("throw", "RETURN", bin(TokenType.PLUS, get("n"), v(1))))
        // Definitions are keyed by name and parameter count, so the one-parameter inc is stored as
        // inc_1, and the one-argument call finds it.
        interpreter.functionDefs["inc_1"] = stmt("def", body, JSONArray().put("n"))
        assertEquals(42f, eval(app("inc", v(41))))
        // A call to a name with neither a built-in nor a definition gives null rather than
        // throwing.
        assertNull(interpreter.evaluateExpression(app("missing")))
        // x = 0; while x < 3: x = inc(x) end; if x == 3: y = "done" else: y = "no" end
        interpreter.executeStatement(stmt("seq", set("x", v(0)),
            stmt("while", bin(TokenType.LT, get("x"), v(3)), stmt("seq", set("x", app("inc", get("x"))))),
            stmt("if", JSONArray().put(JSONArray().put(bin(TokenType.EQ, get("x"), v(3))).put(set("y", v("done")))), set("y", v("no")))))
        // The loop calls inc three times from 0; the if's first branch condition x == 3 then
        // holds, so y is "done" and the trailing else statement is skipped.
        assertEquals(3f, eval(get("x")))
        assertEquals("done", eval(get("y")))
    }

    // Real page-script text, compiled through the grammar resource (R.raw.script9) by ScriptCompiler
    private fun run(text: String) = Script(text).execute(RuntimeEnvironment.getApplication(), interpreter)

    @Test
    fun scriptTextParsesWithOperatorPrecedence() {
        // Expected values follow usual precedence: a = 1 + 6 - 2 = 5, b = 3 * 3 % 5 = 4, c = -5 +
        // 10 = 5, and ok is true because a >= 5 makes up for the false and-part; twice 5 shows
        // that a call also parses without parentheses.
        run("""
            a = 1 + 2 * 3 - 4 / 2   // 5
            b = (1 + 2) * 3 % 5; c = -a + 10
            ok = 1 + 2 * 3 == 7 and 2 < 1 or a >= 5
            s = "a" + 1
            d = {"k": [1, 2], 3: "three"}
            e = d["k"][1]
            f = [a, b] + [c]
            t = twice(4); twice 5
        """.trimIndent())
        assertEquals(5f, eval(get("a")))
        assertEquals(4f, eval(get("b")))
        assertEquals(5f, eval(get("c")))
        assertEquals(true, eval(get("ok")))
        assertEquals("a1", eval(get("s")))
        // e stays the Int 2: a literal read out of a list is not turned into a float, unlike
        // arithmetic results.
        assertEquals(2, eval(get("e")))
        assertEquals(3, (eval(get("f")) as List<*>).size)
        assertEquals(8f, eval(get("t")))
    }

    @Test
    fun scriptTextRunsBranchesLoopsAndFunctions() {
        // total adds only the odd numbers times ten, 10 + 30 = 40; half divides in float to 20,
        // which lands in the elsif branch; the while loop ends by break when i reaches 3.
        run("""
            total = 0
            for n in [1, 2, 3, 4]
              if n % 2 == 0
                continue
              end
              total += n * 10
            end
            def half(v)
              local k = v / 2
              return k
            end
            def reset
              count = 0
            end
            i = 0
            while true
              i += 1
              if i >= 3
                break
              end
            end
            h = half(total)
            if h > 100
              size = "big"
            elsif h > 10
              size = "mid"
            else
              size = "small"
            end
        """.trimIndent())
        assertEquals(40f, eval(get("total")))
        assertEquals(3f, eval(get("i")))
        assertEquals(20f, eval(get("h")))
        assertEquals("mid", eval(get("size")))
        // Both definitions are stored under name and parameter count, half_1 and reset_0, though
        // reset is never called.
        assertEquals(2, interpreter.functionDefs.keys.count { it == "half_1" || it == "reset_0" })
    }

    @Test
    fun badScriptTextIsACompileError() {
        // Each text is rejected: a doubled equals sign, break and return outside a loop or
        // function, and an if without its end.
        assertThrows(RuntimeException::class.java) { run("x = = 1") }
        assertThrows(RuntimeException::class.java) { run("break") }
        assertThrows(RuntimeException::class.java) { run("return 1") }
        assertThrows(RuntimeException::class.java) { run("if x\n y = 1") }
    }
}
