/*
 * Builds one onboarding page from its arguments. newInstance packs the image URL and the progress
 * flag into a Bundle. onCreateView inflates the card, shows or hides the progress bar from the
 * flag, and hands the URL, the image view and a loading listener built with this fragment to
 * Universal Image Loader. setProgressVisible is the way to change the bar later, and it does
 * nothing before onCreateView has stored the binding.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.CardBaseBinding
import com.nostra13.universalimageloader.core.ImageLoader
import com.swissvbs.asco.reinforce.R

/**
 * One onboarding page: the image at the given URL shown in a card, with a progress bar until the
 * image has loaded (BoardingImageLoadingListener hides it and fits the card).
 */
class BoardingImageFragment : Fragment() {

    private var binding: CardBaseBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = DataBindingUtil.inflate<CardBaseBinding>(inflater, R.layout.fragment_onboarding_image, container, false)
        binding = b
        // Both reads use arguments!!, so the fragment must come from newInstance; a bare
        // constructor leaves arguments null and this throws.
        setProgressVisible(arguments!!.getBoolean(EXTRA_SHOW_PROGRESS))
        ImageLoader.getInstance().displayImage(arguments!!.getString(EXTRA_IMAGE_URL),
                b.root.findViewById<ImageView>(R.id.imageDisplay), BoardingImageLoadingListener(this))
        return b.root
    }

    fun setProgressVisible(visible: Boolean) {
        binding?.progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_IMAGE_URL = "imageUrl"
        private const val EXTRA_SHOW_PROGRESS = "showProgress"

        fun newInstance(imageUrl: String, showProgress: Boolean): BoardingImageFragment {
            return BoardingImageFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_IMAGE_URL, imageUrl)
                    putBoolean(EXTRA_SHOW_PROGRESS, showProgress)
                }
            }
        }
    }
}
