/*
 * Edits one practice's reminder schedule through a toggle, one checkbox per weekday, a time picker
 * and a weeks field. onCreateView loads the stored schedule or a disabled default into the
 * schedule field and fills each control before attaching its listener. Every listener changes that
 * field and calls save, which stores it and schedules or cancels the reminder job.
 */
package app.coaching.quiz.ui

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.activity.mapping.AppSettings
import app.model.stats.ActivitySchedule
import app.quiz.model.Quiz
import app.schedule.QuizScheduleUtils
import app.ui.binding.ScheduleBinding
import com.pelneria.android.surge9.app.service.job.ActivityScheduleTaskService
import com.swissvbs.asco.reinforce.R
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * A practice's reminders: on or off, the days of the week, the time of day and for how many
 * weeks. Each change is saved and the next reminder job scheduled (or cancelled).
 */
class ScheduleFragment : BaseChildQuizFragment() {
    private lateinit var schedule: ActivitySchedule

    override val title: CharSequence
        get() = getString(R.string.reinforcement_schedule)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val quiz = requireArguments().getParcelable<Quiz>("quiz")!!
        val context = requireContext()
        val binding: ScheduleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_quiz_schedule, container, false)
        // The default (Monday, Wednesday and Friday at 9, for one week, switched off) is not
        // stored until the user changes something.
        schedule = QuizScheduleUtils.getQuizSchedule(context, showcaseId, quiz.id) ?: ActivitySchedule().apply {
            showcaseId = this@ScheduleFragment.showcaseId
            quizId = quiz.id
            enabled = false
            daysOfWeek = arrayListOf(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY)
            hourOfDay = 9
            frequency = 1
        }
        binding.messageText.setText(R.string.message_b042)
        binding.subtitle.setText(R.string.reminder)
        // Set before the listener is attached, so showing the stored state does not trigger a
        // save.
        binding.toggle.isChecked = schedule.enabled == true
        binding.toggle.setOnCheckedChangeListener { _, checked ->
            schedule.enabled = checked
            save()
        }
        val root = binding.root
        val days = root.findViewById<LinearLayout>(R.id.schedule_days)
        // shortWeekdays is indexed by the Calendar day constants, so SUNDAY to SATURDAY pick the
        // matching names in the device locale.
        val names = DateFormatSymbols.getInstance().shortWeekdays
        for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
            val box = CheckBox(context)
            box.text = names[day]
            box.isChecked = schedule.daysOfWeek?.contains(day) == true
            box.setOnCheckedChangeListener { _, checked ->
                val list = schedule.daysOfWeek ?: ArrayList()
                // Removing first keeps each day in the list only once; a checked day is appended,
                // so the list follows the order in which days were last checked.
                list.remove(day)
                if (checked) list.add(day)
                schedule.daysOfWeek = list
                save()
            }
            days.addView(box)
        }
        val time = root.findViewById<TextView>(R.id.schedule_time_of_day)
        // Zero-padded text such as 09:05 for hour 9, minute 5, even when the picker shows a
        // 12-hour clock.
        time.text = String.format("%02d:%02d", schedule.hourOfDay, schedule.minute)
        time.setOnClickListener {
            TimePickerDialog(context, { _, hour, minute ->
                schedule.hourOfDay = hour
                schedule.minute = minute
                time.text = String.format("%02d:%02d", hour, minute)
                save()
            }, schedule.hourOfDay, schedule.minute, DateFormat.is24HourFormat(context)).show()
        }
        root.findViewById<TextView>(R.id.for_text).setText(R.string.schedule_for)
        root.findViewById<TextView>(R.id.week_text).setText(R.string.schedule_weeks)
        val weeks = root.findViewById<EditText>(R.id.schedule_weeks)
        // Filled before the watcher is added, so the initial text causes no save.
        weeks.setText(schedule.frequency.toString())
        weeks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit saves at once: typing 12 saves 1 week and then 12 weeks, and an empty
                // or non-numeric field saves 0.
                schedule.frequency = s?.toString()?.toIntOrNull() ?: 0
                save()
            }
        })
        return root
    }

    /** Stores the schedule (ending [ActivitySchedule.frequency] weeks from now) and queues its next reminder. */
    private fun save() {
        // A listener may fire after the fragment is detached; then nothing is saved.
        val context = context ?: return
        schedule.userId = AppSettings.currentUser()?.id ?: 0
        val end = Calendar.getInstance()
        // The end date counts from this save, not from when reminders started: 4 weeks saved today
        // ends four weeks from today, and 0 ends now.
        end.add(Calendar.WEEK_OF_YEAR, schedule.frequency)
        schedule.endDate = end.time
        QuizScheduleUtils.saveQuizSchedule(context, schedule)
        // A disabled schedule, or one for which getNextDate returns null, has its job cancelled,
        // so switching the toggle off removes the pending reminder.
        val next = if (schedule.enabled == true) QuizScheduleUtils.getNextDate(schedule) else null
        if (next != null) {
            ActivityScheduleTaskService.scheduleJob(context, schedule, next)
        } else {
            ActivityScheduleTaskService.cancelJob(context, schedule)
        }
    }

    companion object {
        fun newInstance(quiz: Quiz): ScheduleFragment {
            val args = Bundle()
            args.putParcelable("quiz", quiz)
            return ScheduleFragment().apply { arguments = args }
        }
    }
}
