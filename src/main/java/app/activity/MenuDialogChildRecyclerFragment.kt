/*
 * Gives a MenuDialogChildFragment a recycler layout by delegating view creation, adapter, empty
 * text and list visibility to a RecyclerCommonLayoutHelper, created lazily from the activity and
 * this fragment.
 */
package app.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.app.impl.RecyclerCommonLayoutHelper
import com.drarerio.android.app.impl.RecyclerCommonLayoutHelper.IRecyclerFragment

abstract class MenuDialogChildRecyclerFragment : MenuDialogChildFragment(), IRecyclerFragment {

    protected val layoutHelper: RecyclerCommonLayoutHelper by lazy {
        RecyclerCommonLayoutHelper(activity, this)
    }

    private var _viewCache : HashMap<*, *>? = null

    /**
     * Calls ensureCreated first so the helper's recyclerView exists before it is returned.
     */
    open val recyclerView: RecyclerView get() {
        val helper = layoutHelper
        helper!!.ensureCreated()
        return helper.recyclerView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutHelper!!.createView(inflater, container)
    }

    open fun setEmptyText(text: CharSequence?) {
        layoutHelper!!.ensureCreated()
        // Works only with the helper's own empty view and throws IllegalStateException when it has
        // none, as with a custom content view. The text is also stored on the helper.
        val emptyView = layoutHelper!!.emptyTextView ?: throw IllegalStateException("Can't be used with a custom content view")

        emptyView.text = text
        layoutHelper!!.emptyText = text
    }

    open fun setListShown(shown: Boolean) {
        layoutHelper!!.setListShown(shown, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutHelper!!.destroy()
        clearViewCache()
    }

    open fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        layoutHelper!!.setAdapter(adapter)
    }

    override fun getRootView(): View? {
        return view
    }

    override fun clearViewCache() {
        _viewCache?.let {
            it.clear()
        }
    }
}
