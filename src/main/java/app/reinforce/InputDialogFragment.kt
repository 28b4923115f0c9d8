/*
 * A modal dialog with a title and a text field, set up and shown through its Builder. applyTo
 * copies the Builder's title, start text and maximum length into the built fragment, and
 * onViewCreated fills the views from those fields. A PositiveButtonWatcher turns the positive
 * button on or off as the text changes, and input returns what was typed.
 */
package app.reinforce

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import app.activity.BaseModalDialogFragment
import app.activity.BaseModalDialogFragment.DialogButtonListener
import com.swissvbs.asco.reinforce.R

class InputDialogFragment : BaseModalDialogFragment() {

    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_dialog_input, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        theme = R.style.AppTheme_AlertDialog
        return object : AppCompatDialog(requireContext(), R.style.AppTheme_AlertDialog) {
            /**
             * Every dismissal of this dialog first runs a call with the edit field and context,
             * then does the normal dismissal.
             */
            override fun dismiss() {
                // editText is lateinit and is set in onViewCreated, so the call runs only once the
                // fragment has a view.
                if (view != null) {
                    r.z.v.a(editText, context)
                }
                super.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editText = view.findViewById(R.id.editText)

        val titleTextView = view.findViewById<TextView>(R.id.title)
        titleTextView.isSingleLine = false
        titleTextView.text = title
        titleTextView.visibility = View.VISIBLE

        editText.setText(startText)
        // startText must have been set through the Builder, or the !! throws. The cursor goes
        // after the last character.
        editText.setSelection(startText!!.length)

        // The default -1, or any value up to 0, leaves the length unlimited.
        if (maxLength > 0) {
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }

        val positiveButton = view.findViewById<View>(R.id.positiveButton)
        // The watcher is added after setText, so it reacts only to later edits and not to the
        // start text.
        editText.addTextChangedListener(PositiveButtonWatcher(positiveButton))

        // Posting delays the focus and keyboard request until the view's message queue runs the
        // runnable, after onViewCreated returns.
        editText.post(object : Runnable {

            override fun run() {
                editText.requestFocus()
                val inputMethodManager =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

                inputMethodManager?.showSoftInput(editText, 0)
            }

        })
    }

    private lateinit var editText: EditText

    /**
     * Reads the field's current text. It works only after onViewCreated has set editText.
     */
    val input: String get() = editText.text.toString()

    private var title: String? = null
    private var startText: String? = null
    private var maxLength: Int = -1

	/**
	 * Holds the dialog settings; applyTo copies them into the fragment that build creates.
	 */
	class Builder constructor(
        context: Context, themeResId: Int? = null
	)
        : BaseModalDialogFragment.ModalDialogBuilder(context, themeResId) {

        var title: String? = null
        var startText: String? = null
        var maxLength: Int? = null

        override fun getDialogClass(): Class<InputDialogFragment> = InputDialogFragment::class.java

        override fun applyTo(dialog: BaseModalDialogFragment) {
            val inputDialogFragment = dialog as InputDialogFragment
            inputDialogFragment.title = title
            inputDialogFragment.startText = startText
            // setMaxLength must be called before building, because a null maxLength fails here.
            inputDialogFragment.maxLength = maxLength!!
        }

        fun setTitleRes(titleRes: Int): Builder {
            title = context.getString(titleRes)
            return this
        }

        fun setStartText(startText: String): Builder {
            this.startText = startText
            return this
        }

        fun setMaxLength(maxLength: Int): Builder {
            this.maxLength = maxLength
            return this
        }

        /**
         * Overridden only to return Builder, so calls can keep chaining.
         */
        override fun setPositiveButton(textRes: Int, listener: DialogButtonListener?): Builder {
            super.setPositiveButton(textRes, listener)
            return this
        }

        override fun setNegativeButton(textRes: Int, listener: DialogButtonListener?): Builder {
            super.setNegativeButton(textRes, listener)
            return this
        }

        /**
         * Shows the dialog without a tag and returns the typed fragment, so callers can read input
         * later.
         */
        fun showDialog(fragmentManager: FragmentManager): InputDialogFragment {
            val inputDialogFragment = build() as InputDialogFragment
            inputDialogFragment.show(fragmentManager, null)
            return inputDialogFragment
        }

        override fun show(
            fragmentManager: FragmentManager,
            tag: String?
        ): BaseModalDialogFragment {
            val inputDialogFragment = build() as InputDialogFragment
            inputDialogFragment.show(fragmentManager, tag)
            return inputDialogFragment
        }
    }
}
