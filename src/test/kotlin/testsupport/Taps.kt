/*
 * Turns a tap or swipe into a series of touch events. The first point goes down, the last goes up
 * and any in between move, 20 ms apart, all dispatched to the given view. The main looper then
 * runs one second of time.
 */
package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows
import java.time.Duration

/** A finger on the screen: a tap on a list row, a swipe to the next page. */
object Taps {
    fun row(list: RecyclerView, position: Int) {
        val row = list.layoutManager!!.findViewByPosition(position)!!
        // Down and up land two pixels inside the row's top-left corner, in the list's coordinates;
        // the row must already be laid out, or the !! throws.
        touch(list, (row.left + 2f) to (row.top + 2f), (row.left + 2f) to (row.top + 2f))
    }

    fun tap(view: View) = touch(view, view.width / 2f to view.height / 2f, view.width / 2f to view.height / 2f)

    fun swipeLeft(view: View) {
        val y = view.height / 2f
        // Four points from 90% to 10% of the width at mid-height: down, two moves and up, over 60
        // ms.
        touch(view, view.width * 0.9f to y, view.width * 0.6f to y, view.width * 0.3f to y, view.width * 0.1f to y)
    }

    private fun touch(view: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
        }
        // a second of frames, for the scroll the gesture starts
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
