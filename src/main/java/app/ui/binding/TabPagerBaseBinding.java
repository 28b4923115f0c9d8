/*
 * Abstract data-binding base whose constructor takes a ViewPager and a TabLayout but stores
 * neither, so neither view is reachable through this class.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

    public TabPagerBaseBinding(Object bindingComponent, View root, int localFieldCount, ViewPager pager, TabLayout tabs) {
        super(bindingComponent, root, localFieldCount);
    }
}
