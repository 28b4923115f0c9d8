/*
 * Two-argument dialog callback that deletes one LocalShowcase from a LocalShowcasesFragment and
 * announces the change with local broadcasts. Kind 1 deletes with false as the last argument,
 * then, if the count of LocalShowcase rows is zero, also broadcasts EMPTY_SHOWCASES_ACTION; kind 0
 * deletes with true and skips that check. Both finish with SHOWCASE_CHANGED_ACTION. The fragment
 * must stay attached throughout, since every activity and context lookup throws
 * NullPointerException when null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.pelneria.android.surge9.content.model.entity.LocalShowcase;

import app.activity.BaseModalDialogFragment;
import app.reinforce.ShowcaseDeleter;
import app.showcase.BaseShowcasesFragment;
import app.showcase.CloudShowcaseFragment;
import app.showcase.LocalShowcasesFragment;

import data.query.QueryBuilder;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.FragmentActivity;

public final class LocalShowcaseLambda extends Lambda implements kotlin.jvm.functions.Function2 {
  public final int kind;
  /**
   * Must be a LocalShowcasesFragment; it supplies the activity for the delete and the contexts for
   * the query and broadcasts.
   */
  public final Object owner;
  /**
   * Must be a LocalShowcase; only its id is used.
   */
  public final Object showcase;

  public LocalShowcaseLambda(int kind, Object owner, Object showcase) {
    super(2);
    this.kind = kind;
    this.owner = owner;
    this.showcase = showcase;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 1: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        FragmentActivity activity = ((LocalShowcasesFragment) owner).getActivity();
        if (activity == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        // Deletion happens first so the count below is taken after the delete call.
        ShowcaseDeleter.deleteShowcase(activity, ((LocalShowcase) showcase).getId(), false);
        // Built against the LocalShowcase content URI; a count2 result of 0 triggers the
        // empty-list broadcast.
        QueryBuilder<LocalShowcase> qb = new QueryBuilder<>(LocalShowcase.class, LocalShowcase.CONTENT_URI);
        Context context = ((LocalShowcasesFragment) owner).getContext();
        if (context == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        if (qb.count2(context) == 0) {
          Context context2 = ((LocalShowcasesFragment) owner).getContext();
          if (context2 == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
          }
          androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context2).sendBroadcast(new Intent(BaseShowcasesFragment.EMPTY_SHOWCASES_ACTION));
        }
        Context context3 = ((LocalShowcasesFragment) owner).getContext();
        if (context3 == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        // Sent whether or not the list became empty, and after the empty notice when both go out.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context3).sendBroadcast(new Intent(CloudShowcaseFragment.SHOWCASE_CHANGED_ACTION));
        return Unit.INSTANCE;
      }
      case 0: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        FragmentActivity activity = ((LocalShowcasesFragment) owner).getActivity();
        if (activity == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        // Same deletion with true as the final argument.
        ShowcaseDeleter.deleteShowcase(activity, ((LocalShowcase) showcase).getId(), true);
        Context context4 = ((LocalShowcasesFragment) owner).getContext();
        if (context4 == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        // Kind 0 sends only the change broadcast; no empty-list check is made.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context4).sendBroadcast(new Intent(CloudShowcaseFragment.SHOWCASE_CHANGED_ACTION));
        return Unit.INSTANCE;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
