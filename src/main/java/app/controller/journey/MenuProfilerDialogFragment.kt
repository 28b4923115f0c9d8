/*
 * A menu dialog that runs a profiler Quiz. newInstance stores the quiz as a parcelable argument,
 * and onViewCreated reads it back and shows it through ChoicesLevelFragment in fragmentArea.
 * Without a quiz, the dialog dismisses itself instead of staying empty. A child restored after
 * recreation is kept, so the quiz fragment is not added twice.
 */
package app.controller.journey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.quiz.model.Quiz
import com.swissvbs.asco.reinforce.R

class MenuProfilerDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.fragmentArea) != null) return

        // This is null when arguments are missing or hold no quiz under the key.
        val activity = arguments?.getParcelable<Quiz>(ARG_PROFILER_ACTIVITY)
        if (activity != null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragmentArea,
                    ChoicesLevelFragment.newInstance(activity, null, null, false),
                    PROFILER_FRAGMENT_TAG
                )
                .commit()
        }else {
            // Without a quiz there is nothing to show, so the dialog closes right after its view
            // is created.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * onViewCreated reads the quiz back under this same key, so the two must stay in step.
         */
        private const val ARG_PROFILER_ACTIVITY = "profilerActivity"
        private const val PROFILER_FRAGMENT_TAG = "profiler_fragment"

        /**
         * The quiz is stored as given in a fresh Bundle, and this is the only factory that sets
         * the argument onViewCreated needs.
         */
        fun newInstance(profilerActivity: Quiz): MenuProfilerDialogFragment {
            val args = Bundle().apply {
                putParcelable(ARG_PROFILER_ACTIVITY, profilerActivity)
            }
            return MenuProfilerDialogFragment().apply {
                arguments = args
            }
        }
    }
}
