/*
 * Base view that the player moves and scales along paths and that the user can drag and drop.
 * Translation and scale animators are built from a PathBuilder's points, and ObjectAnimator finds
 * setTranslation and setScale by their property names. Each animator is recorded in three places:
 * the running list, the builder list for its animation type, and a builder-to-animator map.
 * removeAnimator clears all three, both when called directly and through the listener that
 * addAnimator attaches when the animator ends. While any animator is registered, touches skip
 * dragging and go to the gesture detector or the normal view handling. Dragging moves the view by
 * finger deltas and passes the release point to an OnDropListener.
 */
package com.drarerio.product.player.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import app.anim.frames.path.PathBuilder;
import app.anim.frames.path.PathEvaluator;
import app.anim.frames.path.PathPoint;
import app.core2.interaction.InteractionDelegate;
import app.ui.text.AnimationType;
import app.ui.text.ViewCallback;
import app.ui.text.anim.AnimatingViewHolder;
import app.util.multimap.BiMap;
import app.util.multimap.ListMultiMap;

import net.rentarex.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AnimatingView extends RelativeLayout implements ViewCallback {

    /**
     * onDragStart fires on the touch-down of a drag; onDrop gets the translation recorded at the
     * first drag, and the release point as the current translation plus the finger position inside
     * the view.
     */
    public interface OnDropListener {
        void onDragStart(AnimatingView view);

        /**
         * Called when a dragged view is released; the listener either snaps the view onto a drop spot
         * or animates it back to its start translation.
         */
        void onDrop(AnimatingView view, float startX, float startY, float dropX, float dropY);
    }

    /**
     * List of Animations currently applied against this view
     */
    public final ArrayList<ObjectAnimator> objectAnimators = new ArrayList<>();

    /**
     * Path builders grouped by animation type; animateTranslation and animateScale add to it, and
     * removeAnimator removes from it.
     */
    public final ListMultiMap<AnimationType, PathBuilder> outletAnimations = new ListMultiMap<>();
    /**
     * Links each builder to the animator built from it, so removeAnimator can find the builder
     * from the animator alone.
     */
    public final BiMap<PathBuilder, ObjectAnimator> animatorsByAction = new BiMap<>();

    /**
     * States of this element
     */
    public final HashMap<AnimationType, AnimatingViewHolder> outletStates = new HashMap<>();

    public boolean draggable = false;
    /**
     * Last touch-down point in view coordinates, reused across drags instead of being reallocated.
     */
    public PointF touchStart;
    /**
     * Set only when null and never cleared in this class, so every later drag reports the
     * translation from before the first drag as its start.
     */
    public PointF startTranslation;
    public OnDropListener onDropListener;
    /**
     * Outlet name this view was dropped onto; null means none, which is what hasDroppedOutlet
     * tests.
     */
    public String droppedOutlet;
    /**
     * Read by setAlpha: a visible view is made clickable only while this is false.
     */
    public boolean clickDisabled = false;
    public boolean enabled = true;

    public InteractionDelegate interactionDelegate;
    public GestureDetector gestureDetector;

    /**
     * onDoubleTap returns true, so the detector reports double taps as consumed and onTouchEvent
     * returns early; single-tap confirmation keeps the default result.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    public AnimatingView(final Context context) {
        super(context);
        // GestureDetector needs a Looper on the building thread, so it is created only on the main
        // thread; a view built elsewhere has none, and its non-drag touches go straight to the
        // superclass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            gestureDetector = new GestureDetector(context, new TapListener());
        }

        // Creates a state holder for every AnimationType up front, so outletStates has an entry
        // for each type.
        for (AnimationType outlet : AnimationType.values()) {
            outletStates.put(outlet, new AnimatingViewHolder(this, outlet));
        }
    }

    public void setInteractionDelegate(final InteractionDelegate theInteractionDelegate) {
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    public void onEnter() {
    }


    public void onExit() {
    }

    public abstract View getShadowView();

    /**
     * Only registers the animator and does not start it; the listener holds it weakly and calls
     * removeAnimator when it ends, which takes it out of every tracking structure.
     */
    public void addAnimator(final ObjectAnimator animation) {
        objectAnimators.add(animation);
        animation.addListener(new WeakAnimatorListener(animation));
    }

    /**
     * Reverses what the animate methods record: drops the animator from the list, unmaps its
     * builder, removes that builder from each type list, and then cancels the animator.
     */
    public void removeAnimator(final ObjectAnimator animation) {
        objectAnimators.remove(animation);
        PathBuilder pathBuilder = animatorsByAction.removeByValue(animation);

        // The builder's type is not stored with it, so every type list is scanned.
        for (Map.Entry<AnimationType, List<PathBuilder>> entry : outletAnimations.entrySet()) {
            List<PathBuilder> collection = entry.getValue();
            if (!CollectionUtils.isEmpty(collection)) {
                collection.remove(pathBuilder);
            }
        }
        animation.cancel();
    }

    public ObjectAnimator getAnimator(final PathBuilder pathBuilder) {
        return animatorsByAction.get(pathBuilder);
    }

    public boolean hasDroppedOutlet() {
        return (this.droppedOutlet != null);
    }

    public String getDroppedOutlet() {
        return this.droppedOutlet;
    }

    public ArrayList<ObjectAnimator> getObjectAnimators() {
        return objectAnimators;
    }


    public PathPoint getScale() {
        return PathPoint.of(getScaleX(), getScaleY());
    }


    public PointF getStartTranslation() {
        return startTranslation;
    }

    public PathPoint getTranslation() {
        return PathPoint.of(getTranslationX(), getTranslationY());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Dragging takes over only for a draggable view with no animator registered, and in that
        // case every event is consumed.
        if (isDraggable() && objectAnimators.isEmpty()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchStart != null) {
                        touchStart.set(event.getX(), event.getY());
                    } else {
                        this.touchStart = new PointF(event.getX(), event.getY());
                    }
                    // Half alpha marks the drag; setAlpha also keeps the view visible and, unless
                    // clicks are disabled, clickable.
                    setAlpha(0.5f);
                    if (onDropListener != null) {
                        onDropListener.onDragStart(this);
                    }
                    if (startTranslation == null) {
                        startTranslation = new PointF(getTranslationX(), getTranslationY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchStart != null) {
                        // Coordinates are local to the view, and the view moves with the finger,
                        // so the offset from the touch-down point is the step since the last move.
                        // For example, touch down at x 20, finger moves 5 right, event x is 25,
                        // translation grows by 5, and the finger is back at local x 20.
                        float dx = event.getX() - touchStart.x;
                        setTranslationX(getTranslationX() + dx);
                        float dy = event.getY() - touchStart.y;
                        setTranslationY(getTranslationY() + dy);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Full alpha is restored before the listener runs, and a release with no
                    // recorded start is not reported.
                    setAlpha(1f);
                    if (onDropListener != null && startTranslation != null) {
                        float startTx = startTranslation.x;
                        float startTy = startTranslation.y;
                        // Translation (100, 40) with the finger at (12, 8) inside the view gives a
                        // drop point of (112, 48).
                        float dropX = getTranslationX() + event.getX();
                        float dropY = getTranslationY() + event.getY();
                        onDropListener.onDrop(this, startTx, startTy, dropX, dropY);
                    }
                    break;
            }

            return true;

        } else {
            // For clickable or draggable views the gesture detector gets the first chance, and
            // only events it consumes, such as double taps, end here.
            if ((isClickable() || isDraggable()) && gestureDetector != null) {
                final boolean result = gestureDetector.onTouchEvent(event);
                if (result) {
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Alpha also drives visibility and clickability: any positive alpha shows the view and makes
     * it clickable unless clicks are disabled, while 0 sets it GONE and unclickable, so fading to
     * 0 also removes it from layout.
     */
    @Override
    @Keep
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha > 0) {
            setClickable(!clickDisabled);
            setVisibility(VISIBLE);
        } else {
            setClickable(false);
            setVisibility(GONE);
        }
    }

    public void setDraggable(final boolean draggable) {
        this.draggable = draggable;
    }

    public void setDroppedOutlet(final String outlet) {
        this.droppedOutlet = outlet;
    }

    /**
     * Needs layout params to be set already; otherwise getLayoutParams returns null and the
     * assignment throws NullPointerException.
     */
    public void setHeight(final int height) {
        ViewGroup.LayoutParams p = getLayoutParams();
        p.height = height;
        setLayoutParams(p);
    }

    public void setOnDropListener(final OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    /**
     * Target of the "scale" property; only the point's startX and startY are applied.
     */
    public void setScale(final PathPoint scale) {
        setScaleX(scale.startX);
        setScaleY(scale.startY);
    }

    public void setTranslation(final PathPoint translation) {
        setTranslationX(translation.startX);
        setTranslationY(translation.startY);
    }

    /**
     * Same precondition as setHeight: layout params must already exist.
     */
    public void setWidth(final int width) {
        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = width;
        setLayoutParams(p);
    }

    /**
     * Registers the builder under Translation, then builds an animator over the builder's points,
     * interpolated by PathEvaluator and applied through setTranslation. The caller must start it.
     */
    public ObjectAnimator animateTranslation(final PathBuilder pathBuilder) {
        outletAnimations.getOrCreate(AnimationType.Translation).add(pathBuilder);
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(this, "translation", new PathEvaluator(), pathBuilder.points.toArray());
        addAnimator(objectAnimator);
        animatorsByAction.put(pathBuilder, objectAnimator);
        return objectAnimator;
    }

    /**
     * Same steps as animateTranslation, but the builder is filed under Scale and values go through
     * setScale.
     */
    public ObjectAnimator animateScale(final PathBuilder pathBuilder) {
        outletAnimations.getOrCreate(AnimationType.Scale).add(pathBuilder);
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(this, "scale", new PathEvaluator(), pathBuilder.points.toArray());
        addAnimator(objectAnimator);
        animatorsByAction.put(pathBuilder, objectAnimator);
        return objectAnimator;
    }

    /**
     * A type with no builders gets a new empty list that is not stored, so adding to it registers
     * nothing.
     */
    public List<PathBuilder> getOutletAnimations(final AnimationType outlet) {
        return outletAnimations.containsKey(outlet) ? outletAnimations.get(outlet) : new ArrayList<>();
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * As an inner class it reaches removeAnimator on the enclosing view, while holding its
     * animator only through a weak reference.
     */
    public class WeakAnimatorListener implements Animator.AnimatorListener {

        public final WeakReference<ObjectAnimator> animatorRef;

        public WeakAnimatorListener(final ObjectAnimator animator) {
            this.animatorRef = new WeakReference<>(animator);
        }

        @Override
        public void onAnimationStart(final Animator animation) {
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // Android calls onAnimationEnd after a normal finish and also after a cancel, so both
            // paths untrack the animator.
            ObjectAnimator animator = animatorRef.get();
            if (animator != null) {
                removeAnimator(animator);
            }
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }

    }

}
