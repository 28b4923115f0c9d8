/*
 * Scrolls an image across the view by moving it together with a second mirror image, so that as
 * one slides out the other fills the gap. ScrollTicker runs on a main-thread Handler: it adds the
 * wall-clock time since the last tick to elapsedTime, turns that into a distance proportional to
 * totalDistance over duration, wraps the distance by the container size and sets both views'
 * translations. It keeps reposting itself every tickInterval until elapsedTime reaches duration,
 * and it only acts while the inherited enabled flag is false.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarerio.product.player.widget.AnimatingView;

import app.core.model.enums.Direction;

import java.io.File;

/** Scrolls an image, wrapping it around with a mirror view. */
public class PanningView extends AnimatingView {

    //~ Instance fields

    public final ImageView imageView;

    public ImageView mirrorView;
    public Direction direction;

    public final Handler handler;

    /** The duration between ticks in milliseconds. */
    public long tickInterval = 1000, duration = -1;
    public long elapsedTime, lastTickTime;
    public long totalDistance;

    //~ Constructors

    public PanningView(Context context) {
        super(context);

        // Bound to the main looper so that ticks run on the UI thread, where translations may be
        // changed.
        handler = new Handler(context.getMainLooper());
        new ScrollTicker();

        imageView = new ImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(imageView);
    }

    //~ Methods

    @Override
    public View getShadowView() {
        return imageView;
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Shows both views again before setting the bitmap; a null bitmap just clears the image.
     */
    public void setImageBitmap(Bitmap b) {
        imageView.setVisibility(View.VISIBLE);

        if (mirrorView!=null) {
            mirrorView.setVisibility(View.VISIBLE);
        }

        imageView.setImageBitmap(b);
    }

    public void setImageFile(File file) {
        // Clears the old image first; Universal Image Loader then fills imageView asynchronously.
        setImageBitmap(null);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), imageView);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        imageView.setLayoutParams(params);
    }

    //~ Inner Classes

    public class ScrollTicker implements Runnable {
        @Override
        public void run() {
            if (!enabled) {
                long currentTime = System.currentTimeMillis();
                // lastTickTime must hold the start time before the first tick, or the first delta
                // counts from the epoch.
                long delta = currentTime - lastTickTime;
                lastTickTime = currentTime;
                elapsedTime += delta;

                long delay = tickInterval;

                // the elapsed time is capped at the duration only for the position
                double clampedTime = elapsedTime > duration ? duration : elapsedTime;

                {
                    float containerHeight = getLayoutParams().height;
                    float containerWidth = getLayoutParams().width;

                    // For example, a duration of 4000 ms, a totalDistance of 800 and a clampedTime
                    // of 1000 give 200; past the duration the offset stays at totalDistance.
                    double delta2 = clampedTime * totalDistance / duration;

                    switch (direction) {
                        case Up:
                            float y = (float) (-delta2 % containerHeight);
                            imageView.setTranslationY(y);
                            mirrorView.setTranslationY(y + containerHeight - 1);
                            break;
                        case Down:
                            y = (float) (delta2 % containerHeight);
                            imageView.setTranslationY(y);
                            mirrorView.setTranslationY(y - containerHeight + 1);
                            break;
                        // With a width of 500, a distance of 200 gives x = -200 and puts the
                        // mirror at 299, overlapping by one pixel; a distance of 600 wraps to -100
                        // and 399. mirrorView must be set, and any other direction moves nothing.
                        case Left:
                            float x = (float) (-delta2 % containerWidth);
                            imageView.setTranslationX(x);
                            mirrorView.setTranslationX(x + containerWidth - 1);
                            break;
                        case Right:
                            x = (float) (delta2 % containerWidth);
                            imageView.setTranslationX(x);
                            mirrorView.setTranslationX(x - containerWidth + 1);
                            break;
                    }
                }

                // Once elapsedTime reaches duration, no further tick is posted.
                if (elapsedTime < duration) {
                    handler.postDelayed(this, delay);
                }
            }
        }
    }
}
