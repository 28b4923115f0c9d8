/*
 * Fills the base menu dialog. onCreateChildView inflates the shared menu layout, and once the view
 * exists onViewCreated sets the title and puts the awards fragment into the fragmentArea
 * container.
 */
package app.quiz.award

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import com.swissvbs.asco.reinforce.R

/** The home screen's awards menu: hosts the showcase's earned awards (AwardsAggregateViewFragment). */
class MenuAwardsDialogFragment : BaseMenuDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.my_awards))
        // replace rather than add removes any fragment already in the container, so a recreated
        // view does not stack a second awards list.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentArea, AwardsAggregateViewFragment.newInstance(), "awards")
            .commit()
    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dialog_menu_common, container, false)
}
