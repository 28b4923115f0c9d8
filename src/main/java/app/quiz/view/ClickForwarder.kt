/*
 * Forwards any click it receives to the owning quiz view's performClick.
 */
package app.quiz.view

import android.view.View

internal class ClickForwarder(val owner: HomePageQuizView) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.performClick()
    }
}
