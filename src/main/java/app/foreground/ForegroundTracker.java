package app.foreground;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pelneria.android.surge9.app.Surge9Application;

/**
 * Tracks whether the app currently is in foreground or background. The app
 * counts as being in foreground once an activity resumes, and as being in
 * background once its user interface is hidden
 * ({@link ComponentCallbacks2#TRIM_MEMORY_UI_HIDDEN}).
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
	
	/**
	 * Static, so the flag is shared by every tracker instance; it starts true so that the first
	 * resumed activity counts as coming into foreground.
	 */
	public static boolean inBackground = true;
	public final ForegroundListener listener;
	
	public ForegroundTracker(ForegroundListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {}
	
	@Override
	public void onLowMemory() {}
	
	@Override
	public void onTrimMemory(int level) {
		// The user interface has moved to the background.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			// The listener is cast to Surge9Application.AppStateListener, so a listener of any
			// other type throws ClassCastException here.
			if (listener != null)
				((Surge9Application.AppStateListener) listener).onBackground();
			inBackground = true;
		}
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		// Only the first resume after a background switch notifies; resumes while already in
		// foreground do nothing.
		if (inBackground == true) {
			Log.d("Foreground-Background", "app went to foreground");
			inBackground = false;
			if (listener != null)
				((Surge9Application.AppStateListener) listener).onForeground(activity);
			// Only the activity that resumed first is told, and only if it implements
			// ForegroundAware.
			if (activity instanceof ForegroundAware)
				((ForegroundAware) activity).onForeground();
		}
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
	}
}
