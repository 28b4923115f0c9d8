/*
 * Builds a sort-choice dialog with up to three options, for name, date and type, depending on
 * which sort families the caller allows. Picking an option calls no listener directly. Instead it
 * posts a content-change notification on a URI under SORT_URI, and that URI's last segment is the
 * chosen sort type. A SortingObserver registered on the content resolver for that URI parses the
 * segment back and forwards it to an OnSortListener, so the chooser and the receiver are linked
 * only through the content resolver.
 */
package app.progress

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import app.reinforce.OptionsSheetFragment as InfoDialogFragment
import com.pelneria.android.surge9.content.constant.SortType
import com.pelneria.android.surge9.content.provider.DataProvider
import com.swissvbs.asco.reinforce.R

class SortDialogFragment : InfoDialogFragment() {
    companion object {
        @JvmField
        val SORT_URI: Uri = DataProvider.BASE_CONTENT_URI
            .buildUpon().appendPath("sorting").build()

        fun createFragment(context: Context, sortTypes: HashSet<SortType>?, currentType: SortType?): SortDialogFragment {
            val frag = SortDialogFragment()
            frag.setTitle(context.getString(R.string.sort))

            var hasAscendingName = false
            var hasAscendingDate = false
            var hasAscendingType = false

            // A null or empty sortTypes means every type in SortType.all is considered.
            val types = if (!sortTypes.isNullOrEmpty()) {
                sortTypes
            } else {
                SortType.all
            }

            for (type in types) {
                // Stops scanning once all three families are found. Either direction sets a flag,
                // so {NameDescending} alone still yields the Name option.
                if (hasAscendingDate && hasAscendingName && hasAscendingType) {
                    break
                }

                when (type) {
                    SortType.NameAscending, SortType.NameDescending -> {
                        hasAscendingName = true
                    }

                    SortType.DateAscending, SortType.DateDescending -> {
                        hasAscendingDate = true
                    }

                    SortType.TypeAscending, SortType.TypeDescending -> {
                        hasAscendingType = true
                    }
                    else -> {}
                }
            }

            // Options are added in a fixed order (name, date, type) whatever the order of the
            // input set.
            if (hasAscendingName) {
                frag.addClickableOption(InfoDialogFragment.OptionItem(
                        context.getString(R.string.name), {
                    frag.notifySortChanged(SortType.NameAscending)
                }, currentType == SortType.NameAscending))
            }

            if (hasAscendingDate) {
                frag.addClickableOption(InfoDialogFragment.OptionItem(
                        context.getString(R.string.date), {
                    // Each option always sends one fixed direction. Date sends DateDescending, so
                    // it appears checked only when currentType is DateDescending, never
                    // DateAscending.
                    frag.notifySortChanged(SortType.DateDescending)
                }, currentType == SortType.DateDescending))
            }

            if (hasAscendingType) {
                frag.addClickableOption(InfoDialogFragment.OptionItem(
                        context.getString(R.string.type), {
                    frag.notifySortChanged(SortType.TypeAscending)
                }, currentType == SortType.TypeAscending))
            }

            return frag
        }
    }

    interface OnSortListener {
        fun onSortChanged(sortType: SortType)
    }

    private fun notifySortChanged(sortType: SortType) {
        // The sort type's string form becomes the last path segment, which SortingObserver reads
        // back.
        val sortUri = SORT_URI.buildUpon().appendPath(sortType.toString())
                .build()
        context!!.contentResolver.notifyChange(sortUri, null)
    }

    /**
     * As an inner class it keeps a reference to its enclosing fragment instance.
     */
    inner class SortingObserver(handler: Handler, private val sortListener: OnSortListener) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // A null uri or segment is ignored. Otherwise the segment must name a SortType that
            // valueOf accepts.
            uri?.lastPathSegment?.let {
                sortListener.onSortChanged(SortType.valueOf(it))
            }
        }

        /**
         * Returning true lets this observer receive notifications marked as self changes as well.
         */
        override fun deliverSelfNotifications(): Boolean {
            return true
        }
    }

}
