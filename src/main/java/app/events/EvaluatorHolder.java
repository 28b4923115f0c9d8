/*
 * Pairs an interpreter, which wraps a function/procedure evaluator bound to the given page view,
 * with a page kept in the public script field.
 */
package app.events;

import com.pelneria.android.surge9.script.intepreter.Surge9FunctionProcedureEvaluator;

import app.course.model.Page;
import app.gesture.ScriptPageView;
import app.interpreter.Interpreter;

public class EvaluatorHolder extends Interpreter<Surge9FunctionProcedureEvaluator> {
	
	public Page script;
	
	public EvaluatorHolder(ScriptPageView view, Page script) {
		super(new Surge9FunctionProcedureEvaluator(view));
		this.script = script;
	}

}
