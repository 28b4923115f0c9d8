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
        val openJourney = View.OnClickListener { MenuJourneyDialogFragment.newInstance().show(parentFragmentManager, "journey") }
        binding?.actionButton?.setOnClickListener(openJourney)
        binding?.viewJourneyText?.setOnClickListener(openJourney)
        val unlocked = ReinforceObserver<Intent>(0, this)
        val completed = ReinforceObserver<Intent>(1, this)
        viewLifecycleOwner.lifecycle.addObserver(LocalBroadcastObserver(view.context, arrayOf(UnlockedItemService.quizAction,
            UnlockedItemService.courseAction, UnlockedItemService.primerAction, UnlockedItemService.flashcardAction,
            UnlockedItemService.checklistAction)).observe(viewLifecycleOwner, Observer { unlocked.onChanged(it) }))
        viewLifecycleOwner.lifecycle.addObserver(LocalBroadcastObserver(view.context, "ACTION_QUIZ_COMPLETED_NOTIFY")
            .observe(viewLifecycleOwner, Observer { completed.onChanged(it) }))
        refreshJourney()
    }

    fun refreshJourney() {
        val journey = context?.let { ShowcaseStore.getCurrentShowcase(it) }?.showcase?.getJourney()
        binding?.root?.findViewById<TextView>(R.id.progressText)?.text =
            (journey?.getSteps()?.size ?: 0).toString()
    }

    fun returnToStartOfJourney() {
        view?.scrollTo(0, 0)
        refreshJourney()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
