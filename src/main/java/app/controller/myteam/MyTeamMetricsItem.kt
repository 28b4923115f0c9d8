/*
 * Each metric turns a TeamMemberInfo into a MemberDetails value through metricKeyFor, counts the
 * members with a positive value through calculate, and lists members with MemberAdapter.
 * buildDetails produces a member's quiz result rows for MetricsEntityAdapter, whose row layout
 * comes from detailsResource. The enum and MemberDetails are parcelled by hand: the enum as its
 * ordinal, and MemberDetails as the member's JSON followed by its value.
 */
package app.controller.myteam

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.db.mapping.JsonMapper
import com.drarerio.android.view.BaseRecyclerAdapter
import com.pelneria.android.surge9.content.model.TeamMemberInfo
import com.pelneria.android.surge9.util.getDisplayName
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject
import java.text.DateFormat

/**
 * The metrics a team manager can look at, each computed per member from the team performance
 * entries. Passed in fragment arguments, hence Parcelable.
 */
enum class MyTeamMetricsItem(
    val titleRes: Int,
    val percentage: Int?,
    val average: Int?,
    val labelResId: Int?,
    val layoutResId: Int?
) : Parcelable {
    /**
     * percentage, average and labelResId take string resources, and layoutResId takes a row
     * layout. A null means the metric has no such text or layout.
     */
    QuizzesCompleted(R.string.metric_quizzes_completed, R.string.metric_members_with_completed_quiz,
            R.string.metric_average_quizzes_completed, R.string.metric_quiz_results, R.layout.list_item_my_team_metrics_entity),
    AverageScore(R.string.metric_average_score, null, R.string.metric_average_score, R.string.metric_quiz_results,
            R.layout.list_item_my_team_metrics_entity),
    /**
     * These two metrics have no details layout, so their detailsResource is null.
     */
    LastActivity(R.string.metric_last_activity, null, null, null, null),
    LearningJourney(R.string.journey, null, null, null, null);

    /** The row layout of a member's records; null when the metric has no details page. */
    val detailsResource: Int? get() = layoutResId

    /** The learning journey metric only applies to showcases with a journey. */
    fun isEnabled(store: ShowcaseStore): Boolean = this != LearningJourney || store.hasContent()

    /**
     * Quiz counts and scores come straight from the member info, and LastActivity is always 0, so
     * calculate counts no members for it. LearningJourney counts the records whose key1 equals the
     * showcase id as text; for example, showcase 42 matches key1 "42".
     */
    fun metricKeyFor(info: TeamMemberInfo, store: ShowcaseStore): MemberDetails = MemberDetails(info, when (this) {
        QuizzesCompleted -> info.quizzesCompleted
        AverageScore -> info.averageScore
        LastActivity -> 0
        LearningJourney -> info.records.orEmpty().count { it.key1 == store.showcaseId.toString() }
    })

    /** The number of members that count towards the percentage (for example, those who completed a quiz). */
    fun calculate(data: List<MemberDetails>, store: ShowcaseStore): Int = data.count { it.value > 0 }

    /**
     * Every metric gets the same member list adapter. The metric is passed along so that
     * LastActivity rows show a date instead of a value.
     */
    fun createAdapter(context: Context, store: ShowcaseStore): BaseRecyclerAdapter<MemberDetails, MemberHolder> = MemberAdapter(context, this)

    /** The member's quiz results in the current showcase, newest first. */
    fun buildDetails(info: TeamMemberInfo, store: ShowcaseStore, context: Context): ArrayList<EntityDetails> =
        info.records.orEmpty()
            .filter { it.key1 == store.showcaseId.toString() && it.key3 == "quiz" && it.key4 == "result" }
            .sortedByDescending { it.date }
            .mapTo(ArrayList()) { record ->
                val quiz = record.key2?.toLongOrNull()?.let { store.getQuiz(it) }
                // A record without a value, or one whose JSON lacks score, shows "--".
                val score = record.value?.let { JSONObject(it).optString("score", "--") } ?: "--"
                // The title falls back to the raw key2 when key2 is not a number or no quiz has
                // that id. The date uses the default locale's date format and is empty when the
                // record has none.
                EntityDetails(quiz?.title ?: record.key2, context.getString(R.string.metric_score_format, score,
                        record.date?.let { DateFormat.getDateInstance().format(it) } ?: ""))
            }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the ordinal is written, and CREATOR indexes values() with it, so the order of the
        // constants decides what a parcel reads back as.
        dest.writeInt(ordinal)
    }

    override fun describeContents() = 0

    /** A member with the metric's value for them. */
    data class MemberDetails(val member: TeamMemberInfo?, val value: Int) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order (the member's JSON or null, then the value) must match the read
            // order in CREATOR. A null member is written as a null string and is read back as
            // null.
            dest.writeString(member?.let { JsonMapper.toJson(it).toString() })
            dest.writeInt(value)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MemberDetails> {
                override fun createFromParcel(source: Parcel) = MemberDetails(
                    source.readString()?.let { JsonMapper.parseObject(JSONObject(it), TeamMemberInfo::class.java) }, source.readInt())
                override fun newArray(size: Int) = arrayOfNulls<MemberDetails>(size)
            }
        }
    }

    /**
     * Holds the name and value views of a list_item_my_team_metrics_member_count row.
     */
    class MemberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.member_name)
        val value: TextView = itemView.findViewById(R.id.progress_text)
    }

    private class MemberAdapter(context: Context, private val metric: MyTeamMetricsItem) :
        BaseRecyclerAdapter<MemberDetails, MemberHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MemberHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_my_team_metrics_member_count, parent, false))

        override fun onBindViewHolder(holder: MemberHolder, position: Int) {
            val details = getItem(position)
            holder.name.text = getDisplayName(details.member)
            // For LastActivity the value column shows the member's last activity date, or "--"
            // when there is none. Every other metric shows its value as a number.
            holder.value.text = if (metric == LastActivity) {
                details.member?.lastActivityDate?.let { DateFormat.getDateInstance().format(it) } ?: "--"
            } else {
                details.value.toString()
            }
        }
    }

    /** One record behind a member's metric: what it is about and its result. */
    class EntityDetails(val title: CharSequence?, val text: CharSequence?)

    /**
     * The layout given to MetricsEntityAdapter must contain views with the ids title and subtitle.
     */
    class EntityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val text: TextView = itemView.findViewById(R.id.subtitle)
    }

    /**
     * Rows use the layout passed in, for example a metric's detailsResource, which is non-null
     * only for the two quiz metrics.
     */
    class MetricsEntityAdapter(context: Context, private val layoutResId: Int) :
        BaseRecyclerAdapter<EntityDetails, EntityHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EntityHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

        override fun onBindViewHolder(holder: EntityHolder, position: Int) {
            val details = getItem(position)
            holder.title.text = details.title
            holder.text.text = details.text
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MyTeamMetricsItem> {
            // Reads the ordinal written by writeToParcel. An ordinal outside values() throws
            // ArrayIndexOutOfBoundsException.
            override fun createFromParcel(source: Parcel) = values()[source.readInt()]
            override fun newArray(size: Int) = arrayOfNulls<MyTeamMetricsItem>(size)
        }
    }
}
