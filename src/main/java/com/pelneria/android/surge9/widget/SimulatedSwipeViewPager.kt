/*
 * ViewPager that turns horizontal flings into page changes on a course pager fragment instead of
 * paging by drag. dispatchTouchEvent feeds each event to a GestureDetector and still passes it on
 * to children. onTouchEvent and onInterceptTouchEvent return false, so the pager never scrolls by
 * touch itself. setSwipeListener must be called before the first touch while enabled, because it
 * creates the detector.
 */
package com.pelneria.android.surge9.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.controller.courses.CoursePagerFragment
import kotlin.math.abs

class SimulatedSwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var swipeListener: SimulateSwipeListener? = null
    private var gestureDetector: GestureDetector? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // No-op, prevents swiping
        return false
    }

    /**
     * Returns true while enabled so the rest of the gesture keeps arriving here; when disabled,
     * plain ViewPager dispatch runs and the detector is skipped.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (isEnabled) {
            if (gestureDetector == null) {
                throw RuntimeException("Must call setSwipeListener")
            }
            gestureDetector!!.onTouchEvent(event)
            super.dispatchTouchEvent(event)
            true
        } else super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Never intercepts touch events
        return false
    }

    fun setSwipeListener(swipeListener: SimulateSwipeListener) {
        this.swipeListener = swipeListener
        gestureDetector = GestureDetector(context, GestureListener())
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Claiming the down event is needed for the detector to report the later fling.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts when it travels over 50 px at a speed over 75 px/s. Moving from x 300
            // to 180 covers 120 px leftward and goes to the next page; moving from 180 to 300 goes
            // to the previous one.
            return if (e1.x - e2.x > 50 && abs(velocityX) > 75) {
                if (swipeListener == null) {
                    throw RuntimeException("Must call setSwipeListener")
                }
                // The listener must be a CoursePagerFragment.SwipeListener, or this cast throws.
                val swipeListener = swipeListener as CoursePagerFragment.SwipeListener?
                swipeListener!!.fragment.scrollToPage(swipeListener.fragment.currentPageIndex + 1, true, swipeListener.fragment.currentPageIndex)
                true
            } else if (e1.x - e2.x < -50 && abs(velocityX) > 75) {
                if (swipeListener == null) {
                    throw RuntimeException("Must call setSwipeListener")
                }
                val swipeListener = swipeListener as CoursePagerFragment.SwipeListener?
                swipeListener!!.fragment.scrollToPage(swipeListener.fragment.currentPageIndex - 1, true, swipeListener.fragment.currentPageIndex)
                true
            } else false
        }
    }

    interface SimulateSwipeListener
}
