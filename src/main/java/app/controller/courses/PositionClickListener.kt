/*
 * A click handler that asks a CoursePagerFragment to select the fixed page position it was built
 * with.
 */
package app.controller.courses

import android.view.View

class PositionClickListener(
    private val fragment: CoursePagerFragment,
    private val position: Int
): View.OnClickListener {

    override fun onClick(v: View) {
        fragment.selectPage(position, false, fragment.courses)
    }
}
