/*
 * A bottom-sheet dialog that shows a title, an optional header icon for a tracked item, and a list
 * of tappable options. Callers build it by chaining addClickableOption and setTitle, and set item
 * and titleVisible before the view is created. onViewCreated then lays out the header and hands
 * the collected options to an inner adapter. Tapping a row runs that option's callback and then
 * dismisses the sheet.
 */
package app.reinforce

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.adapter.ObjectListAdapter
import app.course.model.LabelPair
import app.course.model.Trackable2
import app.course.model.UnlockableItem
import app.font.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelneria.android.surge9.script.data.constant.MediaType
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

open class OptionsSheetFragment : BottomSheetDialogFragment() {
    /**
     * A single row in the sheet. checked adds a check mark at the end of the row's text.
     */
    class OptionItem(val name: String, val callback: Function0<Unit>, val checked: Boolean = false) {
        /** The form with the callback last, so callers can pass it as a trailing lambda. */
        constructor(name: String, checked: Boolean = false, callback: () -> Unit) : this(name, callback, checked)
    }

    /**
     * Binds OptionItem rows. It is an inner class, so it stays tied to the fragment instance that
     * created it.
     */
    inner class OptionsAdapter internal constructor(context: Context) :
        ObjectListAdapter<OptionItem, RecyclerView.ViewHolder>(context) {
        inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val optionText: TextView = itemView.findViewById(R.id.option_text)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as OptionViewHolder
            val item = getItem(position) as OptionItem
            holder.optionText.text = item.name
            if ( item.checked ) {
                holder.optionText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_check_dark_grey_24x16dp,
                    0
                )
            } else {
                // The drawable is cleared explicitly because recycled view holders may still carry
                // the check mark from an earlier checked row.
                holder.optionText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.fragment_info_bottom_sheet_item, viewGroup, false)
            return OptionViewHolder(itemView)
        }
    }

    /**
     * Decides which header icon onViewCreated shows. When it is null, no icon is made visible.
     */
    var item: Trackable2? = null
    private var title = ""
    /**
     * When false, onViewCreated hides the whole first row and the separator instead of filling in
     * the title.
     */
    var titleVisible = true
    private val options = ArrayList<OptionItem>()

    companion object {
        fun newInstance(): OptionsSheetFragment {
            return OptionsSheetFragment()
        }
    }

    /**
     * A null item is skipped. The fragment is returned either way, so calls can be chained.
     */
    fun addClickableOption(item: OptionItem?): OptionsSheetFragment {
        if (item != null) {
            options.add(item)
        }
        return this
    }

    /**
     * A null title is stored as an empty string, so the title view never receives null.
     */
    fun setTitle(newTitle: String?) : OptionsSheetFragment {
        title = newTitle ?: ""
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (titleVisible) {
            view.findViewById<TextView>(R.id.title_text)?.apply {
                text = title
            }
        } else {
            view.findViewById<View>(R.id.first_row)?.apply {
                visibility = View.GONE
            }
            view.findViewById<View>(R.id.separator)?.apply {
                visibility = View.GONE
            }
        }
        // Header icon choice: an unlockable item that is not reviewed shows only the lock icon.
        // Otherwise, a Mentor-type Resource gets its avatar loaded into the avatar view, and any
        // other item shows its favorite icon.
        item?.let { obj ->
            if (obj is UnlockableItem<*>) {
                if (obj.isReviewed) {
                    val mentor = obj as? Resource
                    val context = context
                    val imageView = view.findViewById<ImageView>(R.id.mentor_avatar_image)
                    // The avatar path needs all three conditions. If the context or avatar view is
                    // missing, the code falls back to the resource image.
                    if (mentor?.type == MediaType.Mentor && context != null && imageView != null) {
                        val colorResId = r.z.v.a(obj as LabelPair, context)

                        ShowcaseStore.getInstance(context)?.loadMentorAvatar(context, imageView, mentor.getAvatarImageId(), colorResId)
                        imageView.visibility = View.VISIBLE
                    } else {
                        view.findViewById<ImageView>(R.id.resource_image)?.also {
                            it.setImageResource(obj.getFavoriteIcon())
                            it.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // Items that are not reviewed show only the lock icon. No avatar or resource
                    // image is shown for them.
                    view.findViewById<View>(R.id.icon_locked)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            } else {// not an unlockable item
                val mentor = obj as? Resource
                val context = context
                val imageView = view.findViewById<ImageView>(R.id.mentor_avatar_image)
                if (mentor?.type == MediaType.Mentor && context != null && imageView != null) {
                    val background = r.z.v.a(obj as LabelPair, context)
                    val mediaLifetimeManager = ShowcaseStore.getInstance(context)
                    mediaLifetimeManager?.loadMentorAvatar(context, imageView, mentor.getAvatarImageId(), background)
                    imageView.visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.resource_image)?.also {
                        it.setImageResource(obj.getFavoriteIcon())
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The fragment must be attached here, because context!! throws when it is null.
        val adapter = OptionsAdapter(context!!)
        // Options are handed to the adapter at this point, so they should be added before the
        // sheet's view is created.
        adapter.setItems(options, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            setHasFixedSize(true)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemClick(parent: RecyclerView?, view: View, position: Int, id: Long, targetView: View) {
                    // The touch position indexes options directly, which relies on the adapter
                    // showing options in the same order. The callback runs before the sheet is
                    // dismissed.
                    options.get(position).callback.invoke()
                    this@OptionsSheetFragment.dismiss()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The slide-up animation is set here, after the dialog and its window exist.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogSlideUp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tapping outside the sheet cancels it without running any option callback.
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.fragment_info_bottom_sheet, container, false)
    }
}
