/*
 * Reports single taps on a RecyclerView's rows without consuming any touch event. Every
 * intercepted event goes to a lazily built GestureDetector. On a tap-up, the row under the finger
 * and its adapter position are found, and findTarget picks the clickable view that was hit inside
 * the row.
 */
package app.font;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row: the row view, its adapter position and item id, and the
 * innermost clickable view under the finger inside the row (the row view itself when there is none).
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

  private GestureDetector gestureDetector;

  public abstract void onItemClick(RecyclerView parent, View view, int position, long id, View targetView);

  @Override
  public boolean onInterceptTouchEvent(RecyclerView parent, MotionEvent event) {
    if (gestureDetector == null) {
      gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
          return true;
        }
      });
    }
    // Only the up event of a tap returns true here; downs, moves and scrolls return early.
    if (!gestureDetector.onTouchEvent(event)) return false;
    View child = parent.findChildViewUnder(event.getX(), event.getY());
    if (child == null) return false;
    int position = parent.getChildAdapterPosition(child);
    if (position == RecyclerView.NO_POSITION) return false;
    View target = findTarget(child, event.getX() - child.getLeft(), event.getY() - child.getTop());
    if (target == null) target = child;
    onItemClick(parent, child, position, parent.getChildItemId(child), target);
    // Always false, so the row's own views still receive the gesture and onTouchEvent is never
    // called.
    return false;
  }

  private static View findTarget(View view, float x, float y) {
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Children are tried last to first, as later children normally draw on top, and only the
      // first visible hit is followed. Example: a tap on a non-clickable text in a non-clickable
      // row yields null, so the row itself becomes the target.
      for (int i = group.getChildCount() - 1; i >= 0; i--) {
        View child = group.getChildAt(i);
        if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
            && y >= child.getTop() && y < child.getBottom()) {
          View inner = findTarget(child, x - child.getLeft(), y - child.getTop());
          if (inner != null) return inner;
          break;
        }
      }
    }
    return view.isClickable() ? view : null;
  }

  @Override
  public void onTouchEvent(RecyclerView parent, MotionEvent event) {}

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
