/*
 * One-argument callback that receives a Context and acts on a FavoriteFragment for one Resource:
 * kind 0 opens the resource, kind 1 shows a ResourceLockedFragment for it under the tag "locked".
 * Both return Unit.
 */
package unnamed;

import android.content.Context;

import app.resource.dialog.ResourceLockedFragment;

import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment;
import com.pelneria.android.surge9.script.data.model.Resource;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FavoriteLambda extends Lambda implements kotlin.jvm.functions.Function1 {
  public final int kind;
  /**
   * Cast to FavoriteFragment in both branches; fragment and resource must keep these types.
   */
  public final Object fragment;
  public final Object resource;

  public FavoriteLambda(int kind, Object fragment, Object resource) {
    super(1);
    this.kind = kind;
    this.fragment = fragment;
    this.resource = resource;
  }

  @Override
  public final Object invoke(Object it) {
    switch (kind) {
      case 0: {
        // The context is only checked for null and not otherwise used; null is rejected through
        // the Kotlin parameter check.
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        FavoriteFragment.openResource(((FavoriteFragment) fragment), ((Resource) resource));
        return Unit.INSTANCE;
      }
      case 1: {
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        FavoriteFragment.showDialog(((FavoriteFragment) fragment), ResourceLockedFragment.Companion.newInstance(((Resource) resource)), "locked");
        return Unit.INSTANCE;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
