package app.tip

import android.content.DialogInterface

/** Reacts to a dialog being dismissed; subclasses say how. */
abstract class DismissDialogListener : DialogInterface.OnDismissListener
