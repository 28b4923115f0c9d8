/*
 * Lays out a screen whose RecyclerView, empty text and list visibility are all handled by a
 * RecyclerCommonLayoutHelper built lazily on first use. onCreateView asks the helper for the view,
 * and the accessors call ensureCreated before touching the helper's views. onDestroyView releases
 * the helper after the parent's own teardown, and getRootView hands the fragment's current view
 * back to the helper.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.app.impl.RecyclerCommonLayoutHelper

abstract class BaseRecyclerFragment : BaseTitleFragment(), RecyclerCommonLayoutHelper.IRecyclerFragment {
    private val layoutHelper by lazy { RecyclerCommonLayoutHelper(activity, this) }
    val recyclerView: RecyclerView
        get() {
            layoutHelper.ensureCreated()
            return layoutHelper.recyclerView
        }


    /** Provides UI for the view with a RecyclerView inside.  */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutHelper.createView(inflater, container)
    }

    /**
     * Throws IllegalStateException when the helper has no empty view; otherwise the text is set on
     * that view and also kept on the helper.
     */
    fun setEmptyText(text: CharSequence?) {
        layoutHelper.ensureCreated()
        (layoutHelper.emptyView ?: throw IllegalStateException("Can't be used with a custom content view")).text = text
        layoutHelper.emptyText = text
    }

    fun setListShown(shown: Boolean) {
        layoutHelper.setListShown(shown, true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        layoutHelper.destroy()
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        layoutHelper.setAdapter(adapter)
    }

    override fun getRootView(): View? = view
}
