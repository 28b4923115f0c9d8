/*
 * Shows the details of one cloud showcase in a menu dialog. newInstance builds the fragment
 * through BaseMenuDialogFragment.create and adds the showcase id to its arguments.
 * onCreateChildView inflates the layout and attaches ContentHeightListener. onViewCreated queries
 * the CloudShowcase row by _ID and fills in the title, creator, dates and description. A touch
 * outside the dialog hands back navigation to a parent BaseMenuDialogFragment.
 */
package app.showcase

import android.os.Bundle
import android.provider.BaseColumns
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.activity.BaseMenuDialogFragment
import app.activity.MenuDialogConfig
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder

class ShowcaseSummaryDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialog_menu_showcases_summary, container, false)
        val mainContent = view.findViewById<View>(R.id.mainContent)
        val observer = mainContent.viewTreeObserver
        // The listener gets the whole inflated view because it also looks up mainScroll and
        // descriptionContainer.
        observer.addOnGlobalLayoutListener(ContentHeightListener(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.title = context?.let { CompetencyDataLookup.getString(it, R.string.showcase_summary) }
            toolbar.navigationIcon = CompetencyDataLookup.navigationIconFor(toolbar)
        }
        // getLong returns 0 when the key is missing.
        val showcaseId = arguments!!.getLong("extra_showcase_id")
        val query = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
        query.where = null
        query.whereEqual(BaseColumns._ID, showcaseId)
        val showcase = query.queryFirst(context!!)
        // showcase!! throws if no row has this id.
        view.findViewById<TextView>(R.id.title)?.text = showcase!!.getTitle()
        val creator = showcase.createdBy
        // Without a creator, the creator and organization views keep whatever text the layout
        // gives them.
        if(creator != null) {
            view.findViewById<TextView>(R.id.creator)?.text = creator.displayName
            view.findViewById<TextView>(R.id.organization)?.text = creator.organization
        }
        val creationTime = showcase.createTimestamp
        // The format string receives the date first and the time second; the same pattern is used
        // for the update time below.
        view.findViewById<TextView>(R.id.creationDate)?.text = context!!.getString(R.string.showcase_time_date_format, CompetencyDataLookup.formatDate(creationTime, context!!), CompetencyDataLookup.formatTime(creationTime, context!!))
        val updateTime = showcase.updateTimestamp
        view.findViewById<TextView>(R.id.updatedDate)?.text = context!!.getString(R.string.showcase_time_date_format, CompetencyDataLookup.formatDate(updateTime, context!!), CompetencyDataLookup.formatTime(updateTime, context!!))
        val descriptionView = view.findViewById<TextView>(R.id.descriptionValueBlock)
        // TextUtils.isEmpty is true for both null and "", so either shows the placeholder message.
        // The text color is set in both branches, so the view never keeps the color from the other
        // case.
        if (TextUtils.isEmpty(showcase.description)) {
            descriptionView?.text = context?.let { CompetencyDataLookup.getString(it, R.string.message_b018) }
            descriptionView?.setTextColor(ContextCompat.getColor(context!!, R.color.empty_text))
        } else {
            descriptionView?.text = showcase.description
            descriptionView?.setTextColor(ContextCompat.getColor(context!!, android.R.color.black))
        }
    }

    /**
     * Returns true, marking the touch as handled even when there is no BaseMenuDialogFragment
     * parent.
     */
    override fun onTouchOutside(): Boolean {
        (parentFragment as? BaseMenuDialogFragment)?.performBack()
        return true
    }

    companion object Factory {

        fun newInstance(config: MenuDialogConfig?, showcaseId: Long): ShowcaseSummaryDialogFragment {
            // !! throws if create returns null, and the cast throws if it returns another class.
            val fragment = BaseMenuDialogFragment.create(ShowcaseSummaryDialogFragment::class.java, config)!!
                    as ShowcaseSummaryDialogFragment
            // Assumes create has already set an arguments bundle; the id is added to that bundle
            // next to the config.
            fragment.arguments!!.putLong("extra_showcase_id", showcaseId)
            return fragment
        }
    }
}
