/*
 * Hosts primer content inside a menu dialog: either one primer or the whole primer list, placed in
 * a child fragment area. Arguments from newInstance(primerId) turn on single-primer mode, which
 * onViewCreated stores in displayingSinglePrimer and popBackStack later uses to limit how far the
 * child back stack is popped. In single mode the primer is looked up in ShowcaseStore and its lock
 * state is refreshed through UnlockManager. A view fragment or a locked fragment is then pushed;
 * otherwise the list fragment replaces the area.
 */
package app.primer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.activity.BaseMenuDialogFragment
import app.actions.ShowcaseStore
import app.competency.unlock.UnlockManager
import com.swissvbs.asco.reinforce.R

class MenuPrimersDialogFragment() : BaseMenuDialogFragment() {

    /**
     * Set from the arguments in onViewCreated, so it is false until the view has been created.
     */
    private var displayingSinglePrimer: Boolean = false

    override fun popBackStack(): Boolean {
        // A single primer is the root entry and must stay on the stack
        val offset = if (displayingSinglePrimer) 1 else 0
        // Example: in single mode with only the primer entry, a count of 1 is not above an offset
        // of 1, so false is returned and the caller handles the back press.
        return if (childFragmentManager.backStackEntryCount > offset) {
            childFragmentManager.popBackStack()
            true
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 marks a missing id, whether the bundle or the key is absent.
        val primerId = arguments?.getLong("primerId", -1) ?: -1
        displayingSinglePrimer = arguments?.getBoolean("displayingSinglePrimer") ?: false

        // Single mode without a valid id falls through to the list branch.
        if (displayingSinglePrimer && primerId != -1L) {

            val c = context!!
            val showcase = ShowcaseStore.getInstance(c)
            val primer = showcase?.getPrimer(primerId)


            // If either lookup fails, nothing is added and the child area stays empty.
            if (showcase == null || primer == null) {
                return
            }

            // Runs before the branch below reads isReviewed.
            UnlockManager(c).updateLockStates(showcase.id, mutableListOf(primer))

            openFragmentInStack(
                if (primer.isReviewed) {
                    PrimerViewFragment.newInstance(primer)
                }else{
                    PrimerLockedFragment.newInstance(primer)
                }
                , "primer_fragment")

        } else {
            val fm = childFragmentManager
            val fragment = PrimerListFragment.newInstance()

            // The list is committed with replace and no back stack entry, so with an offset of 0
            // only entries added later can be popped.
            fm.beginTransaction()
                .replace(R.id.fragmentArea, fragment, "primer_fragment")
                .commit()
        }

    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content
            , container, false)
    }

    companion object {

        fun newInstance(): MenuPrimersDialogFragment {
            return MenuPrimersDialogFragment()
        }

        /** Shows the dialog for one primer. */
        fun requestShow(context: Context, fragmentManager: FragmentManager, id: Long) =
            newInstance(id).show(fragmentManager, "primers")

        fun newInstance(primerId: Long): MenuPrimersDialogFragment {
            val args = Bundle()
            args.putLong("primerId", primerId)
            args.putBoolean("displayingSinglePrimer", true)

            val fragment = MenuPrimersDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }
}
