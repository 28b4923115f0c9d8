/*
 * Pairs each showcase page, device or cloud, with its adapter layout and the SQL ORDER BY text of
 * its list. It also maps a chosen sort option to ORDER BY text.
 */
package app.showcase

import com.pelneria.android.surge9.content.constant.SortType as SortOption
import app.quiz.adapter.ShowcaseAdapter

enum class ShowcasesPageConfig(val source: ShowcaseAdapter.LayoutType, sortOrder: String?) {

    LOCAL(ShowcaseAdapter.LayoutType.FullLocal, "download_timestamp DESC"),
    CLOUD(ShowcaseAdapter.LayoutType.FullCloud, "update_timestamp DESC");

    /**
     * Both entries pass an explicit order, so the name-ascending fallback is used only when null
     * is passed.
     */
    val sortOrder: String = sortOrder ?: sqlOrderFor(SortOption.NameAscending)

    /**
     * Any option not listed falls back to this entry's default order, e.g. CLOUD gives
     * "update_timestamp DESC".
     */
    fun sqlOrderFor(sortType: SortOption): String = when (sortType) {
        // Date options sort by update_timestamp for both entries, so LOCAL with DateDescending
        // gives "update_timestamp DESC" rather than its download_timestamp default.
        SortOption.NameAscending -> "title COLLATE UNICODE ASC"
        SortOption.NameDescending -> "title COLLATE UNICODE DESC"
        SortOption.DateAscending -> "update_timestamp ASC"
        SortOption.DateDescending -> "update_timestamp DESC"
        else -> sortOrder
    }

}
