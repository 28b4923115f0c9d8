/*
 * Abstract data-binding base for a profile screen that keeps two loading indicators and the title
 * as public fields so subclasses can style them. The picture, alias icon, child fragment area,
 * empty text and recycler view are accepted but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    public final AppCompatContentLoadingProgressBar loadingBar;
    /**
     * Same widget type as loadingBar; the two are told apart only by which constructor argument
     * fills each.
     */
    public final AppCompatContentLoadingProgressBar refreshBar;
    public final TextView title;

    public ProfileBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView aliasPencilImage, FrameLayout childFragmentArea, CustomTextView internalEmpty, ImageView profilePic, AppCompatContentLoadingProgressBar loadingBar, AppCompatContentLoadingProgressBar refreshBar, RecyclerView recyclerView, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.loadingBar = loadingBar;
        this.refreshBar = refreshBar;
        this.title = title;
    }
}
