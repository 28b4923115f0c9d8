/*
 * Adapter that forwards each button click, with its fragment and button index, to the lambda.
 */
package app.activity

class DialogButtonHandler(private val callback: (dialogFragment: BaseModalDialogFragment, which: Int) -> Unit) : BaseModalDialogFragment.DialogButtonListener {

    override fun onClick(dialogFragment: BaseModalDialogFragment, which: Int) {
        callback(dialogFragment, which)
    }
}
