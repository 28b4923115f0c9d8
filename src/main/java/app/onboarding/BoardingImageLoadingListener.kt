/*
 * Reacts to an onboarding image load for its BoardingImageFragment. Completion always hides the
 * fragment's progress indicator, while failure or cancellation hides it only when a view is given.
 * A completed load with a bitmap also shows the surrounding CardView and resizes it so the image
 * fits the view's current box at its own aspect ratio, keeping the card's border padding.
 */
package app.onboarding

import android.graphics.Bitmap
import android.view.View
import androidx.cardview.widget.CardView

internal class BoardingImageLoadingListener(private val owner: BoardingImageFragment) : com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    override fun onLoadingStarted(imageUri: String?, view: View?) {

    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: com.nostra13.universalimageloader.core.assist.FailReason?) {
        view?.run {
            owner.setProgressVisible(false)
        }
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        owner.setProgressVisible(false)
        if (view != null && loadedImage != null) {
            (view.parent as? CardView)?.run {
                this.visibility = View.VISIBLE

                // Example: view 400x300 in a card of 420x320, image 2:1. The width 300*2=600
                // exceeds 400, so the height becomes 400/2=200, and the card becomes 420x220.
                val ratio = loadedImage.width.toFloat() / loadedImage.height
                var tempWidth = view.width
                var tempHeight = view.height
                val borderPaddingX = this.width - tempWidth
                val borderPaddingY = this.height - tempHeight

                var finalWidth = (tempHeight * ratio).toInt()

                if (finalWidth > tempWidth) {
                    tempHeight = (tempWidth / ratio).toInt()
                } else {
                    tempWidth = finalWidth
                }
                finalWidth = tempWidth + borderPaddingX
                var finalHeight: Int = tempHeight + borderPaddingY

                // Reassigning layoutParams makes the card request a new layout at the new size.
                val layoutParams = this.layoutParams
                layoutParams.width = finalWidth
                layoutParams.height = finalHeight
                this.layoutParams = layoutParams
            }
        }
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        view?.run {
            owner.setProgressVisible(false)
        }
    }
}
