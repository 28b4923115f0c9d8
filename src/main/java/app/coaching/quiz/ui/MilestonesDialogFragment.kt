/*
 * Shows a modal dialog listing milestones, such as unlocked or completed items, mastered
 * competencies and awards, from a parcelable list stored under "items". newInstance puts the list
 * into the arguments, and onViewCreated reads it back into a RecyclerView. The list's layout
 * manager fixes the height of short lists, its decoration adds matching spacing, and its adapter
 * picks a formatted title per item status and type. createIntent packs the same list as an extra
 * under a class-specific action string.
 */
package app.coaching.quiz.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseModalDialogFragment
import app.adapter.ObjectListAdapter
import app.course.model.Trackable
import app.course.model.UnlockableItem
import app.quiz.model.Award
import app.quiz.model.Quiz
import app.ui.binding.ListBaseBinding
import app.ui.binding.TitledImageBinding
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.app.util.getFormattedText
import com.swissvbs.asco.reinforce.R

class MilestonesDialogFragment : BaseModalDialogFragment() {

    /**
     * Inflates the body through data binding; only the root is returned, so onViewCreated finds
     * the list by id.
     */
    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ListBaseBinding>(inflater, R.layout.fragment_dialog_quiz_milestones, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // Context and arguments are force-unwrapped, so the fragment must be attached and have
        // arguments; a missing "items" list reaches the adapter as null.
        val context = context!!
        recyclerView.layoutManager = UnlockableItemLayoutManager(context)
        recyclerView.addItemDecoration(UnlockableItemDecoration(context))

        val args = arguments!!
        val items = args.getParcelableArrayList<Trackable<*>>("items")
        recyclerView.adapter = UnlockedItemAdapter(context, items)
    }

    /**
     * Theme and button texts are set before the base implementation builds the dialog, leaving
     * only an OK positive text and no negative text.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        theme = R.style.AppTheme_AlertDialog
        positiveText = getString(R.string.ok)
        negativeText = null
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class UnlockableItemLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

        override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
            // getItemCount here is the adapter's item count, not the number of attached children.
            val itemCount = itemCount

            // Short lists get a fixed height of at least four rows
            if (itemCount <= 5) {
                // For example, 2 items are measured as 4 rows and 5 items as 5; 6 or more go to
                // the else branch.
                val commonCount = Math.max(4, itemCount)

                val width = MeasureSpec.getSize(widthSpec)

                // Rows times the item height, plus one space_quarter gap between each pair of
                // rows, plus space_two_third at top and bottom, the same spacing
                // UnlockableItemDecoration adds; with a 48 px item, a 4 px quarter and a 16 px
                // two-third, 4 rows give 192 + 12 + 32 = 236 px.
                val size = resources.getDimensionPixelSize(R.dimen.unlocked_item_height) * commonCount +
                        resources.getDimensionPixelSize(R.dimen.space_quarter) * (commonCount - 1) +
                        resources.getDimensionPixelSize(R.dimen.space_two_third) * 2

                val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                val heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

                // The specs only wrap the numbers: the parent's width is kept, and the computed
                // height is applied whatever the parent's height mode allows.
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec)
            }
        }
    }

    inner class UnlockableItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacingEdge = context.resources.getDimensionPixelSize(R.dimen.space_two_third)
        private val spacingFirst = spacingEdge
        /**
         * Each neighbour of a gap contributes half, so two adjacent rows end up about one
         * space_quarter apart.
         */
        private val spacingHalf = context.resources.getDimensionPixelSize(R.dimen.space_quarter) / 2

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            var top = spacingHalf
            var bottom = top

            // The first row gets the full edge spacing above and the last gets it below; a single
            // row only counts as first, so its bottom keeps the half gap.
            if (position == 0) {
                top = spacingFirst
            } else if (position == state.itemCount - 1) {
                bottom = spacingFirst
            }

