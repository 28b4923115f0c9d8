/*
 * Shows two tabbed pages of showcases in the bottom-bar sheet: the device list and the cloud list.
 * The page to open first travels in the arguments under "page". Other code sets shouldRefresh; on
 * the next resume, the sheet notifies both showcase content URIs so their observers reload.
 */
package com.pelneria.android.surge9.app.controller.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.activity.BaseMenuDialogFragment
import app.showcase.CloudShowcaseFragment2
import app.showcase.MyDeviceFragment
import app.ui.binding.TabPagerBaseBinding
import com.google.android.material.tabs.TabLayout
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R

/**
 * The "showcases" entry of the home screen's bottom bar: page 0 the showcases on this device,
 * page 1 those on the cloud.
 */
class ShowcasesDialogFragment : BaseMenuDialogFragment() {

    // Set when the current showcase changed elsewhere; the lists reload on the next resume
    var shouldRefresh = false

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<TabPagerBaseBinding>(inflater, R.layout.fragment_dialog_menu_showcases, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state. The adapter creates each page once, and the child fragment manager keeps it after
        // that.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int): Fragment =
                if (position == 0) MyDeviceFragment.create() else CloudShowcaseFragment2.newInstance(null)
            override fun getPageTitle(position: Int): CharSequence =
                getText(if (position == 0) R.string.on_this_device else R.string.on_the_cloud)
        }
        // setupWithViewPager takes the tab titles from getPageTitle.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
        // On re-creation the pager restores its own page, so the argument sets only the first page
        // shown.
        if (savedInstanceState == null) {
            pager.currentItem = arguments?.getInt("page", 0) ?: 0
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            // The flag is reset before notifying, so one change triggers one reload.
            shouldRefresh = false
            context?.contentResolver?.apply {
                notifyChange(LocalShowcase.CONTENT_URI, null)
                notifyChange(CloudShowcase.CONTENT_URI, null)
            }
        }
    }

    companion object {
        /**
         * Opens on the device page.
         */
        fun newInstance(): ShowcasesDialogFragment = createPage(0)

        /**
         * Page 0 opens the device list and 1 opens the cloud list.
         */
        fun createPage(page: Int): ShowcasesDialogFragment =
            ShowcasesDialogFragment().apply { arguments = Bundle().apply { putInt("page", page) } }
    }
}
