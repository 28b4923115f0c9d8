/*
 * Dialog that exposes outside touches, back presses and window focus changes as optional lambdas
 * that callers assign after construction. Touches are always passed on to the base Dialog handling
 * as well.
 */
package app.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent

class OutsideTouchDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    var onOutsideTouch: (() -> Unit)? = null

    var onBackPressedCallback: (() -> Unit)? = null
    var onFocusChangedCallback: ((hasFocus: Boolean) -> Unit)? = null

    override fun onBackPressed() {
        // A set callback returns Unit, which is non-null, so the default back handling is skipped;
        // only a null callback falls through to super.
        onBackPressedCallback?.invoke() ?: super.onBackPressed()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                // If the window or decor view is null the rect stays empty, and an empty Rect
                // contains no point, so the touch counts as outside.
                val rect = Rect()
                window?.decorView?.run {
                    getHitRect(rect)
                }
                if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                    onOutsideTouch?.invoke()
                }
            }
            event.action == MotionEvent.ACTION_OUTSIDE -> {
                onOutsideTouch?.invoke()
            }
        }

        return super.onTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        onFocusChangedCallback?.invoke(hasFocus)
    }
}
