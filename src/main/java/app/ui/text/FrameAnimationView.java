/*
 * Plays a list of image files as a timed frame animation inside an AnimatingView. setFrames turns
 * the files into FrameNodes, can append them again in reverse, spreads the duration over the
 * frames, marks repeat labels and hands the resulting FrameSet to the inner AnimatedView. onEnter
 * and onExit start and stop playback, and they use the inherited enabled flag so that playback
 * starts only once per entry. Size changes are mirrored onto the inner view.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarerio.product.player.widget.AnimatingView;

import app.anim.cache.AnimatedView;
import app.anim.cache.FrameNode;
import app.anim.cache.FrameSet;
import app.anim.frames.FileFrame;
import app.anim.frames.Frame;

import java.io.File;
import java.util.ArrayList;

public class FrameAnimationView extends AnimatingView {
    public final static String TAG = FrameAnimationView.class.getSimpleName();

    public FrameSet frameInfo;
    public final AnimatedView frameView;

    public long totalDuration = -1;
    public long frameInterval = 1000;

    public FrameAnimationView(Context context) {
        super (context);

        frameView = new AnimatedView(getContext());
        frameView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Default bitmap source for frames: a FileFrame is decoded synchronously by Universal
        // Image Loader at the requested size, and any other frame type yields null. setFrames
        // replaces this listener with the caller's.
        frameView.setBitmapCacheListener(new AnimatedView.BitmapCacheListener() {
            @Override
            public Bitmap createBitmap(Frame frame, int width, int height) {
                Bitmap bitmap = null;

                if(frame instanceof FileFrame) {
                    com.nostra13.universalimageloader.core.assist.ImageSize options = new com.nostra13.universalimageloader.core.assist.ImageSize(width, height);
                    bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(Uri.fromFile(new File(((FileFrame)frame).path)).toString(), options, null);
                }

                return bitmap;
            }
        });

        frameView.setEndWithLastFrame(true);

        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        addView(frameView);
    }
    
    /**
     * tempFiles must be non-empty, because frames.get(0) and the division by frames.size() need at
     * least one frame. For example, files a,b,c with flipDirection give a,b,c,c,b,a; a 1.2 s
     * duration then gives 1200/6 = 200 ms per frame, and repeat 2 halves that to 100 ms.
     */
    public void setFrames( ArrayList<File> tempFiles, double duration, int repeat, boolean flipDirection, AnimatedView.BitmapCacheListener bitmapCacheListener ) {
        frameView.setBitmapCacheListener(bitmapCacheListener);
        reset();
        ArrayList<FrameNode> frames = new ArrayList<FrameNode>();
        
        for(File file : tempFiles) {
            frames.add(new FrameNode(new FileFrame(file.getAbsolutePath())));
        }

        if(flipDirection) {
            for(int i=tempFiles.size()-1; i>=0; i--) {
                File file = tempFiles.get(i);
                frames.add(new FrameNode(new FileFrame(file.getAbsolutePath())));
            }
        }
        
        // total animation time
        totalDuration = Math.round(duration*1000);
        // A negative duration skips this step and keeps the previous frameInterval, which is 1000
        // ms at first.
        if (totalDuration>=0) {
            frameInterval = totalDuration/frames.size();
        }
        
        // allow labels if repeating
        if (repeat>1) {
            frameInterval = frameInterval / repeat;
            frames.get(0).name = "Repeat";

            FrameNode node = frames.get(frames.size()-1);
            node.label = "Repeat";
            node.repeatCount = repeat;
            node.jumpToLabel = true;
        }
        else if (repeat<=0) {
            frames.get(0).name = "Repeat";

            FrameNode node = frames.get(frames.size() - 1);
            node.label = "Repeat";
            node.repeatCount = -1;
            node.jumpToLabel = true;
        }

        frameInfo = new FrameSet();
        // Both divisions are integer: a 100 ms interval gives 10 fps and a 100 ms delay, but a 300
        // ms interval gives 3 fps and ceil(333.3) = 334 ms.
        frameInfo.frameRate = 1000 / frameInterval;
        frameInfo.frameDelay = (long)Math.ceil(1000.0 / frameInfo.frameRate);
        frameInfo.setFrames(frames);

        frameView.setupAnimation(frameInfo);
    }

    @Override
    public void onEnter() {
        // enabled true means not playing, so a second onEnter before onExit does nothing.
        if(!enabled) return;
        
        if (frameInfo!=null) {
            frameView.start();
        }
        enabled = false;
    }
    
    @Override
    public void onExit() {
        enabled = true;
        if (frameInfo!=null) {
            frameView.stop();
            frameView.pauseAtFrame(0);
        }
    }
    
    public View getShadowView() {
        return frameView;
    }
    
    public void reset() {
        enabled = true;
        totalDuration = -1;
        
        if (frameInfo!=null) {
            frameView.stop();
        }
    }
    
    /**
     * Only indices below frameCount are passed on; otherwise, including before setFrames, it only
     * logs.
     */
    public void setCurrentFrame(int currentFrame) {
        if (frameInfo!=null && currentFrame<frameInfo.frameCount) {
            frameView.setCurrentFrame(currentFrame);
        }
        else {
            Log.d(TAG, "You cannot set the current frame to be larger than the number of frames.");
        }
    }


    public void setCurrentFrameByTime(long time) {
        if(frameInfo == null) {
            Log.d(TAG, "frameAnimationInfo has not been setup.");
            return;
        }

        frameView.setCurrentFrameByTime(time);
    }
    
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        
        // The cast holds because the constructor gave frameView RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frameView.getLayoutParams();
        params.width = width;
        frameView.setLayoutParams(params);
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameView.getLayoutParams();
        params.height = height;
        frameView.setLayoutParams(params);
    }
}
