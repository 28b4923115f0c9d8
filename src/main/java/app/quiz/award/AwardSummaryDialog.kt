/*
 * Shows a modal dialog describing one Award, passed in the arguments bundle under the key "award".
 * newInstance stores the award, and onCreateDialog sets the theme, a close button and no title
 * before the base class builds the dialog. onCreateCustomView inflates the content, and
 * onViewCreated then fills in the name, the source title and an earned or not-earned message. The
 * fragment must be created through newInstance, or the arguments lookup throws.
 */
package app.quiz.award

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.activity.BaseModalDialogFragment
import app.quiz.model.Award
import app.ui.binding.AwardBaseBinding
import com.swissvbs.asco.reinforce.R
import r.z.v

//dialog for desciption of an award

class AwardSummaryDialog : BaseModalDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is attached to the nested dataBindingLayout view, not the root, and may be
        // null, so each message assignment checks it first.
        val binding = DataBindingUtil.bind<AwardBaseBinding>(view.findViewById(R.id.dataBindingLayout))
        val earnMessageLV = view.findViewById<TextView>(R.id.earn_message)
        // arguments!! throws when no bundle was set, but the award itself may still be null, and
        // that case is handled at the end.
        val award = arguments!!.getParcelable<Award>("award")
        if (award != null) {
            view.findViewById<TextView>(R.id.award_name).text = award.name
            view.findViewById<TextView>(R.id.description).text = award.sourceTitle
            // Lets a long source title scroll inside its TextView instead of being cut off.
            view.findViewById<TextView>(R.id.description).movementMethod = ScrollingMovementMethod()

            // For a seen award, its date is formatted with the pattern "MMMM dd, yyyy" and
            // substituted into the earned message; otherwise the not-yet-earned message is used.
            if (award.isSeen()) {
                if (binding != null) binding.message = v.a(context!!, R.string.message_you_earned_this_award_on,
                        v.a(context!!, award.getAwardDate(), "MMMM dd, yyyy"))
            } else {
                if (binding != null) binding.message = v.a(context!!, R.string.message_you_have_not_earned_this_award_yet)
            }
        } else {
            // With no award, only the earn message is hidden, and the other views keep their
            // layout contents.
            earnMessageLV.visibility = View.GONE
        }
    }


    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws ClassCastException if the layout produces a binding other than
        // AwardBaseBinding.
        return (DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_dialog_awards_summary, container, false) as AwardBaseBinding).root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme and neutral button text must be set before super.onCreateDialog, which builds
        // the dialog from them.
        setTheme(R.style.AppTheme_AlertDialog)
        neutralText = getString(R.string.close)
        dialogTitle = null
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {

        fun newInstance(award: Award): AwardSummaryDialog {
            val args = Bundle()
            // This key must match the one read in onViewCreated.
            args.putParcelable("award", award)
            val dialog = AwardSummaryDialog()
            dialog.arguments = args
            return dialog
        }
    }

}
