/*
 * Shows a number that shrinks once per second, counting down to zero, then closes the dialog.
 * newInstance stores the starting count in the arguments, and onViewCreated reads it and starts
 * countDown. Each step schedules the next from its animation's end callback. Cancel and dismiss
 * events are passed on to listeners the host sets.
 */
package app.coaching.quiz.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.ui.binding.AbstractCountdownBinding
import com.swissvbs.asco.reinforce.R

class CountdownDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(count: Int): CountdownDialogFragment {
            return CountdownDialogFragment().apply {
                // The key "count" must match the one read in onViewCreated.
                arguments = Bundle().apply { putInt("count", count) }
            }
        }
    }

    private lateinit var countdownText: TextView
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener) {
        this.onCancelListener = onCancelListener
    }

    // Shows the current number with a one-second animation, then steps down until zero and dismisses.
    private fun countDown(count: Int) {
        // A starting count of zero or less dismisses at once, with no number shown; newInstance(3)
        // shows 3, 2 and 1, then dismisses when countDown(0) runs.
        if (count <= 0) {
            dismiss()
            return
        }
        val countdownAnim = AnimationUtils.loadAnimation(context, R.anim.countdown_shrink).apply {
            // This overrides whatever duration the animation resource sets, so each number stays
            // for one second.
            duration = 1000
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The next step starts from the animation callback, so the stack does not grow
                    // with the count.
                    countDown(count - 1)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
        countdownText.text = count.toString()
        countdownText.startAnimation(countdownAnim)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        onCancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The host's listener runs before the framework's own dismiss handling.
        onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<AbstractCountdownBinding>(
            inflater, R.layout.fragment_dialog_quiz_countdown, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // This must be assigned before countDown runs, because that method writes to this lateinit
        // field.
        countdownText = view.findViewById(R.id.countdown_text)

        // This throws if the fragment was not created through newInstance, because arguments is
        // then null.
        countDown(arguments!!.getInt("count"))
    }
}
