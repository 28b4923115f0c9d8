package app.leaderboard

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.widget.drawable.TextDrawable as AvatarDrawable
import app.widget.drawable.AvatarPlaceholderDrawable
import app.model.stats.UserSummary
import app.util.locale
import app.util.text.StringUtils
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.swissvbs.asco.reinforce.R
import com.nostra13.universalimageloader.core.ImageLoader
import j.a.a.a.u0.m.DefaultImageOptions
import r.z.v

/**
 * Individual leader board screen, display the individual ranks, their names and scores for the given activity.
 *
 */
class IndividualLeaderboardFragment : SingleLeaderboardFragment<UserSummary>() {
    override val leaderBoardType: LeaderboardScope
        get() = LeaderboardScope.Individual

    /**
     * @inheritDoc
     */
    override fun bindViewHolder(viewHolder: LeaderboardHolder, item: UserSummary, userId: Long) {
        // Rank and score are shown as plain numbers, with no locale formatting.
        viewHolder.rankView.text = item.rank.toString()
        val username = item.nickname
        // A null or blank nickname falls back to first and last name joined with a space; the same
        // test picks the placeholder text below.
        viewHolder.nameView.text = if (username.isNullOrBlank()) {
            StringUtils.joinWithFilter(" ", true, item.firstName, item.lastName)
        } else {
            username
        }
        viewHolder.scoreView.text = item.score.toString()
        // Throws if the fragment is not attached when a row is bound.
        val ctx = context!!
        val placeHolderText = if (username.isNullOrBlank()) {
            v.a(ctx, item.firstName, item.lastName)
        } else {
            v.f(username)
                    .uppercase(ctx.locale)
        }
        val placeholderTextColor = ContextCompat.getColor(ctx, android.R.color.white)
        // The placeholder is white text on the leaderboard avatar colour; 0.55f is passed as it
        // stands.
        val placeholderDrawable: AvatarDrawable = AvatarPlaceholderDrawable(placeHolderText, placeholderTextColor, 0.55f)
        placeholderDrawable.backgroundColor = ContextCompat.getColor(ctx, R.color.bg_default_avatar_leaderboard)

        // Image display options built around the placeholder drawable
        val optionsBuilder = DefaultImageOptions.builder()
        // The same placeholder drawable fills both of these option slots, so a row never shows an
        // empty avatar.
        optionsBuilder.showImageOnLoading(placeholderDrawable)
        optionsBuilder.showImageOnFail(placeholderDrawable)
        optionsBuilder.displayer(com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer())
        val imageOptions = optionsBuilder.build()

        if (item.avatarURL != null) {
            ImageLoader.getInstance().displayImage(item.avatarURL, viewHolder.avatarView, imageOptions)
        } else {
            // With no avatar URL, the image loader is skipped and the placeholder is set directly.
            viewHolder.avatarView.setImageDrawable(placeholderDrawable)
        }

        //Highlight the user correspond to current login Id
        val textColor: Int
        // The row background is black for the matching user and transparent otherwise, so a
        // reused holder does not keep the black background.
        if (item.userId == userId) {
            val bgColor = ContextCompat.getColor(ctx, android.R.color.black)
            viewHolder.rowView.setBackgroundColor(bgColor)
            textColor = ContextCompat.getColor(ctx, android.R.color.white)
        } else {
            viewHolder.rowView.setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent))
            textColor = ContextCompat.getColor(ctx, R.color.primary_text)
        }

        //Change the text color
        viewHolder.rankView.setTextColor(textColor)
        viewHolder.nameView.setTextColor(textColor)
        viewHolder.scoreView.setTextColor(textColor)
    }

    companion object {
        /**
         * Creates a new instance of [IndividualLeaderboardFragment]
         * @param activityType the current activity type
         */
        fun newInstance(activityType: ActivityType): IndividualLeaderboardFragment {
            val args = Bundle()
            // The key "activityType" must match what the base fragment reads from its arguments.
            args.putSerializable("activityType", activityType)
            val fragment = IndividualLeaderboardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
