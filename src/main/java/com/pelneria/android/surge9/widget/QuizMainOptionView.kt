/*
 * Inflates widget_quiz_main_option into itself, and its setters look up the title, icon and badge
 * views by id on each call.
 */
package com.pelneria.android.surge9.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.swissvbs.asco.reinforce.R

/** One row of a quiz's main options (widget_quiz_main_option): icon, title and a count badge. */
class QuizMainOptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // With attachToRoot true, the layout's views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.widget_quiz_main_option, this, true)
        // Starts with the badge hidden until a positive count is set.
        setBadge(0)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.title).text = title
    }

    fun setIcon(resId: Int) {
        findViewById<ImageView>(R.id.icon).setImageResource(resId)
    }

    /** A count of new items; none hides the badge. */
    fun setBadge(badge: Int) {
        val view = findViewById<TextView>(R.id.badge)
        view.text = badge.toString()
        // Zero or a negative count hides the badge; the text is set either way, so it is ready
        // when the badge shows.
        view.visibility = if (badge > 0) View.VISIBLE else View.GONE
    }
}
