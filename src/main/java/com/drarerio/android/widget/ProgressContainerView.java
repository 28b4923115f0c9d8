/*
 * Wraps the children declared in XML as one content view and stacks a progress overlay above it.
 * The overlay is inflated from the progressLayout attribute, or a default layout, under the
 * loadingTheme style. setContentShown switches between the two: in Swap mode the content is hidden
 * while progress shows, and in Over mode it stays visible underneath. With a progress background
 * color set, hiding fades the overlay's text and background to transparent over 500 ms before
 * removing it; otherwise the switch is immediate. The overlay is attached only in onFinishInflate.
 */
package com.drarerio.android.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.AppAttrs;
import app.res.AppStyleables;
import com.swissvbs.asco.reinforce.R;
import app.res.Layouts;
import app.res.ResourceIds;

public class ProgressContainerView extends FrameLayout {

    public enum DisplayMode {
        /** the loading view container will be swapped over the content container. Do not show them all */
        Swap,
        /** the loading view container will be shown over the content container. */
        Over
    }

    public View content;
    public FrameLayout progressContainer;
    public View progressContainerInside;
    public TextView loadingTextView;
    /**
     * A value of 0 turns off the fade in setContentShown, so fully transparent black counts as no
     * background.
     */
    public int progressBackgroundColor;

    public DisplayMode displayMode;

    /**
     * Holds the running fade, if any. Its end callback hides the overlay only while this field
     * still points at it, which is how a cancelled or replaced fade is kept from hiding it.
     */
    private ValueAnimator backgroundFadeAnimator;

    public ProgressContainerView(final Context context) {
        this(context, null);
    }

