/*
 * Shows a non-cancelable onboarding dialog whose pager holds one page per onboarding image from
 * the stored organization, followed by a final showcases page built from the PendingIntent given
 * to newInstance. Paging drives the top action row: the skip button hides on the last page, and
 * the row slides left with the swipe into the last page and is hidden once there. Skip jumps
 * straight to the last page. Logout asks for confirmation and then runs a loader; on success it
 * either calls the registered logout listener and dismisses on a later looper turn, or restarts
 * the application.
 */
package app.onboarding

import android.app.PendingIntent
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager.widget.ViewPager
import app.activity.mapping.AppSettings
import app.ui.notice.ErrorDialogHelper
import app.data.LoadCallbacks
import app.loader.OAuthLoader
import app.progress.ConfirmDialog
import com.pelneria.android.surge9.app.Surge9Application
import com.pelneria.android.surge9.app.service.GetOrganizationDetailsIntentService
import com.drarerio.android.widget.GalleryIndicator
import com.swissvbs.asco.reinforce.R
import net.rentarex.CollectionUtils

class BoardingDialogFragment : DialogFragment() {
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Called from onCancel; isCancelable is false, so back presses and outside taps do not trigger
     * it.
     */
    private var onCancelListener: ((dialog: DialogInterface?) -> Unit)? = null
    /**
     * When set, a successful logout calls it and then dismisses the dialog; when null, the
     * application is restarted instead.
     */
    private var onLogoutListener: (() -> Unit)? = null

    private lateinit var skipBtn: View
    private lateinit var viewPager: ViewPager
    private lateinit var galleryIndicator: GalleryIndicator
    private lateinit var topActionsContainer: View

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    fun setOnCancelListener(onCancelFunction: (dialog: DialogInterface?) -> Unit) {
        this.onCancelListener = onCancelFunction
    }

    fun setOnLogoutListener(onLogoutFunction: () -> Unit) {
        this.onLogoutListener = onLogoutFunction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog)
        // Blocks back presses and outside taps, so the dialog stays until it is dismissed in code.
        isCancelable = false
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        skipBtn = view.findViewById(R.id.skipAction)
        topActionsContainer = view.findViewById(R.id.topActionsContainer)
        viewPager = view.findViewById(R.id.showcases_view_pager)
        galleryIndicator = view.findViewById(R.id.pager_indicator)

