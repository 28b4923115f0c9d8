/*
 * Shows an information dialog that says when a locked item becomes available, with a single OK
 * button. newInstance stores the date as epoch milliseconds, the item type and an optional message
 * in the arguments. onViewCreated formats the date as a time and a day in the context's locale and
 * puts them into a string chosen by type. When a non-empty custom message is given, that message
 * is shown as it is instead.
 */
package app.lock

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.activity.BaseModalDialogFragment
import app.util.locale
import app.util.getString
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.swissvbs.asco.reinforce.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LockDateDialog : BaseModalDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments!!
        // getLong gives 0 when the key is absent, which becomes the epoch start.
        val lockDate = arguments.getLong("date").let { Date(it) }
        // Without an attached context the formats fall back to English.
        val locale = context?.let { it.locale } ?: Locale.ENGLISH
        // "h:mma" gives a 12-hour time with no leading zero and an AM/PM marker, e.g. "3:05PM" in
        // English.
        val timeFormat = SimpleDateFormat("h:mma", locale)
        val lockTime = timeFormat.format(lockDate)
        // Abbreviated month, unpadded day and four-digit year.
        val dayFormat = SimpleDateFormat("MMM d, yyyy", locale)
        val lockDay = dayFormat.format(lockDate)

        val lockText = view.findViewById<TextView>(R.id.lock_date_text)

        val lockMessage = arguments.getString("lock_message")
        if (lockMessage.isNullOrEmpty()) {
            val type = arguments.getSerializable("type")
            // A type not listed here sets no text, so the view keeps what the layout holds.
            when(type) {
                UnlockableItemType.Quiz -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_activity, lockTime, lockDay)
                UnlockableItemType.Course -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_course, lockTime, lockDay)
                UnlockableItemType.Flashcard -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_flashcard_deck, lockTime, lockDay)
                UnlockableItemType.Resource -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_resource, lockTime, lockDay)
                UnlockableItemType.Primer -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_primer, lockTime, lockDay)
                UnlockableItemType.Checklist -> lockText.text = getString(context!!, R.string.lock_date_message_time_day_checklist, lockTime, lockDay)
            }
        } else {
            lockText.text = lockMessage
        }
    }

    override fun onCreateCustomView(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_quiz_lock_date, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.theme = R.style.AppTheme_AlertDialog
        positiveText = getString(R.string.ok)
        // No listener is set, so OK has no action of its own beyond what the base class does.
        positiveListener = null
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {

        /**
         * lockMessage may be null. Null and empty both select the typed default text.
         */
        fun newInstance(date: Date, type: UnlockableItemType, lockMessage: String?): LockDateDialog {
            val args = Bundle().apply {
                putLong("date", date.time)
                putSerializable("type", type)
                putString("lock_message", lockMessage)
            }
            return LockDateDialog().apply { arguments = args }
        }
    }
}
