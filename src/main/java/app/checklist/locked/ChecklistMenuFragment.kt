/*
 * Shows, inside a menu dialog, either the checklist list or one checklist chosen by id, based on
 * the arguments written by the companion factories. onViewCreated looks the checklist up in
 * ShowcaseStore and refreshes its lock state. It then adds a ChecklistViewFragment if the
 * checklist is reviewed, or a ChecklistLockedFragment if not. The flags set there decide how far
 * popBackStack may unwind the child back stack.
 */
package app.checklist.locked

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.activity.MenuDialogChildFragment
import app.competency.unlock.UnlockManager
import app.course.model.Checklist
import com.swissvbs.asco.reinforce.R

/**
 * Menu dialog fragment showing either the checklist list or a single checklist.
 */
class ChecklistMenuFragment : BaseMenuDialogFragment() {
    private var displayingSingleChecklist = false
    /**
     * Set only for a reviewed checklist; nothing here resets it to false.
     */
    private var fullScreenChecklist = false

    override fun popBackStack(): Boolean {
      // a single checklist that is not shown full screen keeps its first entry
      val numToPop = if (displayingSingleChecklist && !fullScreenChecklist) 1 else 0
      // The first child is added without addToBackStack, so the count starts at 0. For a locked
      // single checklist, a count of 1 gives 1 > 1, which is false, so it returns false; a count
      // of 2 pops and returns true. For the list or a full-screen checklist, a count of 1 already
      // pops.
      return if (childFragmentManager.backStackEntryCount > numToPop) {
            childFragmentManager.popBackStackImmediate()
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // -1 marks a missing id, so newInstance(-1) sets the single-checklist flag but still falls
        // through to the list branch.
        val checklistId = arguments?.getLong("checklistId", -1) ?: -1
        displayingSingleChecklist = arguments?.getBoolean("displayingSingleChecklist") ?: false

        val childFragment: MenuDialogChildFragment

        if (displayingSingleChecklist && checklistId != (-1).toLong()) {
            // If getInstance yields null, checklist is null too, so inside the non-null branch
            // dataLookup is known to be non-null.
            val dataLookup = ShowcaseStore.getInstance(context!!)
            val checklist = dataLookup?.getChecklist(checklistId)

            if (checklist != null) {
                val checklistList = ArrayList<Checklist>()
                checklistList.add(checklist)

                val unlockManager = UnlockManager(context!!)
                unlockManager.updateLockStates(dataLookup.showcaseId, checklistList)

                if (checklist.isReviewed) {
                    fullScreenChecklist = true
                    childFragment = ChecklistViewFragment.newInstance(checklist)

                } else {
                    childFragment = ChecklistLockedFragment.newInstance(checklist)
                }

                // After recreation the FragmentManager restores the child itself, so it is only
                // added on a fresh start; the flags are still recomputed. If no checklist is
                // found, no child is added.
                if (savedInstanceState == null) {
                    childFragmentManager.beginTransaction()
                            .add(R.id.fragmentArea, childFragment, "checklist_fragment")
                            .commit()
                }
            }
        } else if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.fragmentArea, ChecklistListFragment.newInstance(),
                            "checklist_fragment")
                    .commit()
        }
    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)

    /**
     * Standard, factory constructors
     */
    companion object Factory {
        /**
        Standard, factory constructor
         */
        fun newInstance(): ChecklistMenuFragment {
            return ChecklistMenuFragment()
        }

        /** Shows the dialog for one checklist. */
        fun requestShow(context: Context, fragmentManager: FragmentManager, id: Long) =
            newInstance(id).show(fragmentManager, "checklists")

        /**
         * Factory constructor that allows a specific checklist to be provided rather than showing
         * the list.
         */
        fun newInstance(checklistId: Long): ChecklistMenuFragment {
            // onViewCreated reads both values back; the flag makes the id choose between one
            // checklist and the list.
            val args = Bundle()
            args.putLong("checklistId", checklistId)
            args.putBoolean("displayingSingleChecklist", true)

            val f = ChecklistMenuFragment()
            f.arguments = args

            return f
        }
    }
}
