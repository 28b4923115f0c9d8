/*
 * Binds a checklist row whose title shows the subtitle when one is set and a checklists label
 * otherwise. Two dirty bits drive it: setSubtitle stores the text and sets 0x01, invalidateAll
 * sets 0x02, and both schedule a rebind. executeBindings takes and clears the bits under the lock
 * and rewrites the title text when either bit is set. It reapplies the branding colours of the
 * title and status icon only for 0x02. The constructor maps nine views, passes eight to
 * ChecklistItemBaseBinding and keeps the status icon itself.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class ChecklistItemBinding extends ChecklistItemBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.checklist_in_progress_text, 3);
        sViewsWithIds.put(R.id.checklist_completed_text, 4);
        sViewsWithIds.put(R.id.checklist_locked_text, 5);
        sViewsWithIds.put(R.id.checklist_in_progress_icon, 6);
        sViewsWithIds.put(R.id.checklist_completed_icon, 7);
        sViewsWithIds.put(R.id.checklist_locked_icon, 8);
    }

    public final ImageView statusIcon;

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x02.
     */
    public long dirtyFlags = -1;

    public ChecklistItemBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 the root layout, 1 the status icon, 2 the title, and 3 to 8 from the id
        // map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ChecklistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[7],
                (TextView) bindings[4],
                (ImageView) bindings[6],
                (TextView) bindings[3],
                (ImageView) bindings[8],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (LinearLayout) bindings[0]
        );

        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.statusIcon = (ImageView) bindings[1];
        this.statusIcon.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // The text is stored before the bit is raised, so the scheduled bind reads the new value.
        this.subtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Tells callbacks registered on this binding that property 3 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x02, yet executeBindings treats either bit as a reason to rewrite the
            // title, so a full invalidation still refreshes the text.
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        CharSequence subtitleValue = this.subtitle;
        CharSequence textValue = null;
        int subtitleTitleInt = 0;
        // Nonzero when setSubtitle (0x01) or invalidateAll (0x02) has run since the last bind.
        long flagValue = dirtyFlags & 3L;

        if (flagValue != 0) {
            // 1 when no subtitle is set, which selects the checklists label below.
            subtitleTitleInt = subtitleValue == null ? 1 : 0;
            if (flagValue != 0) {
                if (subtitleTitleInt != 0) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }

        // Without a subtitle the title falls back to the checklists label.
        if ((3 & dirtyFlags) != 0) {
            // Example: setSubtitle("Week 2") leaves dirtyFlags at 0x01 and this value at 0, so the
            // title becomes "Week 2". After setSubtitle(null) the value is 1 and the label comes
            // from resources.
            if (subtitleTitleInt != 0) {
                String checklistsString = this.titleView.getResources().getString(R.string.checklists);
                textValue = checklistsString;
            } else {
                textValue = subtitleValue;
            }
        }

        if ((3 & dirtyFlags) != 0) {
            TermsBindingAdapter.Companion.setText(this.titleView, textValue);
        }

        // Colours are reapplied only after invalidateAll; a subtitle change alone leaves them as
        // they were.
        if ((dirtyFlags & 0x02L) != 0) {
            final TextView view = this.titleView;
            BrandingBindingAdapter.Companion.setColors(view, ColorCode.C4, null, null);
            final ImageView imageview = this.statusIcon;
            BrandingBindingAdapter.Companion.setColors(imageview, ColorCode.C2b);
        }
    }
}
