/*
 * Binds showcase rows read from a database cursor into a RecyclerView, using one row layout for
 * both cloud and local lists. Rows are mapped through DbMapper and cached by position until
 * swapCursor replaces the cursor. onBindViewHolder then fills each ViewHolder with title, icon,
 * size, timestamp and a download state. The LayoutType flag decides which timestamp is shown,
 * whether the last accessed showcase is highlighted, and whether download and cancel or delete
 * controls appear. Icons load through ImageLoader, whose callbacks reach the holder through a weak
 * reference to switch between the icon and its progress view.
 */
package app.quiz.adapter

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.AppSettings
import app.adapter.BaseEntityCursorRecyclerAdapter
import app.anim.drawable.BitmapRoundDrawable
import app.db.mapping.DbMapper
import app.image.processor.CornerBitmapProcessor
import app.showcase.download.DownloadTimeManager
import app.showcase.model.ShowcaseItem as BaseShowcase
import app.ui.binding.DownloadRowBaseBinding
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.widget.IconView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.display.BitmapDisplayer
import com.swissvbs.asco.reinforce.R
import j.a.a.a.u0.m.DefaultImageOptions
import r.z.v
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * T is the showcase model type, and itemClass is the class DbMapper maps each cursor row into.
 */
class ShowcaseAdapter<T : BaseShowcase>
constructor(
        context: Context,
        /* Types of layouts that this adapter supports. */
        private val layoutType: LayoutType,
        /* Type of the model class for the row entries. */
        private val itemClass: Class<T>) : BaseEntityCursorRecyclerAdapter<T, ShowcaseAdapter.ViewHolder>(context) {

    private val inflater: LayoutInflater
    /**
     * Rows already mapped, keyed by adapter position. getItem fills it and swapCursor empties it,
     * since the same position in a new cursor can hold a different row.
     */
    private val cacheData = SparseArray<T>()
    /**
     * Id of the showcase to highlight. It is read from preferences in init and is -1 when none is
     * stored. It is public, so callers can change it before rebinding, and values of zero or less
     * highlight nothing.
     */
    var lastAccessShowcaseId: Long = -1

    private var placeHolderDrawable: Drawable
    /**
     * Stays null unless the theme gives an icon corner radius, in which case loaded icons are
     * rounded with CornerBitmapProcessor.
     */
    private var showcaseIconDisplayer: BitmapDisplayer? = null

    init {
        setHasStableIds(true)
        this.inflater = LayoutInflater.from(context)
        this.lastAccessShowcaseId = AppSettings(context).preferences.getLong("lastAccessShowcaseId", -1L)

        val normalTexColor = ContextCompat.getColor(context, R.color.showcase_timestamp_text_normal)
        val newUpdateTextColor = ContextCompat.getColor(context, R.color.showcase_timestamp_text_new)

        // Resolves showcaseIconAppearance to a style. iconRadius gets a value only when that style
        // sets index 0 of ShowcaseIconAppearance. A style without that value, or no style at all,
        // yields null.
        val defaultRadiusValue = TypedValue()
        context.theme.resolveAttribute(R.attr.showcaseIconAppearance, defaultRadiusValue, true)
        val iconRadius = if (defaultRadiusValue.resourceId > 0) {
            val a = context.theme.obtainStyledAttributes(
                    defaultRadiusValue.resourceId,
                    R.styleable.ShowcaseIconAppearance
            )
            val radius = if (a.hasValue(0))
                a.getDimension(0, 0f)
            else
                null
            a.recycle()
            radius
        } else
            null
        // With a radius, the placeholder and the loaded icons are rounded alike. Without one, the
        // plain placeholder drawable is used and showcaseIconDisplayer stays null.
        this.placeHolderDrawable = if (iconRadius != null) {
            val placeHolderBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.placeholder_product)
            showcaseIconDisplayer = CornerBitmapProcessor(iconRadius)
            BitmapRoundDrawable(placeHolderBitmap, iconRadius, null, null)
        } else
            ContextCompat.getDrawable(context, R.mipmap.placeholder_product)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every viewType gets the same full row layout, and the binding is used only for its root
        // view.
        val binding = DataBindingUtil.inflate<DownloadRowBaseBinding>(inflater, R.layout.list_item_showcase_full, parent, false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: T) {
        val holder1 = holder
        val layoutType = this.layoutType
        val lastAccessShowcaseId = this.lastAccessShowcaseId
        val showcaseIconDisplayer = this.showcaseIconDisplayer
        val placeHolderDrawable = this.placeHolderDrawable

        // Holders are recycled, so the previous row's animation and pending icon load are stopped
        // before this item is shown.
        holder1.cancelDownloadIconView.clearAnimation()
        holder1.titleView.text = item.title

        // An icon URL is used only when a media id is present; otherwise the placeholder branch
        // below is taken.
        val iconUrl = if (item.iconMediaId != null) item.iconUrl else null

        val imageLoader = ImageLoader.getInstance()
        // Cancelling first keeps a slower load, started for an earlier item, from landing in this
        // recycled icon view.
        imageLoader.cancelDisplayTask(holder1.iconView)
        // Load the showcase icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            // The displayer is null when the theme has no radius. A failed load shows the same
            // placeholder as a row without an icon.
            val displayImageOptionsBuilder = DefaultImageOptions.builder(showcaseIconDisplayer)
            displayImageOptionsBuilder.showImageOnFail(placeHolderDrawable)
            val displayImageOptions = displayImageOptionsBuilder.build()
            imageLoader.displayImage(iconUrl, holder1.iconView, displayImageOptions, holder1.imageLoadingListener
            )
        } else {
            // No load is started here, so the listener never runs, and the icon and its progress
            // view are set directly.
            holder1.iconView.setImageDrawable(placeHolderDrawable)
            holder1.iconView.visibility = View.VISIBLE
            holder1.iconLoadProgressView.visibility = View.GONE
        }

        val language = Locale.getDefault().language
        // Local items can show partial progress. For example, 400 of 1000 bytes gives the
        // downloaded size followed by the media item counts. Equal sizes or a missing downloaded
        // size give the total only, and a missing total gives an empty text.
        if (item is LocalShowcase) {
            val downloadedFileSize = item.downloadedFileSize
            val totalSize = item.fileSize

            var totalSizeText: String? = ""
            if (downloadedFileSize != null && totalSize != null && downloadedFileSize != totalSize) {
                val format = StringBuilder(v.a(downloadedFileSize!!.toLong(), context, language))
                totalSizeText = format
                        .append(" ")
                        .append(
                                context.getString(R.string.partial_download_format, item.mediaItemsDownloaded, item.mediaItemsTotal))
                        .toString()
            } else if (totalSize != null)
                totalSizeText = v.a(totalSize!!.toLong(), context, language)
            holder1.totalSizeView.text = totalSizeText
        } else
            holder1.totalSizeView.text = if (item.fileSize != null)
                v.a(item.fileSize!!.toLong(), context, language)
            else
                ""

        val cloudUpdateTimestamp = item.updateTimestamp
        // Cloud lists show the cloud update time and local lists the local one, wrapped in the
        // updated_format string.
        val cloudUpdateForamttedTs = v.a(context, if (layoutType.cloud) cloudUpdateTimestamp else item.localUpdateTimestamp, "MMM dd, yyyy hh:mm a")
        val formattedTimestamp = context.getString(R.string.updated_format, cloudUpdateForamttedTs)
        // The icon is flagged as updated only when both times exist and the cloud one is later,
        // for example cloud 2000 against local 1500.
        holder1.iconView.setUpdate(cloudUpdateTimestamp != null && item.localUpdateTimestamp != null && cloudUpdateTimestamp > item.localUpdateTimestamp!!)
        holder1.timestampView.text = formattedTimestamp
        // Highlight the last accessed showcase.
        val isLastDownloadedShowcase = lastAccessShowcaseId > 0 && !layoutType.cloud && lastAccessShowcaseId == item.id
        holder1.activeBackgroundView.visibility = if (isLastDownloadedShowcase) View.VISIBLE else View.GONE

        // In cloud lists the delete control is hidden. Only CloudShowcase items can show download
        // states; any other item falls to the last branch and gets the download icon.
        if (layoutType.cloud) {
            holder1.deleteIconView.visibility = View.GONE
            val cloudShowcase = if (item is CloudShowcase) item else null
            // Downloading and Pending both show progress, and setDownloadProgress decides whether
            // the cancel icon is enabled.
            if (cloudShowcase != null && (DownloadStatus.Downloading == cloudShowcase.downloadStatus || (DownloadStatus.Pending == cloudShowcase.downloadStatus))) {
                holder1.setDownloadProgress(context, cloudShowcase)
                holder1.showDownloadProgress(true)

                holder1.downloadIconView.visibility = View.GONE
                holder1.cancelDownloadIconView.visibility = View.VISIBLE
            } else if (cloudShowcase != null && (DownloadStatus.Cancelling == cloudShowcase.downloadStatus)) {
                // While cancelling, the cancel icon is INVISIBLE, so it keeps its space but cannot
                // be pressed again while the message shows.
                holder1.cancelDownloadIconView.visibility = View.INVISIBLE
                holder1.downloadIconView.visibility = View.GONE
                v.a(holder1.messageView, R.string.cancelling, true)
                holder1.updateMessageVisibility()
            } else if (cloudShowcase != null && (DownloadStatus.Failed == cloudShowcase.downloadStatus)) {
                holder1.downloadIconView.visibility = View.GONE
                holder1.cancelDownloadIconView.visibility = View.VISIBLE
                // The cancel icon is re-enabled here because its click listener disables it after
                // a press.
                holder1.cancelDownloadIconView.isEnabled = true
                // The message prefers a string resource id, then non-empty error text, then the
                // common error string.
                val downloadErrorMessageId = cloudShowcase.downloadErrorMessageId
                var errorMessage: String? = null
                if (downloadErrorMessageId != null) {
                    errorMessage = context.getString(downloadErrorMessageId)//use error message if assigned
                } else if (!TextUtils.isEmpty(cloudShowcase.downloadErrorMessage)) {
                    errorMessage = cloudShowcase.downloadErrorMessage
                }

                if (errorMessage == null) {//use default error message
                    errorMessage = context.getString(R.string.message_common_error)
                }
                v.a(holder1.messageView, errorMessage, true)
                holder1.updateMessageVisibility()
            } else {
                // Idle rows re-enable the download icon, which its click listener disabled on a
                // press.
                holder1.showDownloadProgress(false)
                holder1.downloadIconView.visibility = View.VISIBLE
                holder1.downloadIconView.isEnabled = true
                holder1.cancelDownloadIconView.visibility = View.GONE
            }
        } else {
            // Local lists never show download or cancel icons. While downloading, the delete icon
            // is INVISIBLE rather than GONE, so the row keeps its layout.
            holder1.downloadIconView.visibility = View.GONE
            holder1.cancelDownloadIconView.visibility = View.GONE

            if (DownloadStatus.Downloading == item.downloadStatus || (DownloadStatus.Pending == item.downloadStatus)) {
                holder1.deleteIconView.visibility = View.INVISIBLE
                holder1.setDownloadProgress(context, item)
                holder1.showDownloadProgress(true)
            } else {
                holder1.deleteIconView.visibility = View.VISIBLE
                holder1.showDownloadProgress(false)
            }
        }
    }

    override fun swapCursor(newCursor: Cursor?): Cursor? {
        // Cached objects belong to the old cursor's positions, so they are dropped before the
        // swap.
        cacheData.clear()
        return super.swapCursor(newCursor)
    }

    override fun convertToObject(cursor: Cursor): T? {
        return DbMapper.readObject(cursor, itemClass)
    }

    /**
     * Maps a row only once per position. A null result is stored too, but SparseArray then returns
     * null again, so that row is read afresh on the next call.
     */
    override fun getItem(position: Int): T? {
        var item: T? = cacheData.get(position)
        if (item == null) {
            item = super.getItem(position)
            cacheData.put(position, item)
        }
        return item
    }

    /**
     * Looks up the row's views once and owns the icon listener created for this holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowView: View
        val iconView: IconView
        val iconLoadProgressView: View
        val titleView: TextView
        val totalSizeView: TextView
        val timestampView: TextView
        val downloadProgressView: ProgressBar
        val downloadProgressText: TextView
        val remainingTimeText: TextView?
        val messageView: TextView
        val downloadIconView: View
        val cancelDownloadIconView: View
        val deleteIconView: View
        val activeBackgroundView: View
        val imageLoadingListener: ImageLoadingListener

        init {
            rowView = itemView.findViewById(R.id.row)
            iconView = itemView.findViewById(R.id.icon) as IconView
            iconLoadProgressView = itemView.findViewById(R.id.iconLoadProgress)
            titleView = itemView.findViewById(android.R.id.title) as TextView
            totalSizeView = itemView.findViewById(R.id.totalSize) as TextView
            timestampView = itemView.findViewById(R.id.timestamp) as TextView
            downloadProgressView = itemView.findViewById(R.id.downloadProgress) as ProgressBar
            downloadProgressText = itemView.findViewById(R.id.progressText) as TextView
            remainingTimeText = itemView.findViewById(R.id.remainingTime) as TextView?
            messageView = itemView.findViewById(R.id.message) as TextView
            downloadIconView = itemView.findViewById(R.id.download)
            cancelDownloadIconView = itemView.findViewById(R.id.cancelDownload)
            deleteIconView = itemView.findViewById(R.id.delete)
            activeBackgroundView = itemView.findViewById(R.id.activeBackground)
            imageLoadingListener = ImageLoadingListener(this)
            totalSizeView.visibility = View.VISIBLE
            timestampView.visibility = View.VISIBLE
            rowView.isClickable = true
            // A press only disables the icon so it cannot be pressed twice. onBindViewHolder and
            // setDownloadProgress enable it again when the row is rebound.
            downloadIconView.setOnClickListener { downloadIconView.isEnabled = false }
            cancelDownloadIconView.setOnClickListener { cancelDownloadIconView.isEnabled = false }
        }

        fun setDownloadProgress(context: Context, showcase: BaseShowcase) {
            // Progress is a percentage clamped at 100, with null treated as 0.
            val progress = Math.min(100f, if (showcase.progress != null) showcase.progress!! else 0f)
            downloadProgressText.text = v.a(progress / 100, context)
            val timeManager = DownloadTimeManager.get()
            val downloadId = showcase.id

            //show remaining time.
            var seconds = -1
            // A remaining time is computed only when DownloadTimeManager tracks this showcase and
            // has a non-zero prevDownloadProgress. For example, progress 40 and
            // prevDownloadProgress 2 give (100 - 40) / 2 = 30 seconds.
            if (timeManager.downloadShowcaseId == downloadId && timeManager.prevDownloadProgress != 0f) {
                val progressRate = timeManager.prevDownloadProgress
                // Remaining percentage divided by the progress rate.
                seconds = ((100 - progress) / progressRate).toInt()
            }
            // Only 1 to 3599 seconds are shown. For example, 150 seconds gives minutes 2 and
            // remainder 30 for download_time, while 30 seconds uses the seconds-only string.
            // Outside that range the text is left as it was.
            if (seconds in 1..3599) {
                val minutes = seconds / 60
                val remainder = seconds % 60
                val remaingTimeStr = if (seconds >= 60)
                    v.a(context, R.string.download_time, arrayOf(minutes, remainder))
                else
                    v.a(context, R.string.download_time_seconds_only, arrayOf(remainder))
                remainingTimeText!!.text = remaingTimeStr
            }
            // Truncating to thousandths makes any progress below 0.001, such as 0.0005, count as
            // zero and show an indeterminate bar. The indeterminate flag is written only when it
            // differs.
            if ((progress * 1000).toInt() / 1000f == 0f) {
                if (!downloadProgressView.isIndeterminate)
                    downloadProgressView.isIndeterminate = true
            } else {
                if (downloadProgressView.isIndeterminate)
                    downloadProgressView.isIndeterminate = false
                downloadProgressView.progress = progress.toInt()
            }
            // Cancelling stays allowed until the whole percentage reaches 95: 94.9 truncates to 94
            // and keeps the icon enabled, while 95.0 disables it.
            cancelDownloadIconView.isEnabled = progress.toInt() < 95
        }

        /**
         * Switches between the progress views and the timestamp, and always hides the message so
         * text from an earlier error state does not stay visible.
         */
        fun showDownloadProgress(show: Boolean) {
            messageView.visibility = View.GONE
            if (show) {
                downloadProgressView.visibility = View.VISIBLE
                downloadProgressText.visibility = View.VISIBLE
                remainingTimeText!!.visibility = View.VISIBLE
                timestampView.visibility = View.GONE
            } else {
                timestampView.visibility = View.VISIBLE
                downloadProgressView.visibility = View.GONE
                downloadProgressText.visibility = View.GONE
                remainingTimeText!!.visibility = View.GONE
            }

        }

        /**
         * Used for the Cancelling and Failed states. Only the message is shown, taking the place
         * of the timestamp and progress views.
         */
        fun updateMessageVisibility() {
            messageView.visibility = View.VISIBLE
            timestampView.visibility = View.GONE
            downloadProgressView.visibility = View.GONE
            downloadProgressText.visibility = View.GONE
            remainingTimeText?.visibility = View.GONE
        }
    }

    /**
     * Holds the holder weakly, so a pending icon load does not keep the row alive. Once the holder
     * is collected, the callbacks do nothing.
     */
    class ImageLoadingListener internal constructor(viewHolder: ShowcaseAdapter.ViewHolder) : com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
        private val viewHolderRef: WeakReference<ShowcaseAdapter.ViewHolder> = WeakReference(viewHolder)

        /**
         * While loading, the progress view takes the icon's place, and INVISIBLE keeps the icon's
         * size in the layout.
         */
        override fun onLoadingStarted(imageUri: String?, view: View?) {
            val viewHolder = this.viewHolderRef.get()
            viewHolder?.let {
                viewHolder.iconLoadProgressView.visibility = View.VISIBLE
                viewHolder.iconView.visibility = View.INVISIBLE
            }
        }

        /**
         * On failure the icon view is shown again, holding the showImageOnFail placeholder.
         */
        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
            val viewHolder = this.viewHolderRef.get()
            viewHolder?.let {
                viewHolder.iconLoadProgressView.visibility = View.GONE
                viewHolder.iconView.visibility = View.VISIBLE
            }
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
            val viewHolder = this.viewHolderRef.get()
            viewHolder?.let {
                viewHolder.iconLoadProgressView.visibility = View.GONE
                viewHolder.iconView.visibility = View.VISIBLE
            }
        }

        /**
         * Cancellation changes no visibility, so whatever the next bind or load sets stands.
         */
        override fun onLoadingCancelled(imageUri: String?, view: View?) {}
    }

    /**
     * The cloud flag is the only value the adapter reads from a layout type.
     */
    enum class LayoutType constructor(val cloud: Boolean) {
        FullCloud(true),
        FullLocal(false)
    }

}
