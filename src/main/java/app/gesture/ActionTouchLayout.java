package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelneria.android.surge9.script.data.model.Action;

public class ActionTouchLayout extends FrameLayout {
	
	public Action action;
	public androidx.core.view.GestureDetectorCompat touchHandler;
	public ActionHandler handler;

	public ActionTouchLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// A fully transparent parent swallows nothing, so touches fall through to views beneath
		// it.
		if (((View) getParent()).getAlpha() == 0f) { // do not handle touch events if alpha is 0%
			handled = false;
		} else {
			
			// The gesture handler gets first refusal; the frame layout's default handling runs
			// only when it declines.
			handled = touchHandler.onTouchEvent(ev);
			
			if (!handled) {
				handled = super.onTouchEvent(ev);
			}
		}
		return handled;
	}
	
	public static abstract class ActionHandler {
		
		public PlaybackController owner;
		
		public ActionHandler(PlaybackController owner) {
			this.owner = owner;
		}

		public abstract boolean handleTap(ActionTouchLayout view, Action action);
		public abstract boolean handleLongPress(ActionTouchLayout view, Action action);
	}
}
