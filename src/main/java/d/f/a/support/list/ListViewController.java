/*
 * Manages a RecyclerView inside a host's content view and switches between a progress container, a
 * list container and an empty-text view. ensureRecyclerView binds these views lazily from a
 * ViewProvidingCallback host, or only notifies a ContentCallback host. setAdapter installs an
 * adapter and moves one shared observer to it, which keeps the empty view in step with the item
 * count. An adapter held while no RecyclerView is bound is re-applied when binding happens.
 * release drops view references, the observer and any pending focus post, so the controller can
 * bind to a new view.
 */
package d.f.a.support.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.Layouts;
import app.res.ResourceIds;

public class ListViewController {
    /**
     * Layout id that is both inflated by createContentView and passed to a ContentCallback host.
     */
    public static final int recyclerContentId = Layouts.recycler_content;
    public final Context context;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public TextView emptyView;
    public View progressContainer;
    public View listContainer;
    /**
     * Re-applied to the empty view each time views are bound, e.g. after release and a new content
     * view.
     */
    public CharSequence emptyText;
    /**
     * True while the list container is visible; reset by release and set by binding before the
     * initial state is chosen.
     */
    public boolean listShown;
    /**
     * Built on the constructing thread's Looper, so that thread must have one.
     */
    public final Handler handler = new Handler();
    /**
     * Posted after binding; when run it reports the RecyclerView as an available focusable view
     * through the ViewGroup focus chain.
     */
    public final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            ViewGroup viewGroup = ListViewController.this.recyclerView;
            viewGroup.focusableViewAvailable(viewGroup);
        }
    };
    public RecyclerView.AdapterDataObserver observer;
    /**
     * Typed as the empty ContentHost; ensureRecyclerView branches on whether it is a
     * ContentCallback or a ViewProvidingCallback.
     */
    public final ContentHost host;

    public ListViewController(Context context, ViewProvidingCallback contentHost) {
        this.context = context;
        this.host = contentHost;
    }

    public void release() {
        // Adapter and observer are cleared only when a view was bound; otherwise a held adapter
        // survives for re-application.
        if (this.recyclerView != null && this.adapter != null) {
            if (this.observer != null) {
                this.adapter.unregisterAdapterDataObserver(this.observer);
                this.observer = null;
            }
            this.adapter = null;
        }
        // Cancels a pending focus post, which would otherwise dereference recyclerView after it is
        // nulled below.
        this.handler.removeCallbacks(this.focusRunnable);
        this.recyclerView = null;
        this.listShown = false;
        this.listContainer = null;
        this.progressContainer = null;
        this.emptyView = null;
    }

    public final void updateEmptyView() {
        if (this.emptyView != null) {
            // Callers in this class reach this only while adapter is non-null; the observer is
            // registered only on non-null adapters and is unregistered before each replacement.
            if (this.adapter.getItemCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates without attaching, so the caller adds the view to the parent.
        return layoutInflater.inflate(recyclerContentId, viewGroup, false);
    }

    public void setAdapter(RecyclerView.Adapter newAdapter) {
        // ensureRecyclerView runs first, so a ViewProvidingCallback host without a content view
        // throws before any state changes.
        synchronized (this) {
            ensureRecyclerView();
            if (this.adapter != null) {
                this.adapter.unregisterAdapterDataObserver(this.observer);
            }
            // One observer instance is created once and then moved from adapter to adapter.
            if (this.observer == null) {
                this.observer = new RecyclerView.AdapterDataObserver() {
                    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                    public void onChanged() {
                        super.onChanged();
                        ListViewController.this.updateEmptyView();
                    }

                    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        super.onItemRangeInserted(positionStart, itemCount);
                        ListViewController.this.updateEmptyView();
                    }

                    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        super.onItemRangeRemoved(positionStart, itemCount);
                        ListViewController.this.updateEmptyView();
                    }
                };
            }
            // Captured before replacement, so the switch from progress to list happens only for
            // the first adapter.
            boolean hadAdapter = this.adapter != null;
            this.adapter = newAdapter;
            if (this.recyclerView != null) {
                this.recyclerView.setAdapter(newAdapter);
                if (!this.listShown && !hadAdapter) {
                    if (this.host instanceof ViewProvidingCallback) {
                        // Animates only when the content view is attached to a window, with a
                        // non-null window token; otherwise it switches at once.
                        setListShown(true, ((ViewProvidingCallback) this.host).getContentView().getWindowToken() != null);
                    } else {
                        setListShown(true, true);
                    }
                }
            }
            // A null adapter skips registration, so the empty view keeps its last visibility.
            if (this.adapter != null) {
                updateEmptyView();
                this.adapter.registerAdapterDataObserver(this.observer);
            }
        }
    }

    public void setEmptyText(CharSequence charSequence) {
        ensureRecyclerView();
        if (this.emptyView == null) {
            // Thrown when the content view is itself the RecyclerView or lacks the empty-view id.
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        this.emptyView.setText(charSequence);
        this.emptyText = charSequence;
    }

    /**
     * Returns early when already in the requested state. When animating, the progress and list
     * containers fade in opposite directions; otherwise pending animations are cleared so the new
     * visibility applies at once.
     */
    public final void setListShown(boolean shown, boolean animate) {
        ensureRecyclerView();
        // A layout with the progress container must also have the list container, which is used
        // below without a check.
        if (this.progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (this.listShown == shown) {
            return;
        }
        this.listShown = shown;
        if (shown) {
            if (animate) {
                this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out));
                this.listContainer.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in));
            } else {
                this.progressContainer.clearAnimation();
                this.listContainer.clearAnimation();
            }
            this.progressContainer.setVisibility(View.GONE);
            this.listContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (animate) {
            this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in));
            this.listContainer.startAnimation(AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out));
        } else {
            this.progressContainer.clearAnimation();
            this.listContainer.clearAnimation();
        }
        this.progressContainer.setVisibility(View.VISIBLE);
        this.listContainer.setVisibility(View.GONE);
    }

    /**
     * Binds only while recyclerView is null, so later calls return at once. For a ContentCallback
     * host it only passes the layout id to the host, on every call, because that branch never sets
     * recyclerView.
     */
    public void ensureRecyclerView() {
        if (!(this.host instanceof ContentCallback)) {
            if (this.host instanceof ViewProvidingCallback) {
                ViewProvidingCallback viewProvidingCallback = (ViewProvidingCallback) this.host;
                if (this.recyclerView == null) {
                    View contentView = viewProvidingCallback.getContentView();
                    if (contentView == null) {
                        throw new IllegalStateException("Content view not yet created");
                    }
                    // A RecyclerView as the whole content view means there are no progress, list
                    // or empty views, so setEmptyText and setListShown throw.
                    if (contentView instanceof RecyclerView) {
                        this.recyclerView = (RecyclerView) contentView;
                    } else {
                        // The cast throws ClassCastException if the view with this id is not a
                        // TextView; the view starts hidden until the adapter reports its item
                        // count.
                        this.emptyView = (TextView) contentView.findViewById(ResourceIds.internalEmpty);
                        if (this.emptyView != null) {
                            this.emptyView.setVisibility(View.GONE);
                        }
                        this.progressContainer = contentView.findViewById(ResourceIds.progressContainer);
                        this.listContainer = contentView.findViewById(ResourceIds.listContainer);
                        View foundView = contentView.findViewById(ResourceIds.recyclerView);
                        if (!(foundView instanceof RecyclerView)) {
                            if (foundView == null) {
                                throw new RuntimeException("Your content must have a RecyclerView whose id attribute is 'R.id.recyclerView'");
                            }
                            throw new RuntimeException("Content has view with id attribute 'R.id.recyclerView' that is not a RecyclerView class");
                        }
                        this.recyclerView = (RecyclerView) foundView;
                        if (this.emptyView != null) {
                            this.emptyView.setText(this.emptyText);
                        }
                    }
                    // Set before the initial state is chosen. With an adapter held, the list stays
                    // visible with no animation; otherwise setListShown(false, false) shows the
                    // progress container instead.
                    this.listShown = true;
                    if (this.adapter != null) {
                        RecyclerView.Adapter pendingAdapter = this.adapter;
                        // Nulled first so setAdapter treats the held adapter as new, with
                        // hadAdapter false and no unregister step.
                        this.adapter = null;
                        setAdapter(pendingAdapter);
                    } else if (this.progressContainer != null) {
                        setListShown(false, false);
                    }
                    this.handler.post(this.focusRunnable);
                }
            }
        } else {
            ContentCallback contentCallback = (ContentCallback) this.host;
            if (this.recyclerView == null) {
                // Passes the layout id to the host so it can supply the content itself.
                contentCallback.onItemCountChanged(recyclerContentId);
            }
        }
    }

    public interface ContentCallback extends ContentHost {
        /**
         * Called with the content layout id while no RecyclerView is bound.
         */
        void onItemCountChanged(int layoutResId);
    }

    public interface ViewProvidingCallback extends ContentHost {
        /**
         * Must return the host's root view, or null before it exists, which makes
         * ensureRecyclerView throw.
         */
        View getContentView();
    }

    /**
     * Empty base type for hosts; behaviour comes from its two subinterfaces.
     */
    public interface ContentHost {
    }
}
