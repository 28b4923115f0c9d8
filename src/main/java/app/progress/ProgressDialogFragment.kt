/*
 * Shows a modal progress dialog that the user cannot cancel, with an optional title. A
 * ProgressViewModel kept by the hosting activity under an observer key drives it. The Builder
 * writes that key and the title into the fragment arguments. onViewCreated reads them back, looks
 * up the same view model through getProgressViewModel, and observes its progress, indeterminate
 * and status values. Code doing the work fetches the view model with the same activity and key and
 * calls its setters, and the dialog updates while it is shown.
 */
package app.progress

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.activity.BaseModalDialogFragment
import app.activity.ModalDialogBuilder
import app.ui.binding.FragmentDialogProgressBinding
import app.util.toPercent
import com.swissvbs.asco.reinforce.R

class ProgressDialogFragment : BaseModalDialogFragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var titleView: TextView

    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentDialogProgressBinding>(inflater, R.layout.fragment_dialog_progress, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Blocks dismissal by back press or outside touch, so the dialog stays until code
        // dismisses it.
        isCancelable = false

        val arguments = arguments
        val title = arguments?.getCharSequence("title")

        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 0
        titleView = view.findViewById(R.id.title)
        if (title != null) {
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }

        // With no key, or no activity attached, nothing is observed and the bar stays a static 0.
        val key = arguments?.getString("observerKey")
        if (key != null) {
            val viewModel = getProgressViewModel(this, key)
            if (viewModel != null) {
                // Observers are tied to the fragment's lifecycle. The progress value is multiplied
                // by 100 before toPercent, so 0.5 is passed as 50.
                viewModel.progress.observe(this, Observer<Float> { progressBar.progress = toPercent(it * 100) })
                viewModel.indeterminate.observe(this, Observer<Boolean> { progressBar.isIndeterminate = it })
                // Each status value replaces the title text.
                viewModel.status.observe(this, Observer<CharSequence> { titleView.text = it })
            }
        }
    }

    /**
     * Setters assign LiveData.value, which must happen on the main thread; a value set before the
     * dialog observes is still delivered on first observe.
     */
    class ProgressViewModel : ViewModel() {
        val progress = MutableLiveData<Float>()
        val indeterminate = MutableLiveData<Boolean>()
        val status = MutableLiveData<CharSequence>()

        fun setProgress(value: Float) {
            progress.value = value
        }
        fun setIndeterminate(value: Boolean) {
            indeterminate.value = value
        }
        fun setStatus(status: CharSequence) {
            this.status.value = status
        }
    }

    class Builder(context: Context, private val observerKey: String) : ModalDialogBuilder(context, null) {

        override fun getDialogClass() = ProgressDialogFragment::class.java
        override fun applyTo(dialog: BaseModalDialogFragment) {
            (dialog as ProgressDialogFragment).isCancelable = false
        }

        var title: CharSequence? = null

        /**
         * Replaces the fragment's arguments with a new Bundle holding the observer key and, only
         * when non-null, the title, so title must be set before build().
         */
        override fun build(): ProgressDialogFragment {
            val dialog = super.build() as ProgressDialogFragment
            val arguments = Bundle()
            arguments.putString("observerKey", observerKey)
            if (title != null)
            {
                arguments.putCharSequence("title", title)
            }
            dialog.arguments = arguments
            return dialog
        }

    }

    companion object {

        // The view model is shared through the activity and looked up by the observer key
        fun getProgressViewModel(fragment: Fragment, observerKey: String): ProgressViewModel? {
            // Returns null while the fragment has no activity; otherwise the same activity and key
            // yield the same instance for dialog and producer.
            return if (fragment.activity != null)
            {
                ViewModelProviders.of(fragment.activity!!).get(observerKey, ProgressViewModel::class.java)
            } else null
        }
    }
}
