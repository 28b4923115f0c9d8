/*
 * Hosts PageTransitionView children laid out at a page type's native size and scales them to fit
 * the size this view is measured at, passing a matching font scale down to them. addPageView
 * creates a child, takes the content size from the page's type and initializes the child.
 * onMeasure then derives any missing dimension, the scale factors and the font scale, and
 * reapplies them to every PageTransitionView child. onViewAdded gives children added later the
 * values already computed. The remaining methods forward a call to each child of the matching
 * type: playback control, show and hide callbacks, refresh and drag-drop items.
 */
package com.pelneria.android.surge9.script.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelneria.android.surge9.script.data.constant.PageType;

import app.actions.ShowcaseStore;
import app.course.model.Page;
import app.gesture.PageCallbacks;
import app.gesture.PageTransitionView;
import app.host.ScriptHost;
import app.quiz.model.Location2;
import com.swissvbs.asco.reinforce.R;

import java.util.ArrayList;

public class ScalablePlayView extends FrameLayout implements PageCallbacks {
	/**
	 * Starts at 1 and is replaced by every onMeasure.
	 */
	public float fontScale;
	/**
	 * These are the scale factors applied to the children, not this view's own View scale; they
	 * stay 0 until the first onMeasure.
	 */
	public float scaleX, scaleY;
	public boolean maintainAspectRatio;
	/**
	 * Native page size taken from the page type in the latest addPageView call.
	 */
	public int contentWidth, contentHeight;

	public ScalablePlayView(Context context) {
		super(context);
		readAttributes(null, 0, 0);
		
	}

	public ScalablePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(attrs, 0, 0);
	}

	public ScalablePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(attrs, defStyle, 0);
	}

	public ScalablePlayView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		readAttributes(attrs, defStyleAttr, defStyleRes);
	}
	
	public final void readAttributes(AttributeSet attrs, int defStyle,
			int defStyleRes) {
		
		// When the attribute is absent, maintainAspectRatio defaults to true. The TypedArray is
		// recycled straight after it is read, as the framework requires.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
				R.styleable.ScalablePlayView, defStyle, defStyleRes);
		
		maintainAspectRatio = a.getBoolean(
				R.styleable.ScalablePlayView_maintainAspectRatio, true);
		a.recycle();
		
		// initialize
		fontScale = 1f;
	}
	
	
	
	@Override
	public void onViewAdded(View view) {
		super.onViewAdded(view);
		
		if (view instanceof PageTransitionView) {
			PageTransitionView playView = (PageTransitionView)view;			
			playView.setFontScale(fontScale);
			// A zero pivot scales the child from its top-left corner, so it stays anchored inside
			// this frame.
			playView.setPivotX(0);
			playView.setPivotY(0);
			playView.setScaleX(scaleX);
			playView.setScaleY(scaleY);
		}
	}
	
	
	
	
	
	
	public void stopAll(){
		for (int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) instanceof PageTransitionView){
				((PageTransitionView)getChildAt(i)).stopCurrentPage();	
			}
		}
	}	
	
	public void startAll(){
		for (int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) instanceof PageTransitionView){
				((PageTransitionView)getChildAt(i)).resumeCurrentPage();	
			}
		}
	}
	
	public void releaseAll(){
		for (int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) instanceof PageTransitionView){
				((PageTransitionView)getChildAt(i)).release();	
			}
		}
	}	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// derive the missing dimension from the content aspect ratio
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			if (heightSpecMode != MeasureSpec.EXACTLY)
				heightSize = (int)(widthSize / (float)contentWidth * contentHeight);
		} else if (heightSpecMode == MeasureSpec.EXACTLY) {
			widthSize = (int)(heightSize / (float)contentHeight * contentWidth);
		}
		
		// calculate scale factors
		scaleX = widthSize / (float)contentWidth;
		scaleY = heightSize / (float)contentHeight;
		
		// adjust scale if maintain aspect ratio
		float scale = Math.min(scaleX, scaleY);
		if (maintainAspectRatio) {
			scaleX = scale;
			scaleY = scale;
		}
		
		// calculate font scale
		fontScale = Math.min(1 / scale, scale);
		
		// apply transformation
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);			
			if (view instanceof PageTransitionView) {
				PageTransitionView playView = (PageTransitionView)view;				
				playView.setFontScale(fontScale);
				playView.setPivotX(0);
				playView.setPivotY(0);
				playView.setScaleX(scaleX);
				playView.setScaleY(scaleY);
			}
		}		
		// The measured size is the content scaled, which can be smaller than the size offered when
		// the aspect ratio is kept.
		setMeasuredDimension(Math.round(contentWidth * scaleX), Math.round(contentHeight * scaleY));
	}

	@Override
	public void onShow() {
		 int count = getChildCount();
         for (int i = 0; i < count; i++) {
             View child = getChildAt(i);
             if (child instanceof PageCallbacks) {
                 ((PageCallbacks)child).onShow();
             }
         }
		
	}

	@Override
	public void onHide() {
		 int count = getChildCount();
         for (int i = 0; i < count; i++) {
             View child = getChildAt(i);
             if (child instanceof PageCallbacks) {
                 ((PageCallbacks)child).onHide();
             }
         }
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When disabled but clickable, the view consumes every event and turns ACTION_UP into a
		// click, so children never see the touch.
		if (isEnabled())
			return super.dispatchTouchEvent(ev);
		else if (isClickable()) {
			if (ev.getAction() == MotionEvent.ACTION_UP)
				performClick();
			return true;
		} else return false;
	}
	
	public void addPageView(ScriptHost presenter, PageTransitionView playView, long pageId, boolean hasMedia) {
		PageTransitionView pageView = new PageTransitionView(getContext());
		
		Page page;
		// The presenter must be a ShowcaseStore. A page id with no page falls back to
		// PageType.Unknown for sizing.
		page = ((ShowcaseStore)presenter).pages.get(pageId, null);
		
		PageType pageType = page != null ? page.getPageType() : PageType.Unknown;
		
		// Each call overwrites the content size, so the page added last decides the scale for all
		// children.
		contentWidth = pageType.getWidth();
		contentHeight= pageType.getHeight();
		
		// resize page based on pageType
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		pageView.setLayoutParams(params);
		this.addView(pageView);
		
		// The child is initialized after being added, with the font scale current at that moment.
		pageView.initialize(presenter, playView, pageId, fontScale, hasMedia);
		
		
	}	
	

	public void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) instanceof PageTransitionView){
				((PageTransitionView)getChildAt(i)).startCurrentPage();
			}
		}
	}
	
	public void setItems(ArrayList<Location2> draggables){
		for (int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) instanceof PageTransitionView){
				((PageTransitionView)getChildAt(i)).setDragDropItems(draggables);   
			}
		}		  
	}	
	
	
}
