/*
 * Passes each change event on to every listener in the shared singleton's concurrent queue, in
 * queue order. Listeners register by adding themselves to queue, and the queue's weakly consistent
 * iteration allows additions or removals during dispatch.
 */
package app.events;

import com.pelneria.android.surge9.script.data.model.Script;

import app.gesture.ScriptPageView;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ChangeDispatcher implements ChangeListener {
	
	public static final ChangeDispatcher instance = new ChangeDispatcher();
	
	public final ConcurrentLinkedQueue<ChangeListener> queue = new ConcurrentLinkedQueue<ChangeListener>();

	@Override
	public void onChange(ScriptPageView view, Boolean scriptEdit, Integer target, Script obj, Script property, Boolean value) {
		for (ChangeListener e : queue)
			e.onChange(view, scriptEdit, target, obj, property, value);
	}

}
