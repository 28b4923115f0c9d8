/*
 * One-argument callback taking a Context that shows a menu dialog for one id on a
 * ChecklistViewFragment's fragment manager: kind 0 a ChecklistMenuFragment tagged "checklists",
 * kind 1 a MenuCoursesDialogFragment tagged "courses", kind 2 a MenuPrimersDialogFragment tagged
 * "primers".
 */
package unnamed;

import android.content.Context;

import app.checklist.locked.ChecklistMenuFragment;
import app.checklist.locked.ChecklistViewFragment;
import app.controller.courses.MenuCoursesDialogFragment;
import app.primer.MenuPrimersDialogFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ModuleLambda extends Lambda implements kotlin.jvm.functions.Function1 {
  public final int kind;
  /**
   * Passed unchanged to whichever dialog's newInstance is chosen.
   */
  public final long id;
  /**
   * Must be a ChecklistViewFragment in every kind; its getFragmentManager result hosts the dialog.
   */
  public final Object course;

  public ModuleLambda(int kind, long id, Object course) {
    super(1);
    this.kind = kind;
    this.id = id;
    this.course = course;
  }

  @Override
  public final Object invoke(Object it) {
    switch (kind) {
      case 1: {
        // The argument is only null-checked; it is never used to show the dialog.
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        MenuCoursesDialogFragment.Companion.newInstance(id).show(((ChecklistViewFragment) course).getFragmentManager(), "courses");
        return Unit.INSTANCE;
      }
      case 0: {
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        ChecklistMenuFragment.Companion.newInstance(id).show(((ChecklistViewFragment) course).getFragmentManager(), "checklists");
        return Unit.INSTANCE;
      }
      case 2: {
        if (((Context) it) == null) {
          kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        }
        MenuPrimersDialogFragment.Companion.newInstance(id).show(((ChecklistViewFragment) course).getFragmentManager(), "primers");
        return Unit.INSTANCE;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
