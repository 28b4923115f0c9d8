/*
 * Shows the promoted coach selections for one quiz, loaded from a local table keyed by showcaseId
 * and the quiz id. onCreateView reads the fragment arguments, loads the list and hands it to the
 * private adapter. onViewCreated wires the RecyclerView and routes taps to a video player, a text
 * dialog or an options sheet. The options sheet can share a file or, for team managers, remove an
 * entry from coachSelections, which the adapter reads through the same list object. When the view
 * is destroyed, a team manager's current list is written back in full through saveSelections.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ModalDialogBuilder
import app.progress.ConfirmDialog.MessageDialog
import app.activity.mapping.AppSettings
import app.branding.BrandingResolver
import app.branding.ColorCode
import app.cache.service.PMTrackUtils
import app.cache.service.PromotedAnswersTable
import app.db.mapping.JsonMapper
import app.font.OnItemClickListener
import app.quiz.model.Quiz
import app.reinforce.OptionsSheetFragment
import app.share.ShareUtils
import app.ui.binding.CoachingSessionItemBinding
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.pelneria.android.surge9.content.model.CoachSelection
import com.swissvbs.asco.reinforce.R
import org.json.JSONArray

class CoachSelectionsFragment : BaseTitleFragment() {
    /**
     * Read from the "quiz" argument in onCreateView. Both onCreateView and onDestroyView
     * dereference it with !!, so the fragment must be built with that argument, as newInstance
     * does.
     */
    var coachingSession: Quiz? = null
    lateinit var brandingSelector: BrandingResolver
    /**
     * Removals edit this list in place. refreshAdapter passes this same object to the adapter, so
     * an edit shows once refreshAdapter runs.
     */
    var coachSelections: MutableList<CoachSelection>? = null
    /**
     * Gates the remove option and the save in onDestroyView, and decides whether text rows keep
     * their options button.
     */
    var isTeamManager = false
    override val title2: CharSequence
        get() = title

    /**
     * Hands over the current list, or an empty list when it is null, then redraws every row.
     * adapter is lateinit, so this must not run before onCreateView has created it.
     */
    fun refreshAdapter() {
        adapter.items = if (coachSelections != null) coachSelections!! else emptyList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Always empty, so title2 yields an empty sequence.
     */
    private val title: CharSequence = ""
    private lateinit var adapter: SelectionAdapter
    override fun onDestroyView() {
        super.onDestroyView()
        // Only team managers persist. The whole current list replaces the stored answers, or an
        // empty list if it is null, so a removal made in the options sheet is saved here and not
        // when it is made.
        if (isTeamManager) {
            Factory.saveSelections(
                if (coachSelections != null) coachSelections!! else mutableListOf(),
                coachingSession!!,
                showcaseId,
                context!!
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The adapter is created first because refreshAdapter below writes to it, and
        // brandingSelector must exist before any row is bound, since binding reads it.
        adapter = SelectionAdapter()
        brandingSelector = BrandingResolver(context!!)
        coachingSession = arguments?.getParcelable<Quiz>("quiz")
        isTeamManager = arguments?.getBoolean("isTeamManager") ?: false
        // toMutableList makes the list editable by the remove action in showInfoFragment.
        coachSelections = Factory.loadSelections(coachingSession!!, showcaseId, context!!).toMutableList()
        refreshAdapter()
        return inflater.inflate(
            R.layout.fragment_coaching_session_selections,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(context?.getString(R.string.promoted_answers))
        // Set up the recycler view
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.getContext(),
            LinearLayoutManager.VERTICAL, false
        )
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemClick(
                parent: RecyclerView,
                view: View,
                position: Int,
                id: Long,
                targetView: View
            ) {
                val selection = adapter.items?.get(position)
                // A tap on the more_options view opens the options sheet. Any other tap opens the
                // content, and a file takes precedence over text when an item has both.
                if (targetView.id == R.id.more_options) {
                    showInfoFragment(selection)
                } else {
                    if (selection?.file != null) {
                        val fileInfo = selection.file
                        val url = fileInfo?.url
                        // A file without a url does nothing on tap.
                        if (url != null) {
                            startActivity(
                                VideoPlayerActivity.Companion.createIntent(
                                    recyclerView.context,
                                    url
                                )
                            )
                        }
                    } else if (selection?.text != null) {
                        // Text selections open in a dismissible message dialog with a close
                        // button.
                        val dialogBuilder: ModalDialogBuilder
                        dialogBuilder =
                            MessageDialog(recyclerView.context!!)
                        dialogBuilder.setMessage(selection.text!!, false)
                        dialogBuilder.setCloseButton(getString(R.string.close))
                        dialogBuilder.isDismissible = true
                        val modalDialog = dialogBuilder.build()
                        modalDialog.show(fragmentManager!!, null)
                    }
                }
            }
        })
    }

    fun showInfoFragment(selection: CoachSelection?) {
        val optionsDialog = OptionsSheetFragment.newInstance()
        optionsDialog.setTitle(context?.getString(R.string.options))
        // Sharing is offered only for items that carry a file.
        if (selection != null && selection.file != null) {
            val shareOption: String = getString(R.string.share)
            val fileInfo = selection.file
            val action = {
                ShareUtils.shareFile(
                    context!!,
                    this@CoachSelectionsFragment,
                    childFragmentManager,
                    fileInfo!!
                )
            }
            optionsDialog.addClickableOption(
                OptionsSheetFragment.OptionItem(
                    shareOption,
                    action
                )
            )
        }
        if (isTeamManager) {
            val removeOption: String = getString(R.string.remove_coach_selection)
            val action2 = {
                if (coachSelections != null) {
                    // remove matches the entry by equals on CoachSelection, and refreshAdapter
                    // then redraws. The change reaches storage only in onDestroyView.
                    coachSelections!!.remove(selection)
                }
                refreshAdapter()
            }
            optionsDialog.addClickableOption(OptionsSheetFragment.OptionItem(removeOption, action2))
        }
        // If neither option was added, the sheet is still shown, with no options in it.
        optionsDialog.show(childFragmentManager, "OPTIONS")
    }

    inner class SelectionHolder(val binding: CoachingSessionItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null until refreshAdapter runs; getItemCount treats null as no rows.
         */
        var items: List<CoachSelection>? = null
        override fun getItemCount(): Int {
            return if (items != null) items!!.size else 0
        }

        @NonNull
        override fun onCreateViewHolder(
            @NonNull parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = CoachingSessionItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent, false
            )
            return SelectionHolder(binding)
        }

        /**
         * Views are recycled, yet the icon is only set, never reset, so a holder can keep state
         * from an earlier item.
         */
        override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
            val holder1: SelectionHolder = holder as
                    SelectionHolder
            val item = items?.get(position)
            holder1.binding.description.text = item?.name
            // The options button is reset to visible on each bind, before the text branch may hide
            // it, so a recycled holder does not stay hidden.
            holder1.binding.moreOptions.visibility = View.VISIBLE
            // Files and texts both use branding colour C2b, falling back to primary_orange. An
            // item with both gets the documents icon, since that branch runs second.
            if (item != null && item.file != null) {
                val view = holder1.binding.icon
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.ic_milestone_red_modules
                    )
                )
                view.setColorFilter(
                    brandingSelector.getColorOrDefault(
                        ColorCode.C2b,
                        ContextCompat.getColor(context!!, R.color.primary_orange)
                    )
                )
            }
            if (item != null && item.text != null) {
                val view = holder1.binding.icon
                view.setImageDrawable(
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.ic_milestone_red_documents
                    )
                )
                view.setColorFilter(
                    brandingSelector.getColorOrDefault(
                        ColorCode.C2b,
                        ContextCompat.getColor(context!!, R.color.primary_orange)
                    )
                )
                // For non-managers a text item hides its options button, even when it also has a
                // file that could be shared.
                if (!isTeamManager) {
                    holder1.binding.moreOptions.visibility = View.GONE
                }
            }
        }
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(coachingSession: Quiz, isTeamManager: Boolean): CoachSelectionsFragment {
            val arguments = Bundle()
            arguments.putParcelable("quiz", coachingSession)
            arguments.putBoolean("isTeamManager", isTeamManager)
            val fragment = CoachSelectionsFragment()
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun loadSelections(
            coachingSession: Quiz,
            showcaseId: Long,
            context: Context
        ): List<CoachSelection> {
            val context2 = context.applicationContext
            val selectionJson =
                PromotedAnswersTable(context2).getLatestAnswers(showcaseId, coachingSession.id)
            // The stored string must be a JSON array, or the JSONArray constructor throws
            // JSONException. A null result from parseList gives an empty list; otherwise the items
            // are copied into a new ArrayList.
            val feedback =
                JsonMapper.parseList(JSONArray(selectionJson), CoachSelection::class.java)
            return if (feedback != null) ArrayList<CoachSelection>(feedback) else emptyList()
        }

        @JvmStatic
        fun saveSelection(
            selection: CoachSelection,
            coachingSession: Quiz,
            showcaseId: Long,
            context: Context
        ) {
            val coachingSessionId = coachingSession.id
            val user = AppSettings.getCurrentUser()
            // With no current user, or a user without an id, the answer is recorded under user id
            // 0.
            val userId: Long = if (user?.id != null) user.id else 0L
            val jsonObject =
                JsonMapper.toJsonObject(selection, CoachSelection::class.java)
            PMTrackUtils.addPromotedAnswer(
                context,
                showcaseId,
                coachingSessionId,
                userId,
                jsonObject
            )
        }

        @JvmStatic
        fun saveSelections(
            files: List<CoachSelection>,
            coachingSession: Quiz,
            showcaseId: Long,
            context: Context
        ) {
            // Sends the whole list as one JSON array string, with the same fallback to user id 0
            // as saveSelection.
            PMTrackUtils.promotedAnswers(
                context,
                showcaseId,
                coachingSession.id,
                AppSettings.getCurrentUser()?.id ?: 0L,
                JsonMapper.toJsonArray(files).toString()
            )
        }
    }
}
