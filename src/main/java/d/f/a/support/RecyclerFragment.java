/*
 * Fragment that lazily creates one ListViewController and acts as its view provider by returning
 * the fragment's root view. Views are bound on demand through getRecyclerView, and the
 * controller's view references are dropped in onDestroyView.
 */
package d.f.a.support;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import d.f.a.support.list.ListViewController;

public class RecyclerFragment extends Fragment implements ListViewController.ViewProvidingCallback {

    public ListViewController contentHelper;

    /**
     * Created on first call with the current context, which is null if the fragment is not
     * attached yet.
     */
    public final ListViewController getContentHelper() {
        if (this.contentHelper == null) {
            this.contentHelper = new ListViewController(getContext(), this);
        }
        return this.contentHelper;
    }

    public RecyclerView getRecyclerView() {
        ListViewController contentHelper = getContentHelper();
        // Binds on demand and throws IllegalStateException if the fragment's view does not exist
        // yet, because the controller reads it through getContentView.
        contentHelper.ensureRecyclerView();
        return contentHelper.recyclerView;
    }

    @Override // d.f.a.support.list.ListViewController.ViewProvidingCallback
    public View getContentView() {
        return getView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Release keeps the controller instance, so a later getRecyclerView binds it to the next
        // view.
        getContentHelper().release();
    }
}
