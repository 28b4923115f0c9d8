package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

import support.binding.BindingComponent;

public class CategoryHeaderBinding extends TitleBinding {

    /**
     * The array size of 3 matches the binding count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(3);
    // the root layout (index 0) includes the award list item at binding index 1
    static {
        sIncludes.layouts[0] = new String[] {"list_item_quiz_award"};
        sIncludes.indexes[0] = new int[] {1};
        sIncludes.layoutIds[0] = new int[] {R.layout.list_item_quiz_award};
    }

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.categoryTitle, 2);
    }

    // views
    public final android.widget.LinearLayout containerLayout;
    public final ListItemQuizAwardBinding awardItem;

    public CategoryHeaderBinding(BindingComponent bindingComponent, View root) {
        // The count of 3 covers the root at 0, the included award item at 1 and the title at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    private CategoryHeaderBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        // Slot 1 holds the included layout's own binding object, not a View.
        this.awardItem = (ListItemQuizAwardBinding) bindings[1];
        // Registers the award item as a child binding so that it is rebound along with this one.
        setContainedBinding(this.awardItem);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        e();
    }

    @Override
    public void a() {
        // This binding has no expressions of its own. Clearing the flags and delegating to the
        // award item is all the pass does.
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
        awardItem.b();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included award item counts as pending work here too.
        if (awardItem.d()) {
            return true;
        }
        return false;
    }

    @Override
    public void e() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the included item first, so that the f() call that follows rebinds both.
        awardItem.e();
        f();
    }

    // dirty flag
    public long mDirtyFlags = -1;
}
