/*
 * Shows the preconditions that gate an unlockable item as a vertical list, with subclasses
 * supplying only the layout. When the view is created it reads the item from the "unlockable_item"
 * argument and titles the toolbar with its name. It then hands the item, the showcase id and the
 * competency mastery statuses to UnlockManager, and keeps only those preconditions whose
 * referenced entities exist in the ShowcaseStore. The private adapter binds each kept precondition
 * to a row, choosing name, icon and label from the first non-null id among competency, quiz,
 * course, primer, flashcard deck, checklist and resource.
 */
package app.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.adapter.ObjectListAdapter
import app.competency.unlock.MasteryService
import app.competency.unlock.UnlockManager
import app.course.model.UnlockableItem
import app.quiz.model.Precondition
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.PreconditionMetric
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R

/**
 * Fragment that displays the list of [Precondition]s of an unlockable item.
 *
 */
abstract class BaseLockedFragment<T : UnlockableItem<T>> : MenuDialogChildRecyclerFragment() {

    /**
     * Layout resource that onCreateView inflates as the whole fragment view.
     */
    @LayoutRes
    protected abstract fun getLayout(): Int

    // Lifecycle Methods
    // --------------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false)
    }

    /**
     * Builds the list once the view exists. If the context or arguments are missing, or the store
     * cannot be obtained, the method returns before the adapter is set and before setListShown is
     * called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sanity Check
        if (context == null) { return }
        if (arguments == null) { return }

        // Get Arguments & Content Manager Cache, Read Unlockable Item
        val cache = ShowcaseStore.getInstance(context!!)
        // getInstance can return null; in that case a short error toast is shown and the list is
        // never marked as shown.
        if (cache == null) {
            Toast.makeText(context, R.string.message_common_error, Toast.LENGTH_SHORT).show()
            return
        }

        // Read & Set item name
        val item = if (arguments != null) {
            // The item must be stored under the key "unlockable_item". If it is absent,
            // requireNotNull throws IllegalArgumentException instead of returning quietly.
            val itemArg: T? = arguments!!.getParcelable("unlockable_item")
            requireNotNull(itemArg) { "Unlockable item in arguments is required." }
        } else {
            throw IllegalArgumentException("Unlockable item in arguments is required.")
        }
        setToolbarTitle(item.name)

        // Prepare with quiz preconditions
        val unlockManager = UnlockManager(context!!)
        // Runs before the filter and the adapter below, so both read the item's preconditions as
        // they stand after this call. The mastery statuses come from a new MasteryService for the
        // same showcase id.
        unlockManager.prepareQuizPreconditions(
            cache.showcaseId,
            item,
            MasteryService(unlockManager.context).getCompetencyMasteryStatuses(cache.showcaseId)
        )

        // Prepare List
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Prepare Adapter
        // Filter out preconditions that don't have corresponding entities in the repository
        val preconditions = if (item.precondition != null && item.precondition!!.quizzes != null) {
            // A precondition is kept only if every entity id it sets resolves in the store. For
            // example, a precondition with courseId set whose course is absent is dropped even
            // when its quiz exists. The filtered result is copied into an ArrayList because the
            // adapter takes that type.
            ArrayList(item.precondition!!.quizzes!!.filter { precondition ->
                if (precondition.courseId != null &&
                    cache.getCourse(precondition.courseId!!) == null) {
                    return@filter false
                }
                if (precondition.flashcardDeckId != null &&
                    cache.getFlashcardDeck(precondition.flashcardDeckId!!) == null) {
                    return@filter false
                }
                if (precondition.checklistId != null &&
                    cache.getChecklist(precondition.checklistId!!) == null) {
                    return@filter false
                }
                if (precondition.resourceId != null &&
                    cache.getResource(precondition.resourceId!!) == null) {
                    return@filter false
                }
                // Metric-specific check. The score and session metrics need a quizId that
                // resolves, and mastery needs a competencyId that resolves. Any other metric is
                // kept on the id checks above alone.
                when (precondition.metric) {
                    PreconditionMetric.TotalScore,
                    PreconditionMetric.CompletedSessions,
                    PreconditionMetric.SingleSessionScore -> {
                        if (precondition.quizId == null ||
                            cache.getQuiz(precondition.quizId!!) == null) {
                            return@filter false
                        }
                    }
                    PreconditionMetric.MasteryClassification -> {
                        if (precondition.competencyId == null ||
                            cache.getCompetency(precondition.competencyId!!) == null) {
                            return@filter false
                        }
                    }
                    else -> {}
                }
                true
            })
        } else {
            // If the item has no precondition block or no quizzes list, the list is empty and the
            // adapter shows no rows.
            ArrayList<Precondition>()
        }
        recyclerView!!.adapter = PreconditionAdapter(context!!, preconditions)

        // Reached only after the layout manager and the adapter are attached.
        setListShown(true)
    }

    // Adapters & View Holders
    // --------------------------------------------------------------------------------------------

    private inner class PreconditionAdapter(
        context: Context,
        items: ArrayList<Precondition>
    ) : ObjectListAdapter<Precondition, RecyclerView.ViewHolder>(context, items) {

        /**
         * Created once per adapter and reused for every row inflated in onCreateViewHolder.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Looked up once when the adapter is created. If it is null, onBindViewHolder sets only
         * the enabled state and leaves name, icon and label untouched.
         */
        private val cache: ShowcaseStore? = ShowcaseStore.getInstance(context)

        /**
         * Binds one row. The enabled state follows isDone, and the rest comes from the entity that
         * the precondition references.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Unwrap view holder & precondition
            val holder = viewHolder as ViewHolder
            // items is the filtered list passed to the ObjectListAdapter constructor.
            val precondition = items[position]

            // Enable only when the precondition is done
            holder.itemView.isEnabled = precondition.isDone

            // Generate name/icon & set
            if (cache != null) {
                // The branches are checked in this order and only the first non-null id is used. A
                // precondition with both competencyId and quizId therefore shows as a competency.
                if (precondition.competencyId != null) {
                    // Get competency
                    val competency = cache.getCompetency(precondition.competencyId!!)
                    // Set name
                    holder.title.text = competency?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_competencies_red_36dp)

                    // Competency rows use one fixed icon and label. If the competency is missing,
                    // the title becomes null, which leaves the TextView empty.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.competency_precondition, true)
                } else if (precondition.quizId != null) {
                    // Get quiz, returning early if not found
                    val quiz = cache.getQuiz(precondition.quizId!!) ?: return
                    // Set name
                    holder.title.text = quiz.name
                    // Set icon
                    when (quiz.type) {
                        // The quiz's activity type picks both the icon and the label text. Survey
                        // reuses the quiz icon but has its own label. Other types set neither icon
                        // nor label here.
                        ActivityType.Practice -> {
                            holder.icon.setImageResource(R.drawable.ic_practice_red_36dp)
                            CompetencyDataLookup.setLabel(holder.condition,
                                R.string.practice_precondition, true)
                        }
                        ActivityType.Challenge -> {
                            holder.icon.setImageResource(R.drawable.ic_challenge_red_36dp)
                            CompetencyDataLookup.setLabel(holder.condition,
                                R.string.challenge_precondition, true)
                        }
                        ActivityType.Quiz -> {
                            holder.icon.setImageResource(R.drawable.ic_quiz_red_36dp)
                            CompetencyDataLookup.setLabel(holder.condition,
                                R.string.quiz_precondition, true)
                        }
                        ActivityType.CoachingSession -> {
                            holder.icon.setImageResource(R.drawable.ic_camera_red_36dp)
                            CompetencyDataLookup.setLabel(holder.condition,
                                R.string.coaching_session_precondition, true)
                        }
                        ActivityType.Survey -> {
                            holder.icon.setImageResource(R.drawable.ic_quiz_red_36dp)
                            CompetencyDataLookup.setLabel(holder.condition,
                                R.string.survey_precondition, true)
                        }
                        else -> {}
                    }
                } else if (precondition.courseId != null) {
                    // Get course
                    val course = cache.getCourse(precondition.courseId!!)
                    // Set name
                    holder.title.text = course?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_course_red_36dp)

                    // Course rows get a fixed icon and label; a missing course leaves the title
                    // empty.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.course_precondition, true)
                } else if (precondition.primerId != null) {
                    // Get primer
                    val primer = cache.getPrimer(precondition.primerId!!)
                    // Set name
                    holder.title.text = primer?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_primer_red_36dp)

                    // Primer rows get a fixed icon and label. The filter above does not check
                    // primerId, so the primer lookup can return null here, which leaves the title
                    // empty.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.primer_precondition, true)
                } else if (precondition.flashcardDeckId != null) {
                    // Get flashcard deck
                    val flashcardDeck = cache.getFlashcardDeck(precondition.flashcardDeckId!!)
                    // Set name
                    holder.title.text = flashcardDeck?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_flashcards_red_36dp)

                    // Flashcard deck rows get a fixed icon and label; the title is taken from the
                    // deck's name.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.flashcard_deck_precondition, true)
                } else if (precondition.checklistId != null) {
                    // Get checklist
                    val checklist = cache.getChecklist(precondition.checklistId!!)
                    // Set name
                    holder.title.text = checklist?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_checklists_red_36dp)

                    // Checklist rows get a fixed icon and label; the title is taken from the
                    // checklist's name.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.checklist_precondition, true)
                } else if (precondition.resourceId != null) {
                    // Get resource
                    val resource = cache.getResource(precondition.resourceId!!)
                    // Set name
                    holder.title.text = resource?.name
                    // Set icon
                    holder.icon.setImageResource(R.drawable.ic_resources_red_36dp)

                    // Resource rows get a fixed icon and label. A precondition with none of these
                    // ids set gets no name, icon or label.
                    CompetencyDataLookup.setLabel(holder.condition,
                        R.string.resource_precondition, true)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The same row layout serves every position; viewType is not used.
            val itemView = inflater.inflate(R.layout.list_item_quiz_precondition, parent, false)
            return ViewHolder(itemView)
        }
    }

    /**
     * Looks up the three row views once for each inflated row, so binding does not repeat the
     * searches.
     */
    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The !! turns a missing view id in the row layout into an exception as soon as the holder
         * is created.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.title)!!
        val condition: TextView = view.findViewById<TextView>(R.id.condition)!!
    }
}
