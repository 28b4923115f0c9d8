/*
 * Binds team ranking rows for the Team scope of the shared leaderboard list. Each row shows rank,
 * name and score. It loads a circular avatar over a lettered placeholder. It is highlighted when
 * its team is the current team from AppSettings. newInstance stores the activity type that the
 * base class reads to pick the header.
 */
package app.leaderboard

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.activity.mapping.AppSettings
import app.widget.drawable.TextDrawable as AvatarDrawable
import app.widget.drawable.AvatarPlaceholderDrawable
import app.mapping.completion.AccessCategory
import app.util.locale
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.LeaderBoardTeamRank
import com.pelneria.android.surge9.content.model.Team
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.swissvbs.asco.reinforce.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
import j.a.a.a.u0.m.DefaultImageOptions
import r.z.v

class TeamLeaderboardFragment : SingleLeaderboardFragment<LeaderBoardTeamRank>() {
    override val leaderBoardType: LeaderboardScope
        get() {
            return LeaderboardScope.Team
        }

    override fun bindViewHolder(viewHolder: LeaderboardHolder, item: LeaderBoardTeamRank, userId: Long) {
        viewHolder.rankView.text = item.rank.toString()
        viewHolder.nameView.text = item.name
        viewHolder.scoreView.text = item.score.toString()
        // Without an own avatar, fall back to the team's avatar known to the parent
        var avatar: FileInfo? = item.avatar
        if (null == avatar) {
            val id = item.teamId
            if (null != id) {
                val fragment: LeaderboardSource? = parentFragment as? LeaderboardSource
                if (null != fragment) {
                    // findTeam takes a Long, so teamId is widened. If the parent knows no such
                    // team, avatar stays null and only the placeholder is shown.
                    val team: Team? = fragment.findTeam(id.toLong())
                    avatar = team?.avatar
                }
            }
        }
        val context: Context = this.context!!
        // The placeholder text comes from the item name, upper-cased in the context's locale.
        val text: String = v.f(item.name).uppercase(context.locale)
        val white: Int = ContextCompat.getColor(context, android.R.color.white)
        val placeholder: AvatarDrawable = AvatarPlaceholderDrawable(text, white, 0.55f)
        val backgroundColor: Int = ContextCompat.getColor(context, R.color.bg_default_avatar_leaderboard)
        placeholder.backgroundColor = backgroundColor
        if (null != avatar) {
            // The placeholder is shown both while the image loads and if loading fails, and the
            // loaded bitmap is drawn as a circle.
            val builder: DisplayImageOptions.Builder = DefaultImageOptions.builder()
            builder.showImageOnLoading(placeholder)
            builder.showImageOnFail(placeholder)
            builder.displayer(CircleBitmapDisplayer())
            val displayOptions: DisplayImageOptions = builder.build()
            ImageLoader.getInstance().displayImage(avatar.getUrl(AccessCategory.AC), viewHolder.avatarView, displayOptions)
        } else {
            viewHolder.avatarView.setImageDrawable(placeholder)
        }
        val currentTeam = AppSettings.currentTeam
        val textColor: Int
        // Highlight the row of the current user's team
        if (item.teamId == currentTeam?.id) {
            val black: Int = ContextCompat.getColor(context, android.R.color.black)
            viewHolder.rowView.setBackgroundColor(black)
            textColor = ContextCompat.getColor(context, android.R.color.white)
        } else {
            // Both branches set background and text colours because holders are recycled;
            // otherwise a reused row could keep the black background and white text of a
            // highlighted team.
            viewHolder.rowView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            textColor = ContextCompat.getColor(context, R.color.primary_text)
        }

        viewHolder.rankView.setTextColor(textColor)
        viewHolder.nameView.setTextColor(textColor)
        viewHolder.scoreView.setTextColor(textColor)
    }

    companion object {
        fun newInstance(activityType: ActivityType): TeamLeaderboardFragment {
            val args = Bundle()
            // The key must match the one onViewCreated in the base class reads.
            args.putSerializable("activityType", activityType)
            val fragment = TeamLeaderboardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
