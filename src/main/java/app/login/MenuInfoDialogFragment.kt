/*
 * Shows an info dialog for the last showcase the user opened, whose id is read from the app's
 * preferences. Two sources fill it. A database row fetched by that id supplies the title, last
 * update time, creator and access type. A JSON file parsed into Showcase supplies the description
 * and security level. Each field is set only when both its source and its view exist, so a missing
 * row or file leaves those fields empty or at their layout defaults.
 */
package app.login

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.AutoSizeableTextView
import androidx.databinding.DataBindingUtil
import app.activity.BaseMenuDialogFragment
import app.activity.mapping.AppSettings
import app.course.model.Showcase
import data.query.QueryBuilder
import app.databinding.FragmentDialogMenuInfoBinding
import app.db.mapping.JsonMapper
import file.provider.FileProviderHelper
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType
import com.swissvbs.asco.reinforce.R
import org.json.JSONException
import org.json.JSONObject
import r.z.v

class MenuInfoDialogFragment : BaseMenuDialogFragment() {
    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding object is thrown away; onViewCreated looks up every view by id instead.
        return DataBindingUtil.inflate<FragmentDialogMenuInfoBinding>(
            inflater, R.layout.fragment_dialog_menu_info, container, false
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to -1 when no showcase was opened. Without a matching row, the fields taken
        // from it are left empty or at their layout defaults.
        val showcaseId = AppSettings(context!!).preferences.getLong("lastAccessShowcaseId", -1)

        val showcaseItem = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
            .apply {
                where = null
                // The selection is reset to null and then narrowed to the single row whose _id
                // equals the stored id; queryFirst may return null, which the later code allows
                // for.
                whereEqual("_id", showcaseId)
            }
            .queryFirst(context!!)

        var showcase: Showcase? = null
        // Only JSON parse errors are caught; a missing file is skipped. Either way showcase stays
        // null and the description and security rows keep their layout defaults.
        try {
            val data = FileProviderHelper
                .getShowcaseJSONData(context!!,
                    showcaseId, false)
            if (data != null)
                showcase = JsonMapper.parseObject(JSONObject(data), Showcase::class.java)
        } catch (e: JSONException) {
            Log.e(MenuInfoDialogFragment::class.java.simpleName,
                "Cannot convert JSON Data for Showcase.", e)
        }
        view.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.info)
        view.findViewById<TextView>(R.id.title)?.apply {
            text = showcaseItem?.title
            // From API 27 a TextView supports auto-size natively; older versions use it only when
            // the view implements AppCompat's AutoSizeableTextView. The size ranges from 16 to 28
            // dip in steps of 1 dip.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                setAutoSizeTextTypeUniformWithConfiguration(16, 28, 1, TypedValue.COMPLEX_UNIT_DIP)
            } else if (this is AutoSizeableTextView) {
                (this as AutoSizeableTextView).setAutoSizeTextTypeUniformWithConfiguration(16, 28, 1, TypedValue.COMPLEX_UNIT_DIP)
            }
        }

        // An empty description hides the whole container, while a null showcase leaves the
        // container untouched.
        showcase?.let { showcase ->
            if (!TextUtils.isEmpty(showcase.description)) {
                view.findViewById<TextView>(R.id.description)?.apply {
                    text = showcase.description
                }
            } else {
                view.findViewById<View>(R.id.descriptionContainer)?.visibility = View.GONE
            }
        }

        // Date Format
        val dateFormat = getString(R.string.showcase_time_date_format)
        // The format string gets two values, both produced by v.d and v.b from the same local
        // update timestamp; with no row the label is null and the text view shows nothing.
        val lastUpdatedLabel = showcaseItem?.let { item ->
            String.format(dateFormat,
                v.d(item.localUpdateTimestamp, context!!),
                v.b(item.localUpdateTimestamp, context!!)
            )
        }
        view.findViewById<TextView>(R.id.last_updated)?.apply {
            text = lastUpdatedLabel
        }

        showcaseItem?.createdBy?.let { createdBy ->
            view.findViewById<TextView>(R.id.userOrganization)?.apply {
                text = createdBy.organizationName
            }
            view.findViewById<TextView>(R.id.created_by)?.apply {
                text = createdBy.fullName
            }
        }

        // An absent access type leaves the label untouched, but an unrecognised one maps to null
        // and clears it.
        showcaseItem?.accessType?.let { accessType ->

            val label = when (accessType) {

                ShowcaseAccessType.Public -> getString(R.string.public_)

                ShowcaseAccessType.Private -> getString(R.string.private_)

                ShowcaseAccessType.Organization -> getString(R.string.organization)

                else -> null
            }
            view.findViewById<TextView>(R.id.access_type)?.apply {
                text = label
            }
        }

        showcase?.let { showcase ->
            showcase.securityLevel?.let { securityLevel ->
                view.findViewById<TextView>(R.id.security_setting_text)?.apply {

                    // The outer fragment's context is named explicitly, because inside apply a
                    // bare context would mean the TextView's.
                    text = securityLevel.getName(this@MenuInfoDialogFragment.context!!)
                }
            }

        }
        // The end divider is revealed only in full-screen mode; otherwise it keeps its layout
        // visibility.
        if (isFullScreen) {
            view.findViewById<View>(R.id.dividerEnd)?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * No arguments are needed, because onViewCreated reads everything from preferences and
         * storage.
         */
        fun newInstance(): MenuInfoDialogFragment {

            return MenuInfoDialogFragment()
        }
    }
}
