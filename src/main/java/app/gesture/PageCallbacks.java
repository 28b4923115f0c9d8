/*
 * Two no-argument notifications, onShow and onHide, for a page to implement.
 */
package app.gesture;

public interface PageCallbacks {
	void onShow();
	void onHide();
}
