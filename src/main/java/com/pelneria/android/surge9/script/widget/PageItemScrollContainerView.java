/*
 * Lays out one child ScalablePlayView per slide of a PageItem in a row or column, and scrolls them
 * together by translating each child. The scrolling comes from drag gestures, from index changes
 * made in code, or from an ObjectAnimator. setupView must run first, because it builds the
 * children, the scroll limit and the gesture detector, and the scroll and index methods read
 * pageItem. Touch events go to a GestureDetector whose onScroll moves scrollOffset through
 * updateScroll. On release the view snaps to the neighbouring page with animateScrollTo, whose
 * animator calls setScrollOffset every frame until the target is reached. scrollOffset,
 * startOffset, targetOffset and the dragging, scrolled and animating flags are shared by these
 * paths, and each offset change is also written back to the PageItem.
 */
package com.pelneria.android.surge9.script.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.pelneria.android.surge9.script.data.constant.PageItemContainerScrollMode;
import com.pelneria.android.surge9.script.data.constant.PageType;
import com.pelneria.android.surge9.script.data.constant.TransitionType;
import com.drarerio.android.widget.GalleryIndicator;
import com.drarerio.product.player.widget.AnimatingView;

import app.actions.ShowcaseStore;
import app.course.model.PageItem;
import app.course.model.Section;
import app.events.EvaluatorHolder;
import app.gesture.PageCallbacks;
import app.gesture.PageTransitionView;
import app.gesture.PlaybackController;
import app.host.ScriptHost;
import app.ui.text.FontScalable;

import net.rentarex.CollectionUtils;

import java.util.ArrayList;

