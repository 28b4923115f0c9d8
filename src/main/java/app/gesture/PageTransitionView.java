/*
 * Hosts the script page views of a course inside a FrameLayout and keeps a stack of page ids so
 * pages can be pushed, popped or reset to the root section. Each page change adds a fresh
 * ScriptPageView as a child and hands it a PageCompletionListener that carries a
 * TransitionCallback. When that callback is accepted, the old and new views are animated and the
 * old one is hidden and then detached. initialize must run before any other call, because every
 * page lookup casts pageHost to ShowcaseStore. Separately, a transition effect, its progress value
 * and an off-screen bitmap drive onDraw, which splits the rendered content into two edge strips.
 */
package app.gesture;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pelneria.android.surge9.script.data.constant.PageType;
import com.pelneria.android.surge9.script.data.constant.TransitionType;

import app.actions.ShowcaseStore;
import app.course.model.Page;
import app.course.model.Section;
import app.host.ScriptHost;
import app.quiz.model.Location2;
import app.transfer.ResultCallback;
import app.ui.text.FontScalable;
import app.ui.text.TextSeparation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

public class PageTransitionView extends FrameLayout
        implements PageCallbacks, FontScalable, PlaybackController {
    public static final TransitionType defaultTransition = TransitionType.Zoom;
    public ScriptHost pageHost;
    public PageTransitionView slidePageView;
    public Page requestedPage;
    public Page displayedPage;
    public ScriptPageView currentPage;
    /**
     * Holds page ids in visit order, so the top of the stack is the id most recently shown.
     */
    public final Stack<Long> backStack = new Stack<>();
    public float fontScale;
    public TextSeparation transitionEffect;
    public float transitionProgress;
    public Bitmap transitionBitmap;
    public Canvas transitionCanvas;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();

    public PageTransitionView(Context context) {
        super(context);
    }

    /**
     * pageHost must be a ShowcaseStore, or the cast below throws ClassCastException. An id with no
     * stored page leaves displayedPage null, and createPageView then sizes the view from
     * PageType.Unknown.
     */
    public void initialize(ScriptHost pageHost,
                           PageTransitionView slidePageView,
                           long id, float initialFontScale,
                           boolean transit) {

        this.pageHost = pageHost;
        this.slidePageView = slidePageView;

        ShowcaseStore storeService = (ShowcaseStore) this.pageHost;

        this.requestedPage = storeService.pages.get(id, null);
        this.displayedPage = requestedPage;
        // The first page seeds the back stack, so popPage can later return to it.
        this.backStack.add(id);

        this.fontScale = initialFontScale;

        this.currentPage = createPageView();
        // No TransitionCallback is passed here, because there is no earlier page to animate away
        // from.
        this.currentPage.initialize(this.pageHost, this, this.displayedPage,
                this.fontScale,
                new PageCompletionListener(this, null, transit));
    }

    public PageTransitionView getSlidePageView() {
        return slidePageView;
    }

    /**
     * Every call adds one more child to this layout. An older child leaves only when the
     * transition task removes it. The child's size comes from the displayed page's type.
     */
    public final ScriptPageView createPageView() {
        PageType pageType = this.displayedPage != null ? this.displayedPage.getPageType() : PageType.Unknown;
        ScriptPageView currentPage = new ScriptPageView(getContext());
        final PageTransitionView.LayoutParams layout =
                new LayoutParams(pageType.getWidth(), pageType.getHeight());
        currentPage.setLayoutParams(layout);
        currentPage.setFocusableInTouchMode(true);
        addView(currentPage);
        return currentPage;
    }

    public void startCurrentPage() {
        if (currentPage != null)
            currentPage.runSource();
    }

    public void showRootPage() {
        // The stack is emptied first, so the root becomes its only entry. If there is no root
        // section, the stack stays empty.
        backStack.clear();

        Section rootSection = ((ShowcaseStore) pageHost).rootSection;
        if (rootSection != null)
            showPage(rootSection.getId(), defaultTransition);
    }

    /**
     * With one entry or none there is nothing to go back to. Example: with [a, b, c], the first
     * pop drops c and the second takes b, and showPage then pushes b again, leaving [a, b] with b
     * shown.
     */
    public void popPage() {
        if (backStack.size() <= 1) return;

        backStack.pop();
        showPage(backStack.pop(), TransitionType.SlideLeft);
    }

    public void showPage(long id, TransitionType transition) {
        backStack.add(id);

        // A request for the page kept in requestedPage reuses that object instead of looking it up
        // in the store again.
        if (requestedPage != null && id == requestedPage.getId())
            displayedPage = requestedPage;
        else {
            ShowcaseStore storeService = (ShowcaseStore) this.pageHost;
            Page page = storeService.pages.get(id, null);
            if (page == null) return;
            displayedPage = page;
        }

        // The outgoing view is kept so the TransitionCallback can animate it out and remove it
        // once the new page reports completion.
        ScriptPageView previousPage = currentPage;
        currentPage = createPageView();
        TransitionCallback transitionCallback =
                new TransitionCallback(previousPage, currentPage, transition);
        currentPage.initialize(pageHost, this, displayedPage, fontScale,
                new PageCompletionListener(this, transitionCallback, true));
    }

    public int getNumAudioResourcesOnPage() {
        return currentPage != null ? currentPage.getNumAudioResources() : 0;
    }

    public boolean isCurrentPageLoaded() {
        return currentPage != null && currentPage.isAudioPlaying();
    }

    public void stopCurrentPage() {
        if (currentPage != null)
            currentPage.pauseAudio();
    }

    public void resumeCurrentPage() {
        if (currentPage != null)
            currentPage.startAudio();
    }

    @Override
    public boolean seek(long selectedId) {
        // Returns false when no handler is registered.
        ArrayList<SeekHandlerRegistry.SeekHandler> handlers = SeekHandlerRegistry.handlers;
        // only the most recently registered handler is asked
        return handlers.size() > 0
                && handlers.get(handlers.size() - 1).onSeek(selectedId);
    }

    @Override
    public boolean isPaused() {
        popPage();
        resumeCurrentPage();
        return true;
    }

    @Override
    public void onShow() {
        if (currentPage != null) {
            backStack.clear();
            currentPage.onShow();
            if (displayedPage != requestedPage)
                this.showPage(requestedPage.getId(), TransitionType.Default);
        }
    }

    @Override
    public void onHide() {
        if (currentPage != null)
            currentPage.onHide();
    }

    @Override
    public void release() {
        if (currentPage != null)
            currentPage.release();
    }

    public void setDragDropItems(ArrayList<Location2> mLocations) {
        if (currentPage != null)
            currentPage.setDragDropState(mLocations);
    }

    @Override
    public boolean seekWithTransition(long pageId, TransitionType transition) {
        showPage(pageId, transition);
        resumeCurrentPage();
        return true;
    }

    @Override
    public boolean isPlaying() {
        showRootPage();
        resumeCurrentPage();
        return true;
    }

    /**
     * The view becomes GONE right away. A RemoveViewTask then detaches it through a Handler, which
     * is bound to the calling thread's looper, so this must be called on a looper thread.
     */
    public static void hideAfterDelay(final View view) {
        if (view == null) return;
        view.setVisibility(GONE);

        Handler visibilityTaskHandler = new Handler();
        RemoveViewTask task = new RemoveViewTask(view);
        visibilityTaskHandler.postAtTime(task, 100);
    }

    public static <T extends View> void animateTransition(Context context,
                                                          T oldPage,
                                                          T newPage,
                                                          TransitionType transition,
                                                          ViewAnimationListener<T> listener) {
        // Nothing is animated if the old page is already detached, or if the new page is missing
        // or detached. In those cases the listener is never called.
        if (oldPage != null && oldPage.getParent() == null) return;
        if (newPage == null) return;
        if (newPage.getParent() == null) return;

        // A null transition falls back to TransitionType.Default.
        if (transition == null)
            transition = TransitionType.Default;

        if (transition.hasAnimation()) {
            Animation inAnimation = AnimationUtils.loadAnimation(
                    context, transition.getEnterAnimation());

            if (oldPage != null) {
                Animation outAnimation = AnimationUtils.loadAnimation(
                        context, transition.getExitAnimation());
                // The listener is attached only to the exit animation. So when oldPage is null but
                // the transition animates, the listener is never called.
                outAnimation.setAnimationListener(listener);
                oldPage.startAnimation(outAnimation);
            }

            newPage.startAnimation(inAnimation);
        } else listener.onViewAnimationEnd(oldPage);
    }

    public float getTransitionEffectAnimateValue() {
        return transitionProgress;
    }

    public TextSeparation getTransitionEffect() {
        return transitionEffect;
    }

    /**
     * Weak references keep a pending callback from holding detached page views in memory. Either
     * reference may be cleared by the time accept runs.
     */
    public class TransitionCallback implements ResultCallback<Object> {
        public WeakReference<ScriptPageView> previousPageRef;
        public WeakReference<ScriptPageView> nextPageRef;
        public TransitionType transition;

        public TransitionCallback(ScriptPageView oldPage,
                                  ScriptPageView newPage,
                                  TransitionType transition) {
            previousPageRef = new WeakReference<>(oldPage);
            nextPageRef = new WeakReference<>(newPage);
            this.transition = transition;
        }

        @Override
        public void accept(Object result) {
            ScriptPageView previous = previousPageRef.get();
            ScriptPageView next = nextPageRef.get();

            animateTransition(getContext(), previous, next, transition,
                    new ViewAnimationListener<ScriptPageView>(previous) {
                        @Override
                        public void onViewAnimationEnd(ScriptPageView pageView) {
                            // The page view may already be collected or detached by the time its
                            // animation ends, and then there is nothing to hide.
                            if (pageView == null || pageView.getParent() == null)
                                return;
                            hideAfterDelay(pageView);
                        }
                    });
        }
    }

    /**
     * Implements both the view-animation and the animator listener interfaces, so one object can
     * serve either API. Both end callbacks forward the weakly held view, which may be null. Start,
     * cancel and repeat do nothing, so a cancelled animator never reaches onViewAnimationEnd.
     */
    public static abstract class ViewAnimationListener<T extends View>
            implements Animation.AnimationListener, Animator.AnimatorListener {
        public final WeakReference<T> viewRef;

        public ViewAnimationListener(T view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onViewAnimationEnd(viewRef.get());
        }

        public abstract void onViewAnimationEnd(T view);

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onViewAnimationEnd(viewRef.get());
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public static class RemoveViewTask implements Runnable {
        public WeakReference<View> viewRef;

        public RemoveViewTask(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View viewToRemove = viewRef.get();

            // Clearing the animation before removal keeps a running animation from holding on to
            // the view after it is detached.
            if (viewToRemove != null && viewToRemove.getParent() != null) {
                viewToRemove.clearAnimation();
                ((ViewGroup) viewToRemove.getParent()).removeView(viewToRemove);
            }
        }
    }

    @Override
    public void setFontScale(float fontScale) {
        // An unchanged scale returns early, so the current page is not asked to re-layout for
        // nothing.
        if (this.fontScale == fontScale)
            return;

        this.fontScale = fontScale;
        if (currentPage != null)
            currentPage.setFontScale(this.fontScale);
    }

    public void setTransitionEffect(TextSeparation transition) {
        this.transitionEffect = transition;
        refreshTransitionBitmap();
    }

    /**
     * A null effect releases the bitmap through clearTransition. A view with no size yet keeps the
     * effect but allocates nothing. The bitmap is allocated only once, at the size the view has
     * then. Later calls erase it to transparent instead of allocating again.
     */
    public final void refreshTransitionBitmap() {
        if (transitionEffect == null || getWidth() <= 0 || getHeight() <= 0) {
            if (transitionEffect == null)
                clearTransition();
            return;
        }

        if (transitionBitmap == null) {
            transitionBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            transitionCanvas = new Canvas(transitionBitmap);
        } else transitionBitmap.eraseColor(0);

        postInvalidate();
    }

    /**
     * Recycling frees the bitmap's pixel memory. Nulling both fields afterwards makes onDraw fall
     * back to plain drawing.
     */
    public void clearTransition() {
        transitionEffect = null;
        transitionProgress = 0;

        if (transitionBitmap != null) {
            transitionBitmap.recycle();
            transitionBitmap = null;
        }

        if (transitionCanvas != null)
            transitionCanvas = null;

        postInvalidate();
    }

    /**
     * Each progress update erases the bitmap and schedules a redraw, which re-renders the content
     * at the new progress.
     */
    public void setTransitionEffectAnimateValue(float transitionEffectAnimateValue) {
        this.transitionProgress = transitionEffectAnimateValue;
        refreshTransitionBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // All three must be present for the effect. Otherwise the view draws normally.
        if (transitionEffect == null || transitionBitmap == null || transitionCanvas == null) {
            super.onDraw(canvas);
            return;
        }

        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // Renders this view into the off-screen bitmap. The strips below are then copied from it
        // onto the real canvas.
        super.onDraw(transitionCanvas);
        // draws the two outer strips of the bitmap, shrinking as the progress grows
        switch (transitionEffect.ordinal()) {
            case 0:
                final int horizontalCenterCoord = transitionBitmap.getWidth() / 2;
                // The progress acts as a width in pixels. Example: with a width of 400 and
                // progress 100, the strip is 150, so bitmap x 50 to 200 goes to x 0 to 150 and x
                // 200 to 350 goes to x 250 to 400. That leaves a 100-pixel gap in the middle. At
                // progress 0 the two strips rebuild the whole image, and once progress reaches the
                // width the strip is 0 and nothing is drawn.
                final int horizontalStrip =
                        Math.max(0, Math.round((canvasWidth - transitionProgress) / 2));

                if (horizontalStrip > 0) {
                    srcRect.set(horizontalCenterCoord - horizontalStrip, 0, horizontalCenterCoord, canvasHeight);
                    dstRect.set(0, 0, horizontalStrip, canvasHeight);
                    canvas.drawBitmap(transitionBitmap, srcRect, dstRect, paint);

                    srcRect.set(canvasWidth - horizontalCenterCoord, 0,
                            horizontalStrip + canvasWidth - horizontalCenterCoord, canvasHeight);
                    dstRect.set(canvasWidth - horizontalStrip, 0, canvasWidth, canvasHeight);
                    canvas.drawBitmap(transitionBitmap, srcRect, dstRect, paint);
                }

                break;
            case 1:
                final int verticalCenterCoord = transitionBitmap.getHeight() / 2;
                // Works like the horizontal case but on the height. Example: with a height of 600
                // and progress 200, the strip is 200, so bitmap y 100 to 300 goes to the top 200
                // rows and y 300 to 500 goes to the bottom 200 rows.
                final int verticalStrip =
                        Math.max(0, Math.round((canvasHeight - transitionProgress) / 2));

                if (verticalStrip > 0) {
                    srcRect.set(0, verticalCenterCoord - verticalStrip, canvasWidth, verticalCenterCoord);
                    dstRect.set(0, 0, canvasWidth, verticalStrip);
                    canvas.drawBitmap(transitionBitmap, srcRect, dstRect, paint);

                    srcRect.set(0, canvasHeight - verticalCenterCoord, canvasWidth,
                            verticalStrip + canvasHeight - verticalCenterCoord);
                    dstRect.set(0, canvasHeight - verticalStrip, canvasWidth, canvasHeight);
                    canvas.drawBitmap(transitionBitmap, srcRect, dstRect, paint);
                }

                break;
        }
    }
}
