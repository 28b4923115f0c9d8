/*
 * Shows the current showcase's journey summary through the data binding and refreshes it from
 * local broadcasts. The binding exists only from onCreateView to onDestroyView, so every access
 * goes through ?. and does nothing while there is no view; the broadcast observers are tied to the
 * view lifecycle and stop with it.
 */
package com.pelneria.android.surge9.app.controller

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import android.widget.TextView
import app.actions.ShowcaseStore
import app.cache.service.UnlockedItemService
import app.controller.journey.MenuJourneyDialogFragment
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import app.ui.binding.ReinforceJourneyBinding
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.swissvbs.asco.reinforce.R
import unnamed.ReinforceObserver

/**
 * Journey home of the main screen: the journey of the current showcase with its number of steps;
 * its button opens the journey. It is refreshed when an item unlocks or a quiz is completed.
 */
class ReinforceMainJourneyFragment : Fragment() {

    private var binding: ReinforceJourneyBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<ReinforceJourneyBinding>(inflater, R.layout.fragment_journey_main_reinforce, container, false)
            .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button and the link text open the same journey menu dialog, tagged "journey".
        val openJourney = View.OnClickListener { MenuJourneyDialogFragment.newInstance().show(parentFragmentManager, "journey") }
        binding?.actionButton?.setOnClickListener(openJourney)
        binding?.viewJourneyText?.setOnClickListener(openJourney)
        val unlocked = ReinforceObserver<Intent>(0, this)
        val completed = ReinforceObserver<Intent>(1, this)
        // All five unlock broadcasts feed one observer, and the quiz-completed broadcast feeds
        // another.
        viewLifecycleOwner.lifecycle.addObserver(LocalBroadcastObserver(view.context, arrayOf(UnlockedItemService.quizAction,
            UnlockedItemService.courseAction, UnlockedItemService.primerAction, UnlockedItemService.flashcardAction,
            UnlockedItemService.checklistAction)).observe(viewLifecycleOwner, Observer { unlocked.onChanged(it) }))
        viewLifecycleOwner.lifecycle.addObserver(LocalBroadcastObserver(view.context, "ACTION_QUIZ_COMPLETED_NOTIFY")
            .observe(viewLifecycleOwner, Observer { completed.onChanged(it) }))
        refreshJourney()
    }

    fun refreshJourney() {
        // Returns without change when detached (no context) or when no showcase is current.
        val store = context?.let { ShowcaseStore.getCurrentShowcase(it) } ?: return
        // A showcase without a journey counts as zero steps.
        val steps = store.showcase.getJourney()?.getSteps().orEmpty()
        // Shows the step count, so five steps read "5". The completed message needs at least one
        // step, because all() is true on an empty list, and a step whose item itemOf cannot find
        // counts as not completed.
        binding?.root?.findViewById<TextView>(R.id.progressText)?.text = steps.size.toString()
        // the program is completed once the item of every step is
        binding?.completedMessage?.visibility =
            if (steps.isNotEmpty() && steps.all { JourneyFragment.itemOf(store, it)?.isCompleted == true }) View.VISIBLE else View.GONE
    }

    fun returnToStartOfJourney() {
        // Scrolls the fragment's root view back to the top; the refresh runs even when there is no
        // view.
        view?.scrollTo(0, 0)
        refreshJourney()
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed views be collected while the fragment itself
        // lives on.
        binding = null
        super.onDestroyView()
    }
}