            val right = spacingEdge
            val left = right
            outRect.set(left, top, right, bottom)
        }
    }

    inner class UnlockedItemAdapter(context: Context, items: ArrayList<Trackable<*>>?) : ObjectListAdapter<Trackable<*>, RecyclerView.ViewHolder>(context, items) {
        private val inflater = LayoutInflater.from(context)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast relies on every holder coming from onCreateViewHolder, and the element at
            // position must be non-null.
            val unlockedHolder = holder as ViewHolder
            val item = items?.get(position)!!

            // COMPLETED and UNLOCKED pick a type-specific format string filled with the name (an
            // empty string when null), COMPETENCY uses its own string, and DEFAULT shows the bare
            // name.
            val name = when (item.status) {
                Trackable.Status.COMPLETED -> {
                    val context = context!!
                    // Every COMPLETED item must be an UnlockableItem, and one of type Quiz must be
                    // a Quiz, or these casts throw.
                    val unlockableItem = item as UnlockableItem
                    // Quiz and Observation activities and types not listed below, such as Resource
                    // or Primer, keep this default.
                    var resId = R.string.completed_quiz_milestone
                    when (unlockableItem.unlockableType) {
                        UnlockableItemType.Course -> resId = R.string.completed_course_milestone
                        UnlockableItemType.Quiz -> {
                            val quiz = unlockableItem as Quiz
                            when (quiz.type) {
                                ActivityType.Practice -> resId = R.string.completed_practice_milestone
                                ActivityType.Challenge -> resId = R.string.completed_challenge_milestone
                                ActivityType.CoachingSession -> resId = R.string.completed_coaching_session_milestone
                                ActivityType.Survey -> resId = R.string.completed_survey_milestone
                                ActivityType.Quiz, ActivityType.Observation -> {
                                }
                            }
                        }
                        UnlockableItemType.Flashcard -> resId = R.string.completed_flashcard_deck_milestone
                        UnlockableItemType.Checklist -> resId = R.string.completed_checklist_milestone
                        else -> {}
                    }
                    getFormattedText(context, resId, unlockableItem.name ?: "")
                }
                Trackable.Status.COMPETENCY -> getFormattedText(context!!, R.string.mastered_competency_milestone, item.name ?: "")
                Trackable.Status.UNLOCKED -> {
                    val context = context!!
                    // Here the cast is guarded: items that are neither UnlockableItem nor Award
                    // keep this default, and Resource and Primer get their own strings.
                    var resId = R.string.unlocked_quiz_milestone
                    if (item is UnlockableItem) {
                        val unlockableItem = item as UnlockableItem?
                        when (unlockableItem!!.unlockableType) {
                            UnlockableItemType.Course -> resId = R.string.unlocked_course_milestone
                            UnlockableItemType.Quiz -> {
                                val quiz = unlockableItem as Quiz?
                                when (quiz!!.type) {
                                    ActivityType.Practice -> resId = R.string.unlocked_practice_milestone
                                    ActivityType.Challenge -> resId = R.string.unlocked_challenge_milestone
                                    ActivityType.CoachingSession -> resId = R.string.unlocked_coaching_session_milestone
                                    ActivityType.Survey -> resId = R.string.unlocked_survey_milestone
                                    ActivityType.Quiz, ActivityType.Observation -> {
                                    }
                                }
                            }
                            UnlockableItemType.Resource -> resId = R.string.unlocked_resource_milestone
                            UnlockableItemType.Flashcard -> resId = R.string.unlocked_flashcard_deck_milestone
                            UnlockableItemType.Checklist -> resId = R.string.unlocked_checklist_milestone
                            UnlockableItemType.Primer -> resId = R.string.unlocked_primer_milestone
                            else -> {}
                        }
                    } else if (item is Award) {
                        resId = R.string.unlocked_award_milestone
                    }
                    getFormattedText(context, resId, item.name ?: "")
                }
                // The name may be null, which TextView shows as empty text.
                Trackable.Status.DEFAULT -> item.name
            }

            unlockedHolder.titleView.text = name
            unlockedHolder.iconView.setImageResource(item.iconResId)
            unlockedHolder.iconView.setBackgroundResource(item.backgroundResId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder looks up title and icon by id instead of keeping the binding.
            val binding = DataBindingUtil.inflate<TitledImageBinding>(inflater, R.layout.list_item_unlocked, parent, false)
            return ViewHolder(binding.root)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleView = itemView.findViewById<TextView>(R.id.title)
        internal val iconView = itemView.findViewById<ImageView>(R.id.icon)
    }

    companion object {
        fun getActionName(): String {
            return ACTION_SHOW_MILESTONES_DIALOG
        }

        /**
         * The list goes in under "items", the key the fragment reads from its arguments.
         */
        fun createIntent(items: ArrayList<Trackable<*>>): Intent {
            return Intent(ACTION_SHOW_MILESTONES_DIALOG)
                    .putExtra("items", items)
        }

        /**
         * onViewCreated force-unwraps the arguments, so creating the fragment this way supplies
         * the "items" list it reads.
         */
        fun newInstance(items: ArrayList<Trackable<*>>): MilestonesDialogFragment {
            val args = Bundle()
            args.putParcelableArrayList("items", items)

            val fragment = MilestonesDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Prefixing the class's qualified name keeps the action string specific to this class.
         */
        val ACTION_SHOW_MILESTONES_DIALOG = MilestonesDialogFragment::class.java.name + ".ACTION_SHOW_MILESTONES_DIALOG"
    }
}
