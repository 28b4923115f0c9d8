/*
 * One-argument callback taking a Context that launches a journey screen through
 * JourneyFragment.Companion.launch with an unlockable item, a context, a fragment manager, a lock
 * unlocker and a fragment. Kind 0 first sends the journey refresh broadcast; kind 1 launches
 * directly. The first two fields swap roles between kinds.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.course.model.UnlockableItem;
import app.lock.LockUnlocker;

import com.pelneria.android.surge9.app.controller.journey.JourneyFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class JourneyFragmentLambda extends Lambda implements kotlin.jvm.functions.Function1 {
  public final int kind;
  /**
   * Holds a Context for kind 0 but an UnlockableItem for kind 1; context below holds the other, so
   * construction must match the kind.
   */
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
  public final Object invoke(Object it) {
    switch (kind) {
      case 0: {
        // The argument is only null-checked, not used.
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        // The broadcast goes out before launch, through the Context held in journey.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(((Context) journey)).sendBroadcast(JourneyFragment.Companion.refreshIntent());
        JourneyFragment.Companion.launch(((UnlockableItem) context), ((Context) journey), ((androidx.fragment.app.FragmentManager) manager), ((LockUnlocker) listener), ((Fragment) fragment));
        return Unit.INSTANCE;
      }
      case 1: {
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        JourneyFragment.Companion.launch(((UnlockableItem) journey), ((Context) context), ((androidx.fragment.app.FragmentManager) manager), ((LockUnlocker) listener), ((Fragment) fragment));
        return Unit.INSTANCE;
      }
      default:
        throw null;
    }
  }
}
