/*
 * Adjusts a QuizDetailsFragment's description once layout has measured it. When both the
 * description TextView and its ScrollView have non-zero heights, it disables the scroll bar and
 * centers the text if the text fits, then unregisters itself so the adjustment runs once.
 */
package app.coaching.quiz.ui

import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import app.databinding.ResourceIds

internal class DescriptionLayoutListener(private val fragment: QuizDetailsFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val baseView = fragment.view ?: return
        if (baseView.findViewById<TextView>(ResourceIds.activityDescription) != null &&
            baseView.findViewById<ScrollView>(ResourceIds.descriptionScrollView) != null) {
            val textHeight = baseView.findViewById<TextView>(ResourceIds.activityDescription)!!.height
            val scrollViewHeight = baseView.findViewById<ScrollView>(ResourceIds.descriptionScrollView)!!.height
            // Zero heights mean layout has not finished; the listener stays registered and checks
            // again on the next pass.
            if (textHeight > 0 && scrollViewHeight > 0) {
                // For example, a text 300 px tall in a 400 px scroll view fits and is centered; at
                // 500 px it keeps the scroll bar.
                if (scrollViewHeight >= textHeight) {
                    // the text fits: hide the scroll bar and center the text
                    baseView.findViewById<ScrollView>(ResourceIds.descriptionScrollView)!!.isVerticalScrollBarEnabled = false
                    val params = baseView.findViewById<TextView>(ResourceIds.activityDescription)!!.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.CENTER
                    baseView.findViewById<TextView>(ResourceIds.activityDescription)!!.layoutParams = params
                }

                // Removal goes through the TextView's observer and happens whether or not the text
                // fit.
                baseView.findViewById<TextView>(ResourceIds.activityDescription)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
