/*
 * Hosts the competencies list inside a menu dialog, loading the competencies from the showcase
 * store. The list fragment is added only when no fragment with its tag exists, so a restored child
 * is reused.
 */
package app.switchmap.mastery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import com.swissvbs.asco.reinforce.R

class CompetencyMenuFragment:BaseMenuDialogFragment() {
    companion object {
        fun newInstance(): CompetencyMenuFragment {
            return CompetencyMenuFragment().apply { }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings=ShowcaseStore.instance(requireContext())
        // The tag lookup stops a second list from being added when the view is recreated.
        if (childFragmentManager.findFragmentByTag("competencies_fragment")==null) {
            val ft=childFragmentManager.beginTransaction()
            ft.add(R.id.fragmentArea,
                CompetenciesFragment.newInstance(settings?.competencies?: ArrayList(),false)
                    ,"competencies_fragment")
            ft.commit()
        }
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
