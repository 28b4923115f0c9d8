package unnamed;

import android.content.Context;

import app.checklist.locked.ChecklistMenuFragment;
import app.checklist.locked.ChecklistViewFragment;
import app.controller.courses.MenuCoursesDialogFragment;
import app.primer.MenuPrimersDialogFragment;

import app.sync.s_2;
import j.z.c.j_2;

/**
 * Kind picks the menu shown for id: 0 checklists, 1 courses, 2 primers, each under its own
 * fragment tag.
 */
public final class ModuleLambda extends j_2 implements j.z.b.l {
  public final int kind;
  public final long id;
  public final Object course;

  public ModuleLambda(int kind, long id, Object course) {
    super(1);
    this.kind = kind;
    this.id = id;
    this.course = course;
  }

  @Override
  public final Object a(Object it) {
    switch (kind) {
      case 1: {
        // The Context argument must be non-null; a null throws.
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        // Shown via the fragment's t(), keyed by the tag so one tag per menu type is used.
        MenuCoursesDialogFragment.Companion.newInstance(id).a(((ChecklistViewFragment) course).t(), "courses");
        return s_2.a;
      }
      case 0: {
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        ChecklistMenuFragment.Companion.newInstance(id).a(((ChecklistViewFragment) course).t(), "checklists");
        return s_2.a;
      }
      case 2: {
        if (((Context) it) == null) {
          j.z.c.i.a("it");
          throw null;
        }
        MenuPrimersDialogFragment.Companion.newInstance(id).a(((ChecklistViewFragment) course).t(), "primers");
        return s_2.a;
      }
      // Any kind other than 0 to 2 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
