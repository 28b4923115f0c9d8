/*
 * Shows a menu dialog page that swipes through onboarding images taken from the stored
 * organization's settings, with an indicator that follows the pager. onViewCreated builds the URL
 * array and hands it to a pager adapter that makes one image fragment per URL. A page listener
 * keeps the indicator's index in step with the selected page, and the indicator is hidden when
 * there are no URLs. The organization-details service is started on each view creation.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.activity.BaseMenuDialogFragment
import app.activity.mapping.AppSettings
import app.onboarding.BoardingImageFragment
import com.pelneria.android.surge9.app.service.GetOrganizationDetailsIntentService
import com.drarerio.android.widget.GalleryIndicator
import com.swissvbs.asco.reinforce.R
import net.rentarex.CollectionUtils

class MenuBoardingDialogFragment : BaseMenuDialogFragment() {

    private lateinit var viewPager: ViewPager
    private lateinit var galleryIndicator: GalleryIndicator

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_menu_dialog_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If either view is missing, the method returns here, so no adapter is set and the second
        // field may stay uninitialized.
        viewPager = view.findViewById(R.id.showcases_view_pager) ?: return
        galleryIndicator = view.findViewById(R.id.pager_indicator) ?: return

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                galleryIndicator.currentIndex = position
            }
        })

        // A missing organization or a null or empty URL list all give null. An entry whose image
        // URL is null becomes an empty string, so 3 entries with one null URL still give 3 pages.
        val urls = AppSettings.getOrganization()?.onboardingUrls
                ?.takeIf { !CollectionUtils.isEmpty(it) }
                ?.let { urlInfos ->
                    Array(urlInfos!!.size) { index ->
                        urlInfos[index].getImageUrl(context!!) ?: ""
                    }
                }
        GetOrganizationDetailsIntentService.startIfOrganizationAvailable(context!!)

        val imageUrls = urls ?: emptyArray<String>()
        // This keeps every page alive off-screen, and the floor means zero images still gives a
        // limit of 1.
        viewPager.offscreenPageLimit = Math.max(imageUrls.size, 1)
        viewPager.adapter = ShowcasesPagerAdapter(childFragmentManager, imageUrls)

        if (imageUrls.isNotEmpty()) {
            // The adapter's count equals imageUrls.size.
            galleryIndicator.number = viewPager.adapter!!.count
            galleryIndicator.visibility = View.VISIBLE
        } else {
            galleryIndicator.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class ShowcasesPagerAdapter(fm: FragmentManager, urls: Array<String>?)
        : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * A null array is treated as empty, so getCount returns 0.
         */
        private val imageUrls: Array<String> = urls ?: emptyArray()

        override fun getCount(): Int {
            return imageUrls.size
        }

        override fun getItem(position: Int): Fragment {
            // Each call builds a new image fragment for the URL at that position.
            return BoardingImageFragment.newInstance(imageUrls[position], true)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as RelativeLayout)
        }

    }

    companion object {
        fun newInstance(): MenuBoardingDialogFragment {
            return MenuBoardingDialogFragment()
        }
    }

}
