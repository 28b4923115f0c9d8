/*
 * Shows the tips already shown for the current showcase, loaded in the background and sorted with
 * onboarding tips first, then oldest first. onViewCreated shows the progress bar, starts the
 * loader and sets up the recycler view. When the load finishes, the sorted list goes to the
 * adapter and the list replaces the progress bar. Tapping a row's extraInfo view opens an options
 * sheet with favorite and feedback actions. Tapping anywhere else in the row opens a detail
 * dialog, which also needs a stored showcase.
 */
package com.pelneria.android.surge9.app.controller.tip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reinforce.OptionsSheetFragment
import com.pelneria.android.surge9.app.controller.tip.TipDialogFragment.TipDialog as TipDetailDialog
import app.showcase.download2.TipShownService
import app.actions.ShowcaseStore
import app.mastery.DatedTip as TipDate
import app.tip.TipFeedbackAction
import app.tip.TipSyncTask
import r.z.v.a as formatDate
import app.ui.binding.ProgressRecyclerBindingBase
import app.course.model.Tip
import app.util2.StringCollator
import app.data.ExceptionAwareLoader
import app.adapter.BaseRecyclerAdapter
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import com.swissvbs.asco.reinforce.R

class TipsFragment : Fragment() {
    /**
     * Assigned in onViewCreated; the loader callback and the click listener both read it.
     */
    private lateinit var tipsAdapter: TipsAdapter
    private val tipsComparator =  PastTipComparator()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tips, container, false)
        // The fragment_tips layout must produce a binding that is a ProgressRecyclerBindingBase,
        // or this cast throws a ClassCastException.
        return (binding as ProgressRecyclerBindingBase).getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment's view already exists at this point, so showLoading can find the progress
        // bar and hide the list.
        showLoading()
        loadData()
        val spacingItemDecoration = SpacingItemDecoration(context!!)
        tipsAdapter = TipsAdapter(context!!)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(spacingItemDecoration)
        recyclerView.adapter = tipsAdapter
        recyclerView.isNestedScrollingEnabled = false
        // The listener reports which child view was hit as targetView, and its id picks between
        // the options sheet and the detail dialog.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(parent: RecyclerView?, view: View, position: Int, id: Long, targetView: View) {
                // The position indexes the sorted list held by the adapter; a null list or null
                // element throws here.
                val tip = (tipsAdapter.items as List<TipDate?>?)!![position]!!
                if (targetView.id == R.id.extraInfo) {
                    showInfoFragment(tip.tip)
                } else {
                    val context = recyclerView.context
                    if (context != null) {
                        val showcase = ShowcaseStore.get(context)
                        if (showcase != null) {
                            val tipDetailDialog = TipDetailDialog(context)
                            tipDetailDialog.setTip(tip.tip, showcase.id, false)
                            // The dialog is shown through the parent fragmentManager, which must
                            // be non-null while the fragment is attached.
                            tipDetailDialog.requestShow(fragmentManager!!)
                        }
                    }
                }
            }
        })
    }

    private fun loadData() {
        // With the fixed TIPS_LOADER_ID, initLoader reuses a loader that already exists under that
        // id and redelivers its last result, instead of loading again.
        LoaderManager.getInstance(this).initLoader(TIPS_LOADER_ID, Bundle(), object : LoaderManager.LoaderCallbacks<List<TipDate>> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<TipDate>> {
                return GetTipsTaskLoader(context!!)
            }

            override fun onLoadFinished(loader: Loader<List<TipDate>>, data: List<TipDate>?) {
                // sortedWith returns a new sorted list; if the loader delivers null, the adapter
                // items become null.
                tipsAdapter.items = data?.sortedWith(tipsComparator)
                tipsAdapter.notifyDataSetChanged()
                hideLoading()
            }

            override fun onLoaderReset(loader: Loader<List<TipDate>>) {}
        })
    }

    private fun showInfoFragment(tip: Tip) {
        val context = context
        if (context != null) {
            val optionsSheet = OptionsSheetFragment.newInstance()
            optionsSheet.setTitle(tip.name)
            optionsSheet.item = tip
            // The label toggles on tip.isVisited: a visited tip offers removal from favorites, any
            // other tip offers adding.
            val favoriteLabel = if (tip.isVisited) context.getText(R.string.action_remove_from_favorites).toString()
                else context.getText(R.string.action_add_to_favorites).toString()
            optionsSheet.addClickableOption(OptionsSheetFragment.OptionItem(favoriteLabel, TipSyncTask(context, this, tip)))
            val feedbackLabel = context.getString(R.string.provide_feedback)
            optionsSheet.addClickableOption(OptionsSheetFragment.OptionItem(feedbackLabel, TipFeedbackAction(context, this, tip)))
            // The sheet is added through childFragmentManager under the EXTRA_OPTIONS tag, so its
            // lifecycle follows this fragment.
            optionsSheet.show(childFragmentManager, "EXTRA_OPTIONS")
        }
    }

    /**
     * Declared inner so that onBindViewHolder can call the fragment's getString.
     */
    private inner class TipsAdapter(context: Context) : BaseRecyclerAdapter<TipDate, TipsAdapter.TipsViewHolder>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_tip, parent, false)
            return TipsViewHolder(view)
        }

        override fun onBindViewHolder(holder: TipsViewHolder, position: Int) {
            val recyclerHolder: TipsViewHolder = holder
            val tip = items!![position]!!
            recyclerHolder.title.text = tip.tip.name
            // Onboarding tips show a fixed label instead of a date. Other tips show month
            // abbreviation, day, year and 12-hour time with an AM/PM marker.
            if (tip.tip.isOnboarding) recyclerHolder.subtitle.text = getString(R.string.onboarding) else recyclerHolder.subtitle.text = formatDate(
                context, tip.date, "MMM dd, yyyy hh:mm a")
        }

        /**
         * Looks up the title and subtitle views once per holder, so binding a row does not search
         * the view tree again.
         */
        internal inner class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView
            val subtitle: TextView

            init {
                title = itemView.findViewById(R.id.title)
                subtitle = itemView.findViewById(R.id.subtitle)
            }
        }
    }

    /**
     * loadInBackground runs off the main thread. With no stored showcase it returns an empty list,
     * so the adapter receives an empty list rather than null.
     */
    internal class GetTipsTaskLoader(context: Context) : ExceptionAwareLoader<List<TipDate>>(context) {
        override fun loadInBackground(): List<TipDate> {
            val shownTips: ArrayList<TipDate>
            val showcase = ShowcaseStore.get(context)
            if (showcase != null) {
                shownTips = TipShownService(context).getShownTips(showcase.id)
            } else {
                shownTips = ArrayList()
            }
            return shownTips
        }
    }

    /**
     * The lookups use view?, so this and hideLoading do nothing if the fragment has no view.
     */
    private fun showLoading() {
        val progressBar: View? = view?.findViewById(R.id.progress_bar)
        val content: View? = view?.findViewById(R.id.recyclerView)
        progressBar?.visibility = View.VISIBLE
        content?.visibility = View.GONE
    }

    private fun hideLoading() {
        val progressBar: View? = view?.findViewById(R.id.progress_bar)
        val content: View? = view?.findViewById(R.id.recyclerView)
        progressBar?.visibility = View.GONE
        content?.visibility = View.VISIBLE
    }

    /**
     * Typed as Comparator<Any?> so it can sort a List<TipDate>. Example: an onboarding tip with a
     * later date still sorts before a non-onboarding tip with an earlier date, because the check
     * at 165 returns -1 before any date is compared.
     */
    internal class PastTipComparator : Comparator<Any?> {
        // Onboarding tips first, then oldest first, then by name
        override fun compare(o1: Any?, o2: Any?): Int {
            val tip1 = o1 as TipDate?
            val tip2 = o2 as TipDate?
            if (tip1 == null && tip2 == null) return 0
            // A null entry sorts after every non-null tip, so nulls end up at the end of the list.
            if (tip1 == null) return 1
            if (tip2 == null) return -1
            if (tip1.tip.isOnboarding && !tip2.tip.isOnboarding) return -1
            if (tip2.tip.isOnboarding && !tip1.tip.isOnboarding) return 1
            // When both or neither tip is onboarding, the earlier date comes first; equal dates
            // fall through to a case-aware name compare.
            if (tip1.date.before(tip2.date)) return -1
            return if (tip2.date.before(tip1.date)) 1 else StringCollator.compareStrings(
                tip1.tip.name, tip2.tip.name, true)
        }
    }

    companion object {
        /**
         * The loader id is scoped to this fragment's LoaderManager; onViewCreated uses it to
         * reconnect to an existing load.
         */
        private const val TIPS_LOADER_ID = 1
    }
}
