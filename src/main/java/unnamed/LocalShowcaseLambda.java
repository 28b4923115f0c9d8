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

import app.sync.s_2;
import j.z.c.j_2;

import r.m.a.d_2;

/**
 * Deletes a local showcase; kind 1 passes false and kind 0 passes true as the deletion flag.
 */
public final class LocalShowcaseLambda extends j_2 implements j.z.b.p {
  public final int kind;
  public final Object owner;
  public final Object showcase;

  public LocalShowcaseLambda(int kind, Object owner, Object showcase) {
    super(2);
    this.kind = kind;
    this.owner = owner;
    this.showcase = showcase;
  }

  @Override
  public final Object a(Object p1, Object p2) {
    switch (kind) {
      case 1: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          j.z.c.i.a("<anonymous parameter 0>");
          throw null;
        }
        d_2 activity = ((LocalShowcasesFragment) owner).n();
        if (activity == null) {
          j.z.c.i.a();
          throw null;
        }
        j.z.c.i.a(activity, "activity!!");
        // Deletion runs before counting so the count reflects the removed showcase.
        ShowcaseDeleter.deleteShowcase(activity, ((LocalShowcase) showcase).getId(), false);
        QueryBuilder<LocalShowcase> qb = new QueryBuilder<>(LocalShowcase.class, LocalShowcase.CONTENT_URI);
        Context context = ((LocalShowcasesFragment) owner).u();
        if (context == null) {
          j.z.c.i.a();
          throw null;
        }
        // When no local showcases remain, the empty broadcast goes out before the changed
        // broadcast.
        if (qb.count2(context) == 0) {
          Context context2 = ((LocalShowcasesFragment) owner).u();
          if (context2 == null) {
            j.z.c.i.a();
            throw null;
          }
          r.s.a.a.a(context2).a(new Intent(BaseShowcasesFragment.EMPTY_SHOWCASES_ACTION));
        }
        Context context3 = ((LocalShowcasesFragment) owner).u();
        if (context3 == null) {
          j.z.c.i.a();
          throw null;
        }
        r.s.a.a.a(context3).a(new Intent(CloudShowcaseFragment.SHOWCASE_CHANGED_ACTION));
        return s_2.a;
      }
      case 0: {
        BaseModalDialogFragment baseModalDialogFragment = (BaseModalDialogFragment) p1;
        ((Number) p2).intValue();
        if (baseModalDialogFragment == null) {
          j.z.c.i.a("<anonymous parameter 0>");
          throw null;
        }
        d_2 activity = ((LocalShowcasesFragment) owner).n();
        if (activity == null) {
          j.z.c.i.a();
          throw null;
        }
        j.z.c.i.a(activity, "activity!!");
        // Kind 0 skips the emptiness check and only announces the change.
        ShowcaseDeleter.deleteShowcase(activity, ((LocalShowcase) showcase).getId(), true);
        Context context4 = ((LocalShowcasesFragment) owner).u();
        if (context4 == null) {
          j.z.c.i.a();
          throw null;
        }
        r.s.a.a.a(context4).a(new Intent(CloudShowcaseFragment.SHOWCASE_CHANGED_ACTION));
        return s_2.a;
      }
      // Any kind other than 0 or 1 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
