/*
 * Two-argument callback taking a dialog and a button code, run against a PrimerViewFragment held
 * in dialog: kind 0 refreshes its acknowledge state, kind 1 clears the acknowledge flag first and
 * then refreshes.
 */
package unnamed;

import app.activity.BaseModalDialogFragment;
import app.primer.PrimerViewFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissHandler extends Lambda implements kotlin.jvm.functions.Function2 {
  public final int kind;
  public final Object dialog;

  public DialogDismissHandler(int kind, Object dialog) {
    super(2);
    this.kind = kind;
    this.dialog = dialog;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        // A null dialog argument is rejected through the Kotlin null-parameter check; the button
        // code above is unboxed but unused, though a null or non-Number value still throws there.
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        ((PrimerViewFragment) dialog).updateAcknowledgeState();
        return Unit.INSTANCE;
      }
      case 1: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        PrimerViewFragment pvf = (PrimerViewFragment) dialog;
        // Cleared before the refresh so the update sees the unacknowledged state.
        pvf.acknowledge = false;
        pvf.updateAcknowledgeState();
        return Unit.INSTANCE;
      }
      default:
        throw null;
    }
  }
}