    public ProgressContainerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, AppAttrs.progressContainerViewStyle);
    }

    public ProgressContainerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    public ProgressContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public final void initAttributes(final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        progressContainer = new FrameLayout(getContext());
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressContainer.setLayoutParams(params);

        final TypedArray typedArray =
                getContext().getTheme().obtainStyledAttributes(attrs, AppStyleables.ProgressContainerView, defStyle,
                        defStyleRes);

        final int lt = typedArray.getResourceId(AppStyleables.ProgressContainerView_loadingTheme,
                R.style.CommonLibTheme_ProgressContainerView);

        // The theme wrapper applies only to the inflated progress layout, not to the content.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), lt);

        int progressLayoutId = 0;

        if (typedArray.hasValue(AppStyleables.ProgressContainerView_progressLayout)) {
            progressLayoutId = typedArray.getResourceId(AppStyleables.ProgressContainerView_progressLayout, 0);
        }

        // Inflates into progressContainer, so the layout's root becomes its child; the inner
        // container and loading text are looked up by id and may be absent.
        FrameLayout.inflate(contextThemeWrapper, progressLayoutId > 0 ? progressLayoutId
                : Layouts.widget_progress_container, progressContainer);
        progressContainerInside = getInsideProgressContainer();
        loadingTextView = (TextView) progressContainer.findViewById(ResourceIds.progressContainerView_loadingText);

        // The attribute value indexes DisplayMode by ordinal, so 0 is Swap and 1 is Over; any
        // other value throws from the array lookup.
        int mode = typedArray.getInt(AppStyleables.ProgressContainerView_displayMode, DisplayMode.Swap.ordinal());
        displayMode = DisplayMode.values()[mode];

        if (typedArray.hasValue(AppStyleables.ProgressContainerView_loadingText) && loadingTextView != null) {
            loadingTextView.setText(typedArray.getText(AppStyleables.ProgressContainerView_loadingText));
        }

        // The color goes on the inner container when the layout has one, otherwise on
        // progressContainer itself.
        if (typedArray.hasValue(AppStyleables.ProgressContainerView_progressContainerBackground)) {
            progressBackgroundColor =
                    typedArray.getColor(AppStyleables.ProgressContainerView_progressContainerBackground, 0);
            progressContainerInside.setBackgroundColor(progressBackgroundColor);
        }

        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        final int count = getChildCount();
        // A single child is used directly. Several children are moved in order into a new
        // FrameLayout, always taking index 0 because each removal shifts the rest down. With no
        // children, content stays null.
        if (count == 1) {
            content = getChildAt(0);
        } else if (count > 1) {
            FrameLayout contentFrameLayout = new FrameLayout(getContext());
            contentFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            for (int i = 0; i < count; i++) {
                View view = getChildAt(0);
                removeView(view);
                contentFrameLayout.addView(view);
            }

            content = contentFrameLayout;
            addView(content);
        }

        // The overlay is added last, and hidden, so it draws above the content;
        // setContentShown(true) then sets the starting visibility for the display mode.
        progressContainer.setVisibility(View.GONE);
        addView(progressContainer);

        setContentShown(true);
    }

    public void setContentShown(final boolean shown) {
        if (DisplayMode.Swap.equals(displayMode) && content != null) {
            content.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

        if (progressContainer != null) {
            final boolean showProgress = !shown;
            if (progressBackgroundColor != 0 && progressContainerInside != null) {
                // Showing cancels any fade first. The field is cleared before cancel so the fade's
                // end callback does not hide the overlay, and its cancel callback keeps it
                // visible. Background and text alpha are then restored in full.
                if (showProgress) {
                    if (backgroundFadeAnimator != null) {
                        final ValueAnimator runningFade = backgroundFadeAnimator;
                        backgroundFadeAnimator = null;
                        runningFade.cancel();
                    }
                    progressContainerInside.clearAnimation();
                    progressContainerInside.setBackgroundColor(progressBackgroundColor);
                    if (loadingTextView != null) {
                        loadingTextView.clearAnimation();
                        loadingTextView.animate().cancel();
                        loadingTextView.setAlpha(1f);
                    }

                    progressContainer.setVisibility(View.VISIBLE);
                } else if (progressContainer.getVisibility() == View.VISIBLE) {

                    if (loadingTextView != null) {
                        loadingTextView.animate().alpha(0).setDuration(500).start();
                    }

                    // Masking with 0x00FFFFFF keeps the RGB and zeroes the alpha, so 0xCC202020
                    // fades to 0x00202020 through ArgbEvaluator. Hiding an overlay that is not
                    // visible does nothing.
                    int transparentColor = progressBackgroundColor & 0x00FFFFFF;
                    ValueAnimator backgroundColorAnimator =
                            ValueAnimator.ofObject(new ArgbEvaluator(), progressBackgroundColor, transparentColor).setDuration(500);
                    backgroundColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final int animatedValue = (Integer) animation.getAnimatedValue();
                            if (progressContainerInside != null) {
                                progressContainerInside.setBackgroundColor(animatedValue);
                            }
                        }
                    });
                    backgroundColorAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A second hide call while a fade runs replaces the field, so the
                            // older fade ends without hiding and only the newest one sets GONE.
                            if (backgroundFadeAnimator == animation) {
                                backgroundFadeAnimator = null;
                                progressContainer.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            progressContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    backgroundFadeAnimator = backgroundColorAnimator;
                    backgroundColorAnimator.start();
                }
            } else {
                progressContainer.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Falls back to progressContainer itself when the layout has no view with the inner container
     * id.
     */
    private View getInsideProgressContainer() {
        View inside = progressContainer.findViewById(ResourceIds.progressContainerView_container);
        return inside == null ? progressContainer : inside;
    }

    /**
     * Takes effect on the next setContentShown call; the current visibility is left as it is.
     */
    public void setDisplayMode(final DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setLoadingText(final int resourceId) {
        setLoadingText(getContext().getText(resourceId));
    }

    public void setLoadingText(final CharSequence text) {
        if (loadingTextView != null) {
            loadingTextView.setText(text);
        }
    }

    public void setProgressBackgroundColor(final int backgroundColor) {
        progressBackgroundColor = backgroundColor;
        if (progressContainerInside != null) {
            progressContainerInside.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Both overloads replace the whole overlay and drop loadingTextView, so setLoadingText does
     * nothing afterwards. The resource overload inflates with the view's own context rather than
     * the loadingTheme wrapper.
     */
    public void setProgressView(final View view) {
        progressContainer.removeAllViews();
        progressContainer.addView(view);
        progressContainerInside = getInsideProgressContainer();
        loadingTextView = null;
    }

    public void setProgressView(final int resourceId) {
        progressContainer.removeAllViews();
        this.inflate(getContext(), resourceId, progressContainer);
        progressContainerInside = getInsideProgressContainer();
        loadingTextView = null;
    }
}
