package unnamed;

import com.pelneria.android.surge9.content.model.entity.CloudShowcase;

import app.activity.BaseModalDialogFragment;
import app.quiz.adapter.ShowcaseAdapter;
import app.showcase.CloudShowcaseFragment;

import app.sync.s_2;
import j.z.c.j_2;

/**
 * Button callback that retries downloading the showcase at the stored adapter position; kind 1
 * passes true where kind 0 passes false for the fourth argument.
 */
public final class ShowcaseLambda extends j_2 implements j.z.b.p {
  public final int kind;
  public final Object owner;

  public ShowcaseLambda(int kind, Object owner) {
    super(2);
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object a(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        // The dialog argument must be non-null; a null throws.
        if (baseModalDialogFragment == null) {
          j.z.c.i.a("<anonymous parameter 0>");
          throw null;
        }
        CloudShowcaseFragment cloudShowcaseFragment = ((CloudShowcaseFragment.DownloadCallbacks) owner).fragment;
        ShowcaseAdapter<CloudShowcase> adapter = cloudShowcaseFragment.adapter;
        CloudShowcase showcase;
        // A missing adapter yields no showcase, which then throws below.
        if (adapter != null) {
          showcase = adapter.getItem(((CloudShowcaseFragment.DownloadCallbacks) owner).position);
        } else {
          showcase = null;
        }
        // An item missing at the stored position also throws.
        if (showcase == null) {
          j.z.c.i.a();
          throw null;
        }
        CloudShowcaseFragment.tryDownloadShowcaseFromCallback(
                cloudShowcaseFragment,
                showcase,
                ((CloudShowcaseFragment.DownloadCallbacks) owner).view,
                false,
                true);
        return s_2.a;
      }
      case 1: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          j.z.c.i.a("<anonymous parameter 0>");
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
          j.z.c.i.a();
          throw null;
        }
        CloudShowcaseFragment.tryDownloadShowcaseFromCallback(
                cloudShowcaseFragment,
                showcase,
                ((CloudShowcaseFragment.DownloadCallbacks) owner).view,
                true,
                true);
        return s_2.a;
      }
      // Any kind other than 0 or 1 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
