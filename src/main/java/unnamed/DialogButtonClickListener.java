/*
 * Click handler for the three buttons of a BaseModalDialogFragment, with kind 0, 1 and 2 selecting
 * the positive, negative and neutral listener and the codes -1, -2 and -3. Each click first
 * notifies the matching button listener, if set, and then dismisses the dialog unless its dismiss
 * listener is a DismissListener that also acts as a DismissGate and refuses the code.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import app.activity.BaseModalDialogFragment;
import app.tip.dialog.DismissGate;

public final class DialogButtonClickListener implements View.OnClickListener {
  public final int kind;
  /**
   * Must be a BaseModalDialogFragment; every branch casts it.
   */
  public final Object dialog;

  public DialogButtonClickListener(int kind, Object dialog) {
    this.kind = kind;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        BaseModalDialogFragment f = (BaseModalDialogFragment) dialog;
        BaseModalDialogFragment.DialogButtonListener listener = f.positiveListener;
        if (listener != null) {
          // Runs before the dismiss check, so the button's action takes effect even when dismissal
          // is refused.
          listener.onClick(f, -1);
        }
        BaseModalDialogFragment f2 = (BaseModalDialogFragment) dialog;
        DialogInterface.OnDismissListener dismissListener = f2.dismissListener;
        // Only a DismissListener may veto; any other dismiss listener type is treated as absent
        // and the dialog closes.
        if (!(dismissListener instanceof BaseModalDialogFragment.DismissListener)) {
          dismissListener = null;
        }
        BaseModalDialogFragment.DismissListener dl = (BaseModalDialogFragment.DismissListener) dismissListener;
        // A DismissListener that is not also a DismissGate makes this cast throw
        // ClassCastException. With no gate, dismissal is unconditional.
        if (dl == null || ((DismissGate) dl).allowDismiss(-1)) {
          f2.dismissDialog(false, false);
        }
        break;
      }
      case 1: {
        BaseModalDialogFragment f = (BaseModalDialogFragment) dialog;
        BaseModalDialogFragment.DialogButtonListener listener = f.negativeListener;
        if (listener != null) {
          listener.onClick(f, -2);
        }
        BaseModalDialogFragment f2 = (BaseModalDialogFragment) dialog;
        DialogInterface.OnDismissListener dismissListener = f2.dismissListener;
        if (!(dismissListener instanceof BaseModalDialogFragment.DismissListener)) {
          dismissListener = null;
        }
        BaseModalDialogFragment.DismissListener dl = (BaseModalDialogFragment.DismissListener) dismissListener;
        if (dl == null || ((DismissGate) dl).allowDismiss(-2)) {
          f2.dismissDialog(false, false);
        }
        break;
      }
      case 2: {
        BaseModalDialogFragment f = (BaseModalDialogFragment) dialog;
        BaseModalDialogFragment.DialogButtonListener listener = f.neutralListener;
        if (listener != null) {
          listener.onClick(f, -3);
        }
        BaseModalDialogFragment f2 = (BaseModalDialogFragment) dialog;
        DialogInterface.OnDismissListener dismissListener = f2.dismissListener;
        if (!(dismissListener instanceof BaseModalDialogFragment.DismissListener)) {
          dismissListener = null;
        }
        BaseModalDialogFragment.DismissListener dl = (BaseModalDialogFragment.DismissListener) dismissListener;
        if (dl == null || ((DismissGate) dl).allowDismiss(-3)) {
          f2.dismissDialog(false, false);
        }
        break;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
