/*
 * newInstance puts the quiz and either the answer text or the file into the arguments. On submit,
 * the dialog rebuilds a CoachSelection from those arguments and the typed name. It then hands the
 * selection to CoachSelectionsFragment.saveSelection together with the current showcase id. The
 * arguments Bundle is the dialog's only state.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.actions.ShowcaseStore
import app.db.mapping.JsonMapper
import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.model.CoachSelection
import com.pelneria.android.surge9.content.model.FileInfo
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject

/**
 * A coach promotes a learner's answer (a text or a recorded file) to the coaching session's
 * coach selections, under a name the coach types.
 */
class PromoteAnswerDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_promote_feedback, container, false)
        view.findViewById<TextView>(R.id.titleLabel).setText(R.string.promoted_answers)
        view.findViewById<TextView>(R.id.commentLabel).setText(R.string.name)
        view.findViewById<View>(R.id.cancelButton).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.submitButton).setOnClickListener {
            // Arguments are read when the button is clicked; requireArguments() throws if the
            // dialog was not built through newInstance.
            val args = requireArguments()
            val quiz = args.getParcelable<Quiz>("quiz")!!
            val selection = CoachSelection()
            // The name is saved exactly as typed, even if it is empty.
            selection.name = view.findViewById<EditText>(R.id.commentField).text.toString()
            selection.text = args.getString("text")
            // newInstance sets only one of text and file, so the other stays null; the file comes
            // back from its JSON text.
            selection.file = args.getString("file")?.let { JsonMapper.parseObject(JSONObject(it), FileInfo::class.java) }
            val store = ShowcaseStore.getInstance(requireContext())
            // Without a current showcase nothing is saved, but the dialog still closes.
            if (store != null) {
                CoachSelectionsFragment.saveSelection(selection, quiz, store.showcaseId, requireContext())
            }
            dismiss()
        }
        return view
    }

    companion object {
        /**
         * apply runs on the new instance, so putString writes into the same Bundle that create()
         * attached.
         */
        fun newInstance(quiz: Quiz, text: String): PromoteAnswerDialog = create(quiz).apply { requireArguments().putString("text", text) }

        /**
         * FileInfo is stored as JSON text in the arguments and parsed back on submit.
         */
        fun newInstance(quiz: Quiz, fileInfo: FileInfo): PromoteAnswerDialog =
            create(quiz).apply { requireArguments().putString("file", JsonMapper.toJsonObject(fileInfo, FileInfo::class.java).toString()) }

        private fun create(quiz: Quiz): PromoteAnswerDialog {
            val args = Bundle()
            args.putParcelable("quiz", quiz)
            return PromoteAnswerDialog().apply { arguments = args }
        }
    }
}
