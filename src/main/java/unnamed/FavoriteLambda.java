package unnamed;

import android.content.Context;

import app.resource.dialog.ResourceLockedFragment;

import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment;
import com.pelneria.android.surge9.script.data.model.Resource;

import app.sync.s_2;
import j.z.c.j_2;

/**
 * Kind 0 opens the resource; kind 1 shows the locked dialog under the tag "locked".
 */
public final class FavoriteLambda extends j_2 implements j.z.b.l {
  public final int kind;
  public final Object fragment;
  public final Object resource;

  public FavoriteLambda(int kind, Object fragment, Object resource) {
    super(1);
    this.kind = kind;
    this.fragment = fragment;
    this.resource = resource;
  }

  @Override
  public final Object a(Object it) {
    switch (kind) {
      case 0: {
        // The Context argument must be non-null; a null throws.
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        FavoriteFragment.openResource(((FavoriteFragment) fragment), ((Resource) resource));
        return s_2.a;
      }
      case 1: {
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        FavoriteFragment.showDialog(((FavoriteFragment) fragment), ResourceLockedFragment.Companion.create(((Resource) resource)), "locked");
        return s_2.a;
      }
      // Any kind other than 0 or 1 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
