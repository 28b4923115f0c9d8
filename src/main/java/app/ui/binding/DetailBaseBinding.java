/*
 * Abstract data-binding base for a detail screen that keeps the description, name and scroll
 * views, and leaves binding of a Branded view model to subclasses through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.course.model.Branded;

public abstract class DetailBaseBinding extends ViewDataBinding {

    /**
     * Public and mutable; nothing in this class assigns it, so it stays null until some code sets
     * it.
     */
    public Branded viewModel;

    public final TextView description;
    public final TextView name;
    public final ScrollView scroll;

    public DetailBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView description, TextView name, TextView journeyStatus, LinearLayout progressLayout, ScrollView scroll, LinearLayout scheduleLayout, ImageView thumb) {
        super(bindingComponent, root, localFieldCount);
        this.description = description;
        this.name = name;
        this.scroll = scroll;
    }

    public abstract void setViewModel(Branded viewModel);
}
