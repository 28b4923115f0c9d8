// Stand-in for the data binding runtime: not the real library; written for this project from the app's call sites.
// Base of the generated bindings. They come in two spellings: one overrides executeBindings(),
// hasPendingBindings() and invalidateAll() and calls requestRebind()/notifyPropertyChanged(int)/
// mapBindings(...)/IncludedLayouts; the other overrides a(), d() and e() and calls f()/a(int)/
// a(...)/c. Each pair of names is bridged here, so the runtime (which calls the readable names)
// runs either kind the same way, and a binding may call either name on an included binding.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding implements Observable {

    private static final CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void unused) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            };

    private final View boundRoot;
    /** True when the subclass overrides the readable names, false when it overrides a()/d()/e(). */
    private final boolean readable;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            // The rebind then runs even while the root is detached from its window, unlike the
            // library, which on API 19 and up waits until the root is reattached.
            synchronized (ViewDataBinding.this) {
                rebindPending = false;
            }
            executePendingBindings();
        }
    };
    private ViewDataBinding containingBinding;
    private boolean rebindPending;
    private boolean executing;
    private CallbackRegistry<OnPropertyChangedCallback, Observable, Void> callbacks;

    /**
     * localFieldCount is ignored and no field observers are created, unlike the library, which
     * sizes its local field listeners from it to track observable fields.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.boundRoot = root;
        this.readable = overrides(getClass(), "executeBindings");
    }

    private static boolean overrides(Class<?> type, String name) {
        for (Class<?> c = type; c != ViewDataBinding.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(name);
                return true;
            } catch (NoSuchMethodException e) {
                // not declared at this level
            }
        }
        return false;
    }

    public View getRoot() {
        return boundRoot;
    }

    // ---- the three overridden pairs: each readable name and its short twin lead to the override

    public void executeBindings() {
        a();
    }

    public void a() {
        if (readable) executeBindings();
    }

    public boolean hasPendingBindings() {
        return d();
    }

    public boolean d() {
        return readable && hasPendingBindings();
    }

    public void invalidateAll() {
        e();
    }

    public void e() {
        if (readable) invalidateAll();
    }

    // ---- rebinding

    /** Schedules executePendingBindings() on the main looper; an included binding asks its parent. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (rebindPending) return;
            rebindPending = true;
        }
        // Always posts to a main-looper Handler, unlike the library, which on API 16 and up waits
        // for the next Choreographer frame.
        mainHandler.post(rebind);
    }

    protected void f() {
        requestRebind();
    }

    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            b();
        }
    }

    /** Runs this binding's pending work now; a parent calls it on its included bindings. */
    public void b() {
        if (executing) {
            requestRebind();
            return;
        }
        // No OnRebindCallback is asked or told around executeBindings(), unlike the library, where
        // such callbacks can halt a rebind.
        if (!hasPendingBindings()) return;
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.containingBinding = this;
    }

    // ---- property change notification

    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks == null) callbacks = new CallbackRegistry<>(NOTIFIER);
        callbacks.add(callback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (callbacks != null) callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistry<OnPropertyChangedCallback, Observable, Void> registry;
        synchronized (this) {
            registry = callbacks;
        }
        if (registry != null) registry.notifyCallbacks(this, fieldId, null);
    }

    public void a(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    // ---- mapping a layout's views into slots

    /** Which layouts are included under which slot: layouts[slot][i] lands in indexes[slot][i]. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }

    /** The short name of IncludedLayouts. */
    public static class c extends IncludedLayouts {
        public c(int bindingCount) {
            super(bindingCount);
        }
    }

    /**
     * Slot 0 is the root; a view tagged "binding_N" goes to slot N; a view whose id is a key of
     * viewsWithIds goes to that slot; an included layout's root (tag "layout/<name>_0") below slot
     * s named in includes.layouts[s] gives its binding. It only reads the views, so calling it
     * again (even after tags were cleared) gives the same slots for the views still tagged.
     */
    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        map(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] a(Object bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    /** The component as the runtime's type; other component types (always null here) pass as null. */
    protected static DataBindingComponent a(Object bindingComponent) {
        return bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
    }

    private static void map(Object bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        // The root is mapped even when it already holds a binding, unlike the library, which
        // returns at once for any view that is already bound, root included.
        if (!isRoot && getBinding(view) != null) return; // a subtree owned by another binding
        Object tag = view.getTag();
        int slot = -1;
        if (isRoot) {
            // The root always fills slot 0, unlike the library, which takes the root's slot from
            // the number after the last underscore of a "layout/..._N" root tag.
            slot = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            slot = Integer.parseInt(((String) tag).substring("binding_".length()));
        }
        put(bindings, slot, view);
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            put(bindings, viewsWithIds.get(view.getId(), -1), view);
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] included = includes != null && slot >= 0 && slot < includes.layouts.length
                ? includes.layouts[slot] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int k = included == null ? -1 : indexOfLayout(included, child.getTag());
            if (k < 0) {
                map(bindingComponent, child, bindings, includes, viewsWithIds, false);
                continue;
            }
            ViewDataBinding binding = getBinding(child);
            if (binding == null) {
                binding = DataBindingUtil.bind(a(bindingComponent), child, includes.layoutIds[slot][k]);
            }
            put(bindings, includes.indexes[slot][k], binding);
        }
    }

    private static void put(Object[] bindings, int slot, Object value) {
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) bindings[slot] = value;
    }

    /** Index of the layout named by a tag like "layout/<name>_0" (or "layout-land/<name>_0"), or -1. */
    private static int indexOfLayout(String[] layouts, Object tag) {
        if (!(tag instanceof String) || !((String) tag).startsWith("layout")) return -1;
        String s = (String) tag;
        int slash = s.indexOf('/');
        int end = s.lastIndexOf('_');
        if (slash < 0 || end <= slash) return -1;
        String name = s.substring(slash + 1, end);
        for (int i = 0; i < layouts.length; i++) {
            if (name.equals(layouts[i])) return i;
        }
        return -1;
    }

    static ViewDataBinding getBinding(View view) {
        Object binding = view == null ? null : view.getTag(androidx.databinding.library.R.id.dataBinding);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }
}
