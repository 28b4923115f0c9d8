package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.course.model.UnlockableItem;
import app.lock.LockUnlocker;

import com.pelneria.android.surge9.app.controller.journey.JourneyFragment;

import app.sync.s_2;
import j.z.c.j_2;

/**
 * Note the argument order differs per kind: kind 0 reads journey as the Context and context as the
 * item, kind 1 the reverse.
 */
public final class JourneyFragmentLambda extends j_2 implements j.z.b.l {
  public final int kind;
  public final Object journey;
  public final Object context;
  public final Object manager;
  public final Object listener;
  public final Object fragment;

  public JourneyFragmentLambda(int kind, Object journey, Object context, Object manager, Object listener, Object fragment) {
    super(1);
    this.kind = kind;
    this.journey = journey;
    this.context = context;
    this.manager = manager;
    this.listener = listener;
    this.fragment = fragment;
  }

  @Override
  public final Object a(Object it) {
    switch (kind) {
      case 0: {
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        // Only kind 0 broadcasts the changed intent, and it does so before launching.
        r.s.a.a.a(((Context) journey)).a(JourneyFragment.Companion.getChangedIntent());
        JourneyFragment.Companion.launch(JourneyFragment.Companion, ((UnlockableItem) context), ((Context) journey), ((r.m.a.i) manager), ((LockUnlocker) listener), ((Fragment) fragment));
        return s_2.a;
      }
      case 1: {
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        // Launches without the change broadcast.
        JourneyFragment.Companion.launch(JourneyFragment.Companion, ((UnlockableItem) journey), ((Context) context), ((r.m.a.i) manager), ((LockUnlocker) listener), ((Fragment) fragment));
        return s_2.a;
      }
      // Any kind other than 0 or 1 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
