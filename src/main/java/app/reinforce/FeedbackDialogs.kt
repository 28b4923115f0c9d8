/*
 * Builds the feedback dialog from its arguments. newInstance stores the item id, the showcase id
 * and the target kind in a Bundle. onCreateDialog sets the title and button texts and wires Submit
 * to send before the base class builds the dialog. send reads the comment and rating from the
 * inflated layout and routes them to the PMTrackUtils call for that kind.
 */
package app.reinforce

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import app.activity.BaseModalDialogFragment
import app.cache.service.PMTrackUtils
import app.quiz.model.Quiz
import com.swissvbs.asco.reinforce.R

/**
 * Asks for a star rating and a comment on one content item and queues them as that item's
 * feedback event (sent with the learning records).
 */
class FeedbackDialogs : BaseModalDialogFragment() {

    /**
     * Each value selects one PMTrackUtils call in send, and because enums are Serializable the
     * value can travel in the arguments Bundle.
     */
    enum class FeedbackTarget { Course, Primer, Checklist, FlashcardDeck, Activity, Resource, Tip }

    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dialog_feedback, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogTitle = getString(R.string.provide_feedback)
        positiveText = getString(R.string.submit)
        negativeText = getString(R.string.cancel)
        // Only the positive button gets a listener here.
        positiveListener = DialogButtonListener { _, _ -> send() }
        return super.onCreateDialog(savedInstanceState)
    }

    private fun send() {
        // If the view is already gone, send returns and no feedback is queued.
        val view = view ?: return
        val text = view.findViewById<EditText>(R.id.feedbackText).text.toString()
        // RatingBar reports a float and toInt truncates it, so 3.5 stars is sent as 3.
        val rating = view.findViewById<RatingBar>(R.id.rating).rating.toInt()
        val args = requireArguments()
        val id = args.getLong("id")
        val showcaseId = args.getLong("showcaseId")
        val context = requireContext()
        // The cast throws if the arguments hold no target, so dialogs must come from newInstance;
        // because the when is exhaustive, a new FeedbackTarget needs its own branch here.
        when (args.getSerializable("target") as FeedbackTarget) {
            FeedbackTarget.Course -> PMTrackUtils.provideFeedbackCourse(context, showcaseId, id, text, rating)
            FeedbackTarget.Primer -> PMTrackUtils.provideFeedbackPrimer(context, showcaseId, id, text, rating)
            FeedbackTarget.Checklist -> PMTrackUtils.provideFeedbackChecklist(context, showcaseId, id, text, rating)
            FeedbackTarget.FlashcardDeck -> PMTrackUtils.provideFeedbackFlashcardDeck(context, showcaseId, id, text, rating)
            FeedbackTarget.Activity -> PMTrackUtils.provideFeedbackActivity(context, showcaseId, id, text, rating)
            FeedbackTarget.Resource -> PMTrackUtils.provideFeedbackResource(context, showcaseId, id, text, rating)
            FeedbackTarget.Tip -> PMTrackUtils.provideFeedbackTip(context, showcaseId, id, text, rating)
        }
    }

    companion object {
        fun newInstance(id: Long, showcaseId: Long, target: FeedbackTarget): FeedbackDialogs =
            FeedbackDialogs().apply {
                arguments = Bundle().apply {
                    putLong("id", id)
                    putLong("showcaseId", showcaseId)
                    putSerializable("target", target)
                }
            }

        /**
         * A quiz is reported as an Activity target, keyed by the quiz's own id.
         */
        fun newInstance(showcaseId: Long, quiz: Quiz): FeedbackDialogs =
            newInstance(quiz.id, showcaseId, FeedbackTarget.Activity)
    }
}
