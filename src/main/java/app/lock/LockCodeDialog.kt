/*
 * Shows a modal dialog that asks for an item's unlock code. On a match it marks the item reviewed,
 * records a local lock date when a showcase store exists, runs the caller's unlock callback and
 * closes. The item and a retry flag travel in the fragment arguments built by newInstance.
 * onViewCreated reads them back, picks the title and message text by item type, and binds the
 * input field that the button listeners later read. A wrong code opens a fresh instance with the
 * retry flag set and passes it the same callback, so the callback must be set through
 * setUnlockCodeFunction before showing.
 */
package app.lock

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.activity.BaseModalDialogFragment
import app.activity.DialogConfirmListener
import app.activity.DialogDismissListener
import app.course.model.UnlockableItem
import app.util.getShowcaseStore
import app.util.getString
import app.util.hideKeyboard
import app.util.setLocalLockDate
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.swissvbs.asco.reinforce.R

class LockCodeDialog : BaseModalDialogFragment() {

    /**
     * Filled from the arguments in onViewCreated. The positive listener reads it, so it must be
     * set before the button is pressed.
     */
    private lateinit var lockedItem: UnlockableItem<*>

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates from its
     * arguments starts without it. It is invoked with the context only after a correct code.
     */
    private var unlockFunction: ((Context) -> Unit)? = null

    fun setUnlockCodeFunction(unlocker: ((Context) -> Unit)?) {
        unlockFunction = unlocker
    }

    /**
     * Bound in onViewCreated. Both button listeners hide the keyboard through it.
     */
    private lateinit var codeInput : EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.theme = R.style.AppTheme_AlertDialog
        positiveText = getString(R.string.unlock)
        // The match is exact string equality with lockCode, so case and spaces count: "ab12" never
        // matches "AB12".
        positiveListener = DialogDismissListener { _, _  ->
            if (codeInput.text.toString() == lockedItem.lockCode) {
                lockedItem.reviewed = true
                // the lock date is only stored when a showcase store is available
                getShowcaseStore(context)?.let { showcaseStore ->
                    setLocalLockDate(lockedItem, context!!, showcaseStore.showcaseId)
                }
                // Runs after the reviewed flag and the lock date are set, so the callback sees the
                // item already unlocked.
                unlockFunction?.invoke(context!!)
                codeInput.hideKeyboard(context)
                dismiss()
            } else {
                // display retry message
                newInstance(lockedItem, true).apply {
                    // The callback is copied by hand because newInstance carries only the item and
                    // the flag.
                    setUnlockCodeFunction(this@LockCodeDialog.unlockFunction)
                }.show(fragmentManager!!, null)
            }
        }
        negativeText = getString(R.string.cancel)
        // Cancel only hides the keyboard and does not touch the item.
        negativeListener = DialogConfirmListener { _, _ -> codeInput.hideKeyboard(context) }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the arguments hold no item, the return exits onViewCreated before any view is bound
        // or any text is set.
        arguments?.let { args ->
            args.getParcelable<UnlockableItem<*>>("lockedItem")?.let {
                lockedItem = it
            } ?: return

            val lockTitle = view.findViewById<TextView>(R.id.lock_code_title)
            val lockText = view.findViewById<TextView>(R.id.lock_code_text)
            codeInput = view.findViewById(R.id.lock_code_input)

            // The retry flag replaces the type-specific title. The message below still follows the
            // type or the custom text.
            if (args.getBoolean("wrongCodeEntered", false)) {
                lockTitle.setText(R.string.lock_code_title_retry)
            } else {
                // Quiz and any type not listed share the activity title.
                val titleStringRes = when (lockedItem.unlockableType) {
                    UnlockableItemType.Course -> R.string.lock_code_title_course
                    UnlockableItemType.Quiz -> R.string.lock_code_title_activity
                    UnlockableItemType.Flashcard -> R.string.lock_code_title_flashcard_deck
                    UnlockableItemType.Resource -> R.string.lock_code_title_resource
                    UnlockableItemType.Primer -> R.string.lock_code_title_primer
                    UnlockableItemType.Checklist -> R.string.lock_code_title_checklist
                    else -> R.string.lock_code_title_activity
                }
                lockTitle.setText(getString(context!!, titleStringRes))
            }

            // A non-empty custom lockMessage wins. Null or "" falls back to the default for the
            // item type.
            if (lockedItem.lockMessage.isNullOrEmpty()) {
                val lockMessageRes = when (lockedItem.unlockableType) {
                    UnlockableItemType.Course -> R.string.lock_code_message_course
                    UnlockableItemType.Quiz -> R.string.lock_code_message_activity
                    UnlockableItemType.Flashcard -> R.string.lock_code_message_flashcard_deck
                    UnlockableItemType.Resource -> R.string.lock_code_message_resource
                    UnlockableItemType.Primer -> R.string.lock_code_message_primer
                    UnlockableItemType.Checklist -> R.string.lock_code_message_checklist
                    else -> R.string.lock_code_message_activity
                }
                lockText.setText(getString(context!!, lockMessageRes))
            } else {
                lockText.text = lockedItem.lockMessage
            }
        }
    }

    override fun onCreateCustomView(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_dialog_quiz_lock_code, container, false)
    }

    companion object {

        /**
         * These keys must match the ones onViewCreated reads back.
         */
        fun newInstance(item: UnlockableItem<*>, wrongCodeEntered: Boolean): LockCodeDialog {
            val args = Bundle().apply {
                putParcelable("lockedItem", item)
                putBoolean("wrongCodeEntered", wrongCodeEntered)
            }
            return LockCodeDialog().apply { arguments = args }
        }
    }
}