public class PageItemScrollContainerView extends AnimatingView implements FontScalable,
		PlaybackController {

	/**
	 * Upper clamp for scrollOffset during a drag: the slide length along the scroll axis times the
	 * slide count, plus one scaled edge.
	 */
	public float maxOffset;
	/**
	 * previousIndex keeps the index from before the last setCurrentIndex, so that the page being
	 * left can be hidden once the new one is reached.
	 */
	public int currentIndex, previousIndex;
	public Interpolator interpolator;
	public PageItem pageItem;
	public EvaluatorHolder host;
	public GestureDetector gestureDetector2;
	/**
	 * End offset of the running animation; setScrollOffset compares each animated frame against
	 * it.
	 */
	public float targetOffset;
	/**
	 * dragging is set once a scroll gesture is accepted on the right axis, scrolled records that
	 * the offset moved during this touch, and animating is true while an animateScrollTo animator
	 * is in flight.
	 */
	public boolean dragging, scrolled, animating;
	/**
	 * startOffset is the offset captured at ACTION_DOWN. It decides the snap direction on release
	 * and the direction of the completion check in setScrollOffset.
	 */
	public float startOffset, scrollOffset;
	public PageTransitionView slidePageView;
	/**
	 * pageViews and playViews hold the same ScalablePlayView objects, one per slide in slide
	 * order, typed for layout and for show/hide callbacks respectively.
	 */
	public ArrayList<View> pageViews;
	public ArrayList<PageCallbacks> playViews;
	public GalleryIndicator indicator;
	public PageType pageType;
	public ScriptHost presenter;
	
	
	public PageItemScrollContainerView(Context context) {
		super(context);
		
	}

	/**
	 * Must be called once before the view is used. It resets the scroll state, creates one child
	 * per slide id, sizes the indicator and installs the gesture handling.
	 */
	public void setupView(ScriptHost presenter, EvaluatorHolder host, 
			PageTransitionView slidePageView,
			PageType pageType, PageItem pageItem, float maxScrollDst, GalleryIndicator indicator) {
		
		this.presenter = presenter;
		this.host = host;
		this.slidePageView = slidePageView;
		this.pageType = pageType;
		this.pageItem = pageItem;
		this.indicator = indicator;
		this.previousIndex = this.currentIndex = 0;

		animating = false;
		pageViews = new ArrayList<View>();
		playViews = new ArrayList<PageCallbacks>();
		interpolator  = new DecelerateInterpolator(4.0f);

		scrollOffset = 0;		
		// Keeps the model's offset in step with the local offset, which is reset above.
		pageItem.setScrollOffset(0);
		float size = pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal ?
				pageItem.getWidth() * pageItem.getSlides().size() :
					pageItem.getHeight() * pageItem.getSlides().size();
		// With 3 horizontal slides 400 wide and a scaled edge of 20, maxOffset = 400 * 3 + 20 =
		// 1220.
		maxOffset = size + pageItem.getScaledEdgeDim(pageType);
		
		// create playing views
		for (int i = 0; i < pageItem.getSlides().size(); i++) {
			long id = pageItem.getSlides().get(i);
			// Each slide id is resolved to a Section through the presenter, which must be a
			// ShowcaseStore or this cast fails.
			Section section = ((ShowcaseStore)presenter).getSection(id);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					Math.round(pageItem.getWidth()), Math.round(pageItem.getHeight()));
			ScalablePlayView playView = new ScalablePlayView(getContext());
			playView.setLayoutParams(params);		
			
			// Places the child at its resting position for scroll offset 0, before it is attached.
			layoutChild(playView, i, 0);
			addView(playView);
			// Each child plays its section's page, and all of them share the same slidePageView.
			playView.addPageView(presenter, slidePageView, section.getId(), true);
			pageViews.add(playView);		
			playViews.add(playView);		
		}
		
		
		if(indicator != null) {
			indicator.setNumber(pageItem.getSlides().size());
		}
				
		// handle swipe gestures
		gestureDetector2 = new GestureDetector(getContext(),
			new GestureDetector.SimpleOnGestureListener() {
				
				// Returning true from onDown lets the detector keep receiving the gesture, so
				// later onScroll calls arrive.
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return super.onFling(e1, e2, velocityX, velocityY);
				}
	
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
						float distanceY) {
	
					// skip if hidden
					if (getAlpha() <= 0) return false;
	
					// if we're not dragging yet, check whether to allow dragging
					// or not
					if (!dragging) {
						// Axis lock: a gesture that is mostly across the scroll axis is given back
						// to the parent and not treated as a drag. The check runs only until
						// dragging starts, so a drag that later changes direction keeps scrolling.
						if (pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal && Math.abs(distanceY) > Math.abs(distanceX)) {
							getParent().requestDisallowInterceptTouchEvent(false);
							scrolled = false;
							return false;
						} else if (pageItem.getScrollMode() == PageItemContainerScrollMode.Vertical && Math.abs(distanceX) > Math.abs(distanceY)) {
							getParent().requestDisallowInterceptTouchEvent(false);
							scrolled = false;
							return false;
						}
					}
					dragging = true;
	
					// stop any animation
					animating = false;
	
					scrolled = true;
	
					float offset = scrollOffset;
					// GestureDetector distances are the previous position minus the current one,
					// so moving the finger left or up by 30 gives +30 and advances toward later
					// pages.
					offset += pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal ?
							distanceX : distanceY;
					// check limits
					if (offset < 0)
						offset = 0;
					else if (offset > maxOffset)
						offset = maxOffset;
	
					// skip if no change
					if (scrollOffset == offset) return true;
	
					updateScroll(offset);
	
					return true;
				}
	
			}, new Handler());
		
		// resume the current page once the view is posted
		post(new Runnable() {
			// Deferred with post so the first page is shown after the view has been attached and
			// laid out.
			@Override
			public void run() {
				resumePage(currentIndex);
			}
		});
	}
	
	public final void pausePage(int index) {
		if(index < playViews.size()) {
			playViews.get(previousIndex).onHide();
		}
	}
	
	public final void resumePage(int index) {
		if(index < playViews.size()) {
			playViews.get(index).onShow();
		}
	}
	
	/**
	 * The playback queries and commands are delegated to the shared slidePageView, and the queries
	 * return false when there is none.
	 */
	@Override
	public boolean isPlaying() {
		return slidePageView != null && slidePageView.isPlaying();
	}

	@Override
	public boolean seek(long positionMS) {
		return slidePageView != null && slidePageView.seek(positionMS);
	}

	@Override
	public boolean seekWithTransition(long positionMS, TransitionType transitionType) {
		return slidePageView != null && slidePageView.seekWithTransition(positionMS, transitionType);
	}

	@Override
	public boolean isPaused() {
		return slidePageView != null && slidePageView.isPaused();
	}

	@Override
	public void release() {
		slidePageView.release();
	}
	
	@Override
	public View getShadowView() {
		return null;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public float getScrollOffset() {
		return scrollOffset;
	}
	
	public PageTransitionView getSlidePageView() {
		return slidePageView;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the gesture detector first; the switch below only adds drag
		// bookkeeping around it.
		boolean result = gestureDetector2 != null ?
					gestureDetector2.onTouchEvent(event) :
						super.onTouchEvent(event);
					
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// start point
		case MotionEvent.ACTION_DOWN:

			// keep the parent from intercepting while touching
			getParent().requestDisallowInterceptTouchEvent(true);
			dragging = false;

			// Records where this drag started, so that the release can compare against it.
			startOffset = scrollOffset;
			break;
		case MotionEvent.ACTION_UP:

			// allow the parent to intercept
			getParent().requestDisallowInterceptTouchEvent(false);
			dragging = false;

			// if not scrolled, skip
			if (!scrolled) return result;
			
			//Animate scroll
			if(startOffset != scrollOffset) {
				
				int newIndex;
				// The snap moves at most one page in the drag direction, whatever the drag
				// distance, and is clamped to the first and last slide.
				if(scrollOffset > startOffset) {
					newIndex = Math.min(pageItem.getSlides().size() - 1, currentIndex + 1);
				} else {
					newIndex = Math.max(0, currentIndex - 1);
				}
				
				if(newIndex != currentIndex) {
					setCurrentIndex(newIndex);
				}
				
				float pageAmountScroll = pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal ?
						pageItem.getWidth() : pageItem.getHeight();
				// Caps the target below the end. With width 400, edge 20 and maxOffset 1220,
				// newIndex 2 gives min(800, 1220 - 400 - 40 - 1) = 779.
				float targetOffset = Math.min(
						newIndex * pageAmountScroll,
						maxOffset - pageAmountScroll - (2 * pageItem.getScaledEdgeDim(pageType)) - 1);
				animateScrollTo((int)targetOffset);	
			}
			
			// Cleared so the next touch sequence starts with no drag recorded.
			scrolled = false;
			break;
		default:
			break;
		}
		return result;
	}

	public void setCurrentIndex(int index) {
		// Shifts the old index into previousIndex so that the page being left can be hidden after
		// the move.
		previousIndex = currentIndex;
		currentIndex = index;
		if(indicator != null) indicator.setCurrentIndex(index);
	}
	
	@Override
	public void setFontScale(float scale) {
			
		if (!CollectionUtils.isEmpty(pageViews)) {
			for (View view : pageViews) {
				if (view instanceof FontScalable) {
					((FontScalable)view).setFontScale(scale);
				}
			}
		}
	}
	
	/**
	 * Switching axes recomputes maxOffset for the new axis and moves every child to the new axis
	 * at the current offset.
	 */
	public void setScrollMode(PageItemContainerScrollMode newMode) {
		if(pageItem == null) throw new RuntimeException("PageItem is required. Please call setupView method first.");
		if(newMode == pageItem.getScrollMode()) return;
		
		pageItem.setScrollMode(newMode);
		maxOffset = (newMode == PageItemContainerScrollMode.Horizontal ?
				pageItem.getWidth() : pageItem.getHeight()) * pageItem.getSlides().size()
				+ pageItem.getScaledEdgeDim(pageType);
		for (int i = 0; i < pageViews.size(); i++) {
			layoutChild(pageViews.get(i), i, -scrollOffset);
		}
	}
	
	/**
	 * Kept from shrinking because the ObjectAnimator built in animateScrollTo finds this setter by
	 * reflection from the property name "scrollOffset".
	 */
	@Keep
	public void setScrollOffset(float offset) {

		// Each animated frame passes through the same path as a drag, so the layout and the scroll
		// script run on every frame.
		updateScroll(offset);

		// check if animation is completed
		if (animating
				&& ((scrollOffset >= startOffset && offset >= targetOffset) ||
						(scrollOffset <= startOffset && offset <= targetOffset))) {
			// The animation is treated as complete once the frame value reaches targetOffset from
			// the side it started on. For example, starting at 350 and heading to 400, completion
			// happens at the first frame where both the offset and the value are at least 400.
			animating = false;
			
			pausePage(previousIndex);
			// The new page is shown only when the offset actually moved away from where the touch
			// began.
			if(startOffset != scrollOffset) {
				resumePage(currentIndex);
			}
		}
	}

	public final void updateScroll(float offset) {

		scrollOffset = offset;
		// The model stores a whole number, so an offset of 123.7 is written as 123 while the local
		// value stays fractional.
		pageItem.setScrollOffset((int) offset);

		// execute script if any
		if (pageItem.getScrollScript() != null &&
				!TextUtils.isEmpty(pageItem.getScrollScript().getScriptText())) {
			// The page item's scroll script, when it has text, is run on every offset change with
			// the shared evaluator host.
			pageItem.getScrollScript().execute(getContext(), host);
		}

		// apply
		if (!CollectionUtils.isEmpty(pageViews)) {
			for (int i = 0; i < pageViews.size(); i++) {
				// The offset is negated so that content moves opposite to the scroll: at offset
				// 400, slide 1 lands where slide 0 rests at offset 0.
				layoutChild(pageViews.get(i), i, -offset);
			}
		}

	}

	/**
	 * Position along the scroll axis is index times the slide size, plus the scaled edge, plus the
	 * offset; the other axis stays at 0. With width 400, edge 20, index 2 and offset -500, x = 800
	 * + 20 - 500 = 320.
	 */
	public final void layoutChild(View view, int index, float offset) {
		// set position
		float x = 0, y = 0;
		if (pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal) {
			x = pageItem.getWidth() * index + pageItem.getScaledEdgeDim(pageType) +	offset;
		} else {
			y = pageItem.getHeight() * index + pageItem.getScaledEdgeDim(pageType) + offset;
		}
		view.setTranslationX(x);
		view.setTranslationY(y);
	}

	public final void animateScrollTo(float offset) {

		targetOffset = offset;

		// create and start animation
		animating = true;
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scrollOffset",
				scrollOffset, offset);
		animator.setInterpolator(interpolator);
		// The duration is one millisecond per pixel travelled, so scrolling from 120 to 400 lasts
		// 280 ms. A zero distance gives a zero-length animation.
		animator.setDuration(Math.abs(Math
				.round((offset - scrollOffset) * 1f)));
		animator.start();
	}
	
	/**
	 * Scrolls to the page at the given index, optionally animated.
	 */
	public void scrollToIndex(int index, boolean animated) {		
		if(pageItem == null) throw new RuntimeException("PageItem is required. Please call setupView method first.");
		// An out-of-range index, or a slide list that is null, is ignored without any change.
		if(pageItem.getSlides() == null ||
				index > pageItem.getSlides().size() - 1 ||
				index < 0) {
			return;
		}
		
		setCurrentIndex(index);
		
		float pageAmountScroll = pageItem.getScrollMode() == PageItemContainerScrollMode.Horizontal ?
				pageItem.getWidth() : pageItem.getHeight();
		// For example, index 2 at width 400 targets offset 800.
		float targetOffset = index * pageAmountScroll;
		if(animated) {
			animateScrollTo(targetOffset);
		} else {
			// With no animation the old page is hidden, the offset jumps, and the new page is
			// shown, in that order.
			pausePage(previousIndex);
			updateScroll(targetOffset);
			resumePage(index);
		}
	}
	
	
}
