/*
 * Shows an alert about a partial download as a modal dialog whose message is set through its
 * Builder. When the dialog is created, the builder's applyTo copies the message onto the new
 * instance. onCreateCustomView then inflates the frame with vertical buttons, and onCreateView
 * inflates the alert body. Finally, onViewCreated puts the message into the body's text view.
 */
package app.showcase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.activity.BaseModalDialogFragment
import com.swissvbs.asco.reinforce.R

class PartialDownloadDialogFragment : BaseModalDialogFragment() {

    /**
     * The builder carries the message until apply copies it onto the created dialog instance.
     */
    class Builder(context: Context) : ModalDialogBuilder(context, null) {
        var message: CharSequence? = null

        /**
         * The unchecked cast relies on getDialogClass naming this class as the dialog to create.
         */
        override fun applyTo(dialog: BaseModalDialogFragment) {
            (dialog as PartialDownloadDialogFragment).message = message
        }

        override fun getDialogClass(): Class<PartialDownloadDialogFragment> {
            return PartialDownloadDialogFragment::class.java
        }
    }

    /**
     * The message lives only in this field and is not written to savedInstanceState, so it is not
     * restored after recreation.
     */
    private var message: CharSequence? = null

    /**
     * The dialog frame uses the vertical-buttons layout and is kept in mDialogView; the alert body
     * comes from onCreateView.
     */
    override fun onCreateCustomView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDialogView = inflater.inflate(
            R.layout.fragment_dialog_base_vertical_buttons,
            container,
            false
        )
        return mDialogView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The body layout, whose R.id.message view receives the message in onViewCreated.
        return inflater.inflate(R.layout.fragment_dialog_alert_partial_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or non-TextView message view is tolerated: the cast yields null and the
        // message is simply not set.
        val messageTextView = view.findViewById<View>(R.id.message) as? TextView
        messageTextView?.text = message
    }

}
