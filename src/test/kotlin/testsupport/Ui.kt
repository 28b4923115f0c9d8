/*
 * Offers test helpers that act on views directly. find() and views() walk view trees, fragments()
 * and dialogs() walk fragment managers depth first, and tapRow() and click() send taps, each
 * idling the main looper so posted work runs before the test looks again. waitFor() alone waits in
 * real time, polling its condition every 20 ms while idling the looper, for work on other threads.
 */
package testsupport

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** What a finger does on the screen under Robolectric: taps on views by their text and on list rows, waiting for background work. */
object Ui {
    fun idle() = ShadowLooper.idleMainLooper()

    /** Runs the main looper while background work (threads, AsyncTasks) goes on, until done() holds. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            // Checked after done(), so a condition that already holds returns even past the
            // deadline; a timeout throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Taps a list row (or the view with targetId in it) with a down and an up touch at its centre. */
    fun tapRow(list: RecyclerView, position: Int, targetId: Int = View.NO_ID) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // a second apart, so no two taps make a double tap
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val target = if (targetId == View.NO_ID) row else row.findViewById(targetId)
        val rowXY = IntArray(2).also { row.getLocationInWindow(it) }
        val xy = IntArray(2).also { target.getLocationInWindow(it) }
        // The target's offset from its row, taken in window coordinates, is added to the row's
        // place in the list, since the list dispatches in its own coordinates: a 40 px wide button
        // 100 px right of a row at left 0 gets x = 0 + 100 + 20 = 120.
        val x = row.left + xy[0] - rowXY[0] + target.width / 2f
        val y = row.top + xy[1] - rowXY[1] + target.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events share one time, so the tap has no press duration.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        idle()
    }

    /** The position of the list row showing the text, scrolled into sight. */
    fun rowOf(list: RecyclerView, text: String): Int = (0 until list.adapter!!.itemCount).first {
        // Each row is scrolled to and laid out before its holder is looked up, since holders exist
        // only for rows on screen; a text that no row shows makes first throw.
        list.scrollToPosition(it)
        idle()
        list.findViewHolderForAdapterPosition(it)?.itemView?.let { row -> find(row, text) } != null
    }

    /** The fragments of the manager and of their children, depth first. */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The view and every view inside it. */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The shown view whose text is the given one, or null. */
    fun find(root: View, text: CharSequence): View? = when {
        // Only the view's own visibility flag is tested, and a view that is not VISIBLE hides its
        // whole subtree; texts compare as strings, so styled text matches its plain characters.
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text?.toString() == text.toString() -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    fun click(root: View, text: CharSequence) {
        val view = find(root, text) ?: throw AssertionError("no view shows \"$text\"")
        var target: View? = view
        // Walks up from the text to the nearest view with a click listener, so a label inside a
        // clickable row clicks the row; when no ancestor has one, the text view itself is clicked.
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: view).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The dialogs showing on [activity], its child fragments' included. */
    fun dialogs(activity: FragmentActivity): List<DialogFragment> {
        // Only dialog fragments whose dialog is showing count; one the manager still holds after
        // dismissal is left out.
        fun of(fm: FragmentManager): List<DialogFragment> = fm.fragments.flatMap {
            (if (it is DialogFragment && it.dialog?.isShowing == true) listOf(it) else emptyList()) + of(it.childFragmentManager)
        }
        // Idling first lets pending fragment transactions run, so a dialog just shown is already
        // in the manager's list.
        ShadowLooper.idleMainLooper()
        return of(activity.supportFragmentManager)
    }

    /**
     * The decor view is the root of the dialog's window, so find() and click() on it reach the
     * dialog's buttons; the !! throws if the dialog has not been created.
     */
    fun dialogView(dialog: DialogFragment): View = dialog.dialog!!.window!!.decorView
}
