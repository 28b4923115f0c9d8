/*
 * Acts as a one-shot global-layout listener that stretches mainContent to the height of mainScroll
 * when the content, not counting the description block, is short. It runs after a layout pass,
 * reads three heights under owner, resizes at most once, then unregisters itself.
 */
package app.showcase

import android.view.View
import android.view.ViewTreeObserver
import com.swissvbs.asco.reinforce.R

class ContentHeightListener(private val owner: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val mainContent = owner.findViewById<View>(R.id.mainContent)
        val mainContentHeight = mainContent.height
        val mainScroll = owner.findViewById<View>(R.id.mainScroll)
        val mainScrollHeight = mainScroll.height
        val descriptionContainer = owner.findViewById<View>(R.id.descriptionContainer)
        val descriptionHeight = descriptionContainer.height
        // Example: content 500, description 200 and scroll 1000 give 0.3, below 0.7, so the
        // content height becomes 1000. A scroll height of 0 gives Infinity or NaN, and neither
        // passes the test.
        val ratio = (mainContentHeight - descriptionHeight).toFloat() / mainScrollHeight.toFloat()
        if (ratio < 0.7) {
            val params = mainContent.getLayoutParams()
            params.height = mainScroll.getHeight()
            mainContent.setLayoutParams(params)
        }
        val mainContentView = owner.findViewById<View?>(R.id.mainContent)
        if (mainContentView != null) {
            // Removes the listener from mainContent's observer, where
            // ShowcaseSummaryDialogFragment registered it.
            mainContentView.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)
        }
    }
}
