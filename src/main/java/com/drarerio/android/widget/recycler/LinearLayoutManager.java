package com.drarerio.android.widget.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * A linear layout manager that measures its children itself when the RecyclerView wraps its content.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    /**
     * Cached for all instances after the first successful lookup.
     */
    public static Field attachedField;
    /**
     * Static, so one failed lookup turns off the reflective write for every instance for the rest
     * of the process.
     */
    public static boolean reflectionAllowed = true;
    public final int[] childSize = new int[2];
    public boolean layoutFrozen;
    public final Rect decorInsets = new Rect();
    public final RecyclerView recyclerView;
    // For the default bounds when wrap_content is specified
    public int defaultSize = 100;
    // 1 enables adjusting the RecyclerView's over-scroll mode after measuring
    public int overScrollMode = 0;

    public LinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        recyclerView = null;
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static void markHolderAttached(RecyclerView.LayoutParams holder) {
        if (!reflectionAllowed) {
            return;
        }
        try {
            if (attachedField == null) {
                // Sets the field named "c" on the layout params to true. NoSuchFieldException or
                // IllegalAccessException leaves the params untouched.
                attachedField = RecyclerView.LayoutParams.class.getDeclaredField("c");
                attachedField.setAccessible(true);
            }

            attachedField.set(holder, true);
        } catch (NoSuchFieldException e) {
            reflectionAllowed = false;
        } catch (IllegalAccessException e) {
            reflectionAllowed = false;
        }
    }

    /**
     * Measures the item at position and writes its size plus margins into size. Both spec
     * arguments are used as raw parent sizes with EXACTLY mode.
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position,
                                   int widthSpec, int heightSpec, int[] size) {
        final View view;
        // On IndexOutOfBoundsException size is left as it was, so the caller reuses the previous
        // item's size.
        try {
            view = recycler.a(position, false, Long.MAX_VALUE).itemView;
        } catch (IndexOutOfBoundsException e) {
            // no view for this position
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int widthMode;
        final int heightMode;
        final int widthSize;
        final int heightSize;
        final int widthPadding;
        final int heightPadding;

        widthPadding = o() + p();
        heightPadding = q()
                + n();

        widthSize = widthSpec;
        heightSize = heightSpec;
        widthMode = View.MeasureSpec.EXACTLY;
        heightMode = View.MeasureSpec.EXACTLY;

        final int horizontalMargin = lp.leftMargin + lp.rightMargin;
        final int verticalMargin = lp.topMargin + lp.bottomMargin;

        // The params are marked before and after measuring, and the view is then handed back to
        // the recycler.
        markHolderAttached(lp);
        a(view, decorInsets);
        final int horizontalDecoration = m(view)
                + k(view);
        final int verticalDecoration = n(view)
                + d(view);

        final int widthSpecResult = RecyclerView.LayoutManager.getChildMeasureSpec(widthSize,
                widthMode, widthPadding + horizontalMargin + horizontalDecoration, lp.width, a());
        final int heightSpecResult = RecyclerView.LayoutManager.getChildMeasureSpec(heightSize,
                heightMode, heightPadding + verticalMargin + verticalDecoration, lp.height, b());

        view.measure(widthSpecResult, heightSpecResult);

        // measured width and height includes the margin
        size[0] = h(view) + lp.leftMargin + lp.rightMargin;
        size[1] = g(view) + lp.bottomMargin + lp.topMargin;

        markHolderAttached(lp);
        // return the view to the recycler
        recycler.a(view);
    }

    public final void onFillComplete() {
        // nothing to measure for positions beyond the item count
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasWidthBound = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightBound = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean measureWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean measureHeight = heightMode == View.MeasureSpec.EXACTLY;

        // makeMeasureSpec(0, UNSPECIFIED) equals 0, and measureChild takes it as a size of 0 on
        // the scrolling axis.
        final int childMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // When both modes are EXACTLY, nothing depends on the children, so measuring is delegated
        // and no child is fetched.
        if (measureWidth && measureHeight) {
            // both dimensions are fixed, let the RecyclerView measure itself
            b.c(widthSpec, heightSpec);
            return;
        }

        final boolean horizontal = V() != RecyclerView.VERTICAL;

        // Initialise the default child bounds on the first measure.
        if (childSize[0] == 0 && childSize[1] == 0) {
            // This runs only when both entries are 0, so sizes from earlier measures are kept.
            // Horizontal starts at defaultSize wide and parent height; vertical starts at parent
            // width and defaultSize tall.
            if (horizontal) {
                childSize[0] = defaultSize;
                childSize[1] = heightSize;
            } else {
                childSize[0] = widthSize;
                childSize[1] = defaultSize;
            }
        }

        recycler.a();

        int childCount = state.a();
        final int size = j();
        int leastUpperBound = 0;
        int leastRightBound = 0;

        // Sizes add up along the scrolling axis, and the cross axis takes the first item's size.
        // With layoutFrozen, or at positions past childCount, the last childSize is added again.
        for (int i = 0; i < size; i++) {
            if (horizontal) {
                if (!layoutFrozen) {
                    if (i < childCount) {
                        measureChild(recycler, i, childMode, heightSize, childSize);
                    } else {
                        onFillComplete();
                    }
                }

                leastRightBound += childSize[0];
                leastUpperBound = i == 0 ? childSize[1] : leastUpperBound;

                // Stops once the sum reaches the bound. With an AT_MOST height of 120 and items 50
                // tall, the loop ends at the third item with 150.
                if (hasWidthBound && leastRightBound >= widthSize) {
                    break;
                }

            } else {
                if (!layoutFrozen) {
                    if (i < childCount) {
                        measureChild(recycler, i, widthSize, childMode, childSize);
                    } else {
                        onFillComplete();
                    }
                }

                leastUpperBound += childSize[1];
                leastRightBound = i == 0 ? childSize[0] : leastRightBound;

                if (hasHeightBound && leastUpperBound >= heightSize) {
                    break;
                }
            }
        }

        int widthResult = leastRightBound;
        int heightResult = leastUpperBound;

        if (measureWidth) {
            widthResult = widthSize;
        } else {
            // Unless the mode is EXACTLY, o() + p() is added and any AT_MOST bound caps the total.
            widthResult += o() + p();
            if (hasWidthBound) {
                widthResult = Math.min(widthResult, widthSize);
            }
        }

        if (measureHeight) {
            heightResult = heightSize;
        } else {
            // For the example above, 150 plus q() + n() is capped to 120.
            heightResult += q() + n();
            if (hasHeightBound) {
                heightResult = Math.min(heightResult, heightSize);
            }
        }

        c(widthResult, heightResult);

        if (recyclerView != null && overScrollMode == 1) {
            // Over-scroll is enabled only when the content reaches the bound on the scrolling
            // axis.
            boolean fillsBounds = horizontal
                    ? hasWidthBound && widthResult >= widthSize
                    : hasHeightBound && heightResult >= heightSize;
            recyclerView.setOverScrollMode(fillsBounds ? View.OVER_SCROLL_ALWAYS :
                    View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // childSize can still be null if this runs from the superclass constructor, before field
        // initialisers. A real orientation change clears the sizes so the next measure picks
        // defaults for the new axis.
        if (childSize != null && V() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }
}
