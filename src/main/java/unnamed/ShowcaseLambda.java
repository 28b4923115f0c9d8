/*
 * Two-argument dialog callback that starts a cloud showcase download for one list row. It reads
 * the CloudShowcaseFragment, row position and view from a DownloadCallbacks owner, takes the
 * showcase at that position from the fragment's adapter, and hands all three to
 * tryDownloadShowcaseFromCallback; kind 0 passes false as the fourth argument and kind 1 passes
 * true, with true as the fifth in both.
 */
package unnamed;

import com.pelneria.android.surge9.content.model.entity.CloudShowcase;

import app.activity.BaseModalDialogFragment;
import app.quiz.adapter.ShowcaseAdapter;
import app.showcase.CloudShowcaseFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ShowcaseLambda extends Lambda implements kotlin.jvm.functions.Function2 {
  public final int kind;
  /**
   * Must be a CloudShowcaseFragment.DownloadCallbacks; its fragment, position and view fields are
   * read on each call.
   */
  public final Object owner;

  public ShowcaseLambda(int kind, Object owner) {
    super(2);
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        CloudShowcaseFragment cloudShowcaseFragment = ((CloudShowcaseFragment.DownloadCallbacks) owner).fragment;
        ShowcaseAdapter<CloudShowcase> adapter = cloudShowcaseFragment.adapter;
        CloudShowcase showcase;
        // A missing adapter is folded into the same null path as a missing item.
        if (adapter != null) {
          showcase = adapter.getItem(((CloudShowcaseFragment.DownloadCallbacks) owner).position);
        } else {
          showcase = null;
        }
        // Either case throws NullPointerException before any download call.
        if (showcase == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        CloudShowcaseFragment.tryDownloadShowcaseFromCallback(
                cloudShowcaseFragment,
                showcase,
                ((CloudShowcaseFragment.DownloadCallbacks) owner).view,
                false,
                true);
        return Unit.INSTANCE;
      }
      case 1: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
          throw null;
        }
        CloudShowcaseFragment cloudShowcaseFragment = ((CloudShowcaseFragment.DownloadCallbacks) owner).fragment;
        ShowcaseAdapter<CloudShowcase> adapter = cloudShowcaseFragment.adapter;
        CloudShowcase showcase;
        if (adapter != null) {
          showcase = adapter.getItem(((CloudShowcaseFragment.DownloadCallbacks) owner).position);
        } else {
          showcase = null;
        }
        if (showcase == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe();
          throw null;
        }
        // Same as kind 0 except the fourth argument is true.
        CloudShowcaseFragment.tryDownloadShowcaseFromCallback(
                cloudShowcaseFragment,
                showcase,
                ((CloudShowcaseFragment.DownloadCallbacks) owner).view,
                true,
                true);
        return Unit.INSTANCE;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
