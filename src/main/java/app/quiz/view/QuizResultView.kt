/*
 * Shows one quiz result row: a date line, a two-line time, a score and a pass or fail icon. The
 * constructor inflates the layout and caches its child views. Callers then fill each part
 * separately through setDate, setScore and setupIcon, which touch only their own views.
 */
package app.quiz.view

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.AutoSizeableTextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.text.SimpleDateFormat
import java.util.Date

class QuizResultView : FrameLayout {

    /**
     * Property initializers run after the super constructor, so context is already available here;
     * both formatters are reused on every setDate call.
     */
    private val timeFormat: SimpleDateFormat = v.a(context, "h:mm")
    private val amPmFormat: SimpleDateFormat = v.a(context, "a")

    private val dateText: TextView
    private val timeText: TextView
    private val scoreText: TextView
    private val progressBar: ProgressBar
    private val iconView: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.widget_quiz_result_view, this, true)

        dateText = findViewById(R.id.date)
        timeText = findViewById(R.id.time)
        progressBar = findViewById(R.id.progressBar)
        scoreText = findViewById(R.id.progressText)
        iconView = findViewById(R.id.resultIcon)
    }

    /**
     * A null date puts "-" in both the date and time fields. Otherwise the time field gets the
     * "h:mm" text, a line break, then the "a" text coloured grey.
     */
    fun setDate(date: Date?) {
        if (date != null) {
            dateText.text = v.a(context, date, "cccc, LLLL dd")
            val stringBuilder = SpannableStringBuilder()
            stringBuilder.append(timeFormat.format(date)).append("\n")
            val amPmString = SpannableString(amPmFormat.format(date))
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_ce))
            // The span covers the whole am/pm string and is exclusive at both ends, so it does not
            // spread to text appended later.
            amPmString.setSpan(colorSpan, 0, amPmString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(amPmString)
            timeText.text = stringBuilder
        } else {
            dateText.text = "-"
            timeText.text = "-"
        }
    }

    /**
     * A null score shows "----". Each call also hides the progress bar and makes the date text
     * shrink to fit to the left of the score.
     */
    fun setScore(score: Int?) {
        scoreText.text = score?.toString() ?: "----"
        progressBar.visibility = View.GONE

        // The date view's parent in the layout must be a RelativeLayout, otherwise this cast
        // throws ClassCastException.
        val dateParams = dateText.layoutParams as RelativeLayout.LayoutParams
        dateParams.addRule(RelativeLayout.LEFT_OF, R.id.progressText)
        dateText.layoutParams = dateParams

        // From API 27 TextView supports autosizing directly; on older versions it works only if
        // the view implements AutoSizeableTextView, and otherwise nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            dateText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        else if (dateText is AutoSizeableTextView)
            (dateText as AutoSizeableTextView).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }

    /**
     * True shows the completed icon, false shows the not-passed icon.
     */
    fun setupIcon(success: Boolean) {
        iconView.setImageResource(if (success) R.drawable.ic_entity_status_completed_23dp else R.drawable.ic_entity_status_not_passed_23dp)
    }
}
