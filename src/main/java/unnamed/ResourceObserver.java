/*
 * LiveData observer that, on each change, reads the ShowcaseStore singleton and passes its
 * showcase id with one id collection to ReinforceMainListFragment.updateItemStatus: checklist ids
 * for kind 0, course ids for kind 1, flashcard ids for kind 2. The emitted value is ignored.
 */
package unnamed;

import android.content.Context;

import app.actions.ShowcaseStore;
import app.reinforce.ReinforceMainListFragment;

public final class ResourceObserver<T> implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  /**
   * A Context used only to look up the store.
   */
  public final Object context;

  public ResourceObserver(int kind, Object target, Object context) {
    this.kind = kind;
    this.target = target;
    this.context = context;
  }

  @Override
  public final void onChanged(Object intent) {
    switch (kind) {
      case 0: {
        ShowcaseStore instance = ShowcaseStore.Companion.getInstance(((Context) context));
        // With no store instance, the change is ignored and the list is left as it was.
        if (instance != null) {
          ReinforceMainListFragment.updateItemStatus((ReinforceMainListFragment) target, instance.getShowcaseId(), kotlin.collections.CollectionsKt.toList(instance.checklistIds));
        }
        break;
      }
      case 1: {
        ShowcaseStore instance = ShowcaseStore.Companion.getInstance(((Context) context));
        if (instance != null) {
          ReinforceMainListFragment.updateItemStatus((ReinforceMainListFragment) target, instance.getShowcaseId(), kotlin.collections.CollectionsKt.toList(instance.courseIds));
        }
        break;
      }
      case 2: {
        ShowcaseStore instance = ShowcaseStore.Companion.getInstance(((Context) context));
        if (instance != null) {
          ReinforceMainListFragment.updateItemStatus((ReinforceMainListFragment) target, instance.getShowcaseId(), kotlin.collections.CollectionsKt.toList(instance.flashcardIds));
        }
        break;
      }
      default:
        // Any other kind throws NullPointerException.
        throw null;
    }
  }
}
