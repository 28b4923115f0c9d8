package app.foreground;

/**
 * Interface which is implemented by activities that have to respond to
 * foreground callbacks. When the app comes from background into foreground,
 * {@link #onForeground()} is called on the resumed activity.
 */
public interface ForegroundAware {
	
	/**
	 * Called when the app goes into foreground (activity is resumed).
	 */
	void onForeground();
	
}