        // Both buttons share BoardingClickListener: kind 0 means logout and kind 1 means skip.
        view.findViewById<View>(R.id.logoutAction)!!.setOnClickListener(
                BoardingClickListener(0, this))
        skipBtn.setOnClickListener(BoardingClickListener(1, this))

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Example with 3 pages (last = 2): while swiping from page 1 toward page 2, position
            // is 1 and the row shifts left by the swiped pixels so it leaves with page 1. On page
            // 2 it is hidden, and on page 0 it sits at zero offset.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val count = viewPager.adapter!!.count
                val last = count - 1
                if (position == last) {
                    topActionsContainer.visibility = View.GONE
                } else {
                    topActionsContainer.visibility = View.VISIBLE
                    if (position == last - 1) {
                        topActionsContainer.translationX = (-positionOffsetPixels).toFloat()
                    } else {
                        topActionsContainer.translationX = 0f
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // onPageScrolled moves the row; here only the skip button and the indicator follow
                // the selected page.
                updateTopButtonVisibility(position)
                galleryIndicator.setCurrentIndex(position)
            }
        })

        // Each onboarding entry becomes an image URL, with a missing one kept as an empty string
        // so the page count still matches the entries. An empty or absent list, or no
        // organization, yields null.
        val imageUrls: Array<String>? = AppSettings.getOrganization()?.run {
            val onboardingInfos = getOnboardingUrls()
            if (!CollectionUtils.isEmpty(onboardingInfos)) {
                Array(onboardingInfos!!.size) {
                    onboardingInfos[it].getImageUrl(context!!) ?: ""
                }
            } else {
                null
            }
        }
        // The pages below come only from the organization already read above, not from anything
        // this call loads.
        GetOrganizationDetailsIntentService.startIfOrganizationAvailable(context!!)

        val nonNullValues = imageUrls.orEmpty()

        // With n images there are n+1 pages, so a limit of n keeps every page attached. With no
        // images the limit is clamped to 1, the minimum ViewPager accepts.
        viewPager.offscreenPageLimit = Math.max(nonNullValues.size, 1)
        viewPager.adapter = ShowcasesPagerAdapter(childFragmentManager, nonNullValues)

        // The pager starts at 0, so with no images page 0 is also the last page and skip is hidden
        // at once.
        updateTopButtonVisibility(0)

        // With no images only the showcases page exists, so no indicator is shown.
        if (imageUrls.orEmpty().isNotEmpty()) run {
            galleryIndicator.setNumber(viewPager.adapter!!.count)
            galleryIndicator.visibility = View.VISIBLE
        } else run {
            galleryIndicator.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCancel(dialog: DialogInterface) {
        onCancelListener?.invoke(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super.onDismiss runs first, then the caller's listener.
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    private fun updateTopButtonVisibility(position: Int) {
        // The adapter count includes the trailing showcases page, so position count-1 is the last
        // page.
        val lastPosition = position + 1 == viewPager.adapter!!.count
        skipBtn.visibility = if (lastPosition) View.GONE else View.VISIBLE
    }

    /**
     * Holds a kind code and the owning fragment: 0 opens the logout confirmation and 1 jumps to
     * the last page.
     */
    class BoardingClickListener(private val kind: Int,
                                private val fragment:
                                BoardingDialogFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            val kind = kind
            when (kind) {
                0 -> fragment.performClickLogout()
                1 -> {
                    val pagerAdapter = fragment.viewPager.adapter!!
                    // Selecting the showcases page triggers onPageSelected, which hides the skip
                    // button.
                    fragment.viewPager.currentItem = pagerAdapter.count - 1
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Only the positive button starts the logout loader, and cancel just closes the confirmation.
     * The confirmation is shown through the manager that holds this fragment.
     */
    fun performClickLogout() {
        val builder = ConfirmDialog.MessageDialog(context!!)
        builder.setMessage(R.string.message_b011)
        val dialog = builder.setPositiveButton(R.string.logout) { _, _ ->
            LoaderManager.getInstance(this)
                    .initLoader(LOADER_ID_LOGOUT, null, logOutLoaderCallbacks)
        }.setNegativeButton(R.string.cancel, null)
        dialog.show(fragmentManager!!)
    }


    /**
     * Both result paths destroy the loader first, so a later logout tap starts a fresh load
     * instead of being handed the previous result for the same ID.
     */
    private val logOutLoaderCallbacks = object : LoadCallbacks<Boolean>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
            return OAuthLoader(context!!)
        }

        override fun onLoadSuccess(loader: Loader<Boolean>, data: Boolean?) {
            LoaderManager.getInstance(this@BoardingDialogFragment).destroyLoader(LOADER_ID_LOGOUT)

            // The Boolean result is not inspected, so every success logs out. With a listener, it
            // runs and then the dismiss is posted to the current thread's looper through
            // ReloadRunnable; without one the app restarts.
            onLogoutListener?.run {
                invoke()
                Handler().post(ReloadRunnable(this@BoardingDialogFragment))
            } ?: Surge9Application.restart(activity!!)
        }

        override fun onLoadError(loader: Loader<Boolean>, e: Exception?) {
            LoaderManager.getInstance(this@BoardingDialogFragment).destroyLoader(LOADER_ID_LOGOUT)

            // Shows the error anchored to the logout button while the view exists; the dialog
            // stays open so logout can be retried.
            ErrorDialogHelper().run {
                setExceptionMessage(context!!, e)
                show(activity!!, context!!, childFragmentManager,
                        view?.findViewById(R.id.logoutAction))
            }
        }

        override fun onLoaderReset(loader: Loader<Boolean>) {
        }
    }

    inner class ShowcasesPagerAdapter(fm: FragmentManager, imageUrls: Array<out String>?) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * A null array becomes empty, which leaves only the showcases page.
         */
        private val imageUrls: Array<out String> = imageUrls ?: arrayOf()

        // One page per image, plus the showcases page at the end
        override fun getCount(): Int {
            return imageUrls.size + 1
        }

        override fun getItem(position: Int): Fragment {
            // Example with 2 images: count is 3, positions 0 and 1 get image pages and position 2
            // gets the showcases page. With no images, position 0 is the showcases page.
            return if (imageUrls.isNotEmpty() && position + 1 != count) {
                BoardingImageFragment.newInstance(imageUrls[position], true)
            } else {
                // Reads the PendingIntent stored by newInstance, so the dialog has to be created
                // through newInstance.
                val pendingIntent: PendingIntent = arguments!!.getParcelable<Parcelable>(EXTRA_PENDING_INTENT) as PendingIntent
                ShowcasesFragment.newInstance(pendingIntent)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as RelativeLayout)
        }
    }

    companion object {
        private const val LOADER_ID_LOGOUT = 1
        private const val EXTRA_PENDING_INTENT = "pendingIntent"

        /**
         * Stores the PendingIntent that the last pager page needs in the fragment arguments.
         */
        fun newInstance(intent: PendingIntent): BoardingDialogFragment {
            val args = Bundle()
            args.putParcelable(EXTRA_PENDING_INTENT, intent)
            val fragment = BoardingDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
