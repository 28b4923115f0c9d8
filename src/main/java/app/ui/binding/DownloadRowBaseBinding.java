/*
 * Abstract binding base for a download row. The constructor hands the binding component, root and
 * local field count to ViewDataBinding and keeps seven of the passed views as public final fields.
 * DownloadRowBinding fills these from its mapped view array and later reads them to apply
 * branding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelneria.android.surge9.widget.IconView;
import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class DownloadRowBaseBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView icon;
    public final AppCompatProgressBar progressBar;
    public final AppCompatProgressBar loadingBar;
    public final TextView title;
    public final TextView subtitle;
    public final TextView sizeText;


    /**
     * The argument order must match the cast list in DownloadRowBinding's private constructor;
     * swapping two views of the same type compiles but binds the wrong view.
     */
    public DownloadRowBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ImageView icon, ImageView delete, ImageView download, AppCompatProgressBar progressBar, IconView iconView, AppCompatProgressBar loadingBar, TextView title, TextView subtitle, TextView sizeText, LinearLayout row, TextView timestamp, TextView androidTitle, TextView totalSize) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.progressBar = progressBar;
        this.loadingBar = loadingBar;
        this.title = title;
        this.subtitle = subtitle;
        this.sizeText = sizeText;
    }
}
