/*
 * Shows one course page in a ScalablePlayView. newInstance stores the page number in the
 * arguments, and onViewCreated reads it back and adds that page from the shared ShowcaseStore to
 * the view. Callers such as the loader callbacks then drive the view through pauseSlideAudio and
 * startSlide.
 */
package app.controller.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.actions.ShowcaseStore
import com.pelneria.android.surge9.script.widget.ScalablePlayView
import com.swissvbs.asco.reinforce.R

class CoursePageSlideFragment : Fragment() {

    /**
     * This is null until onViewCreated binds it, so pauseSlideAudio and startSlide do nothing
     * before the view exists.
     */
    private var playView: ScalablePlayView? = null

    fun pauseSlideAudio() {
        playView?.apply {
            onHide()
            startAll()
        }
    }

    fun startSlide() {
        playView?.apply {
            onShow()
            releaseAll()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_page_slide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This throws if the fragment was not built through newInstance, because arguments is then
        // null.
        val pageNum = arguments!!.getInt(EXTRA_PAGE)

        playView = view.findViewById(R.id.playerView)
        // The page number is widened to Long for addPageView, and a missing context or store
        // throws here.
        playView!!.addPageView(ShowcaseStore.getInstance(context!!)!!, null, pageNum.toLong(), false)
    }

    companion object {

        private const val EXTRA_PAGE = "extra_page"

        fun newInstance(position: Int): CoursePageSlideFragment {
            val args = Bundle().apply {
                putInt(EXTRA_PAGE, position)
            }

            return CoursePageSlideFragment().apply {
                arguments = args
            }
        }
    }
}
