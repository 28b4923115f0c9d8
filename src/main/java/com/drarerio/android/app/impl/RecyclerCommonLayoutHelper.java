/*
 * Adapts ListViewController to recycler fragments: the fragment supplies its root view, and each
 * method here passes straight to one of the controller's own calls.
 */
package com.drarerio.android.app.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import d.f.a.support.list.ListViewController;

/**
 * The list view controller under the names the recycler fragments use.
 */
public class RecyclerCommonLayoutHelper extends ListViewController {

  /** A fragment whose view holds the recycler (and its empty and progress views). */
  public interface IRecyclerFragment extends ListViewController.ViewProvidingCallback {
    View getRootView();

    /**
     * Fragments implement only getRootView; when the controller asks for the content view, it gets
     * that root.
     */
    @Override
    default View getContentView() {
      return getRootView();
    }
  }

  public RecyclerCommonLayoutHelper(Context context, IRecyclerFragment fragment) {
    super(context, fragment);
  }

  /**
   * ensureCreated and initialize both end in ensureRecyclerView.
   */
  public void ensureCreated() {
    ensureRecyclerView();
  }

  public void initialize() {
    ensureRecyclerView();
  }

  /** Shows the progress view in place of the list (or the list again with false). */
  public void showProgress(boolean shown, boolean animate) {
    // The flag is inverted: showProgress(true, false) becomes setListShown(false, false), which
    // hides the list without animation.
    setListShown(!shown, animate);
  }

  public View createView(LayoutInflater inflater, ViewGroup container) {
    return createContentView(inflater, container);
  }

  public TextView getEmptyTextView() {
    return emptyView;
  }

  public void destroy() {
    release();
  }
}
