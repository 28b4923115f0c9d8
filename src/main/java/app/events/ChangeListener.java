/*
 * Callback for a script change on a page view; the dispatcher both implements and forwards it.
 */
package app.events;

import com.pelneria.android.surge9.script.data.model.Script;

import app.gesture.ScriptPageView;

public interface ChangeListener {
	public void onChange(ScriptPageView view, Boolean scriptEdit, Integer target, Script obj, Script property, Boolean value);
}
