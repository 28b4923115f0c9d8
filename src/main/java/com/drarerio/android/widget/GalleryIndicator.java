/*
 * Draws a page indicator as a horizontal row of `number` equal cells, each itemWidth by itemHeight
 * pixels. The normal drawable is tiled across the unselected cells, and the selected drawable is
 * painted over the cell at currentIndex. Both drawables come from styled attributes in
 * initAttributes, and their intrinsic sizes set the cell size that onMeasure and onDraw use.
 * setViewPager links the view to a pager: pageChangeListener moves currentIndex on each page
 * selection, and dataObserver recounts number from the adapter whenever its data changes.
 * currentIndex and number are carried through SavedState.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.res.AppAttrs;
import app.res.AppStyleables;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

public class GalleryIndicator extends View {

    /**
     * Forwards each page selection to setCurrentIndex, which clamps the position and redraws only
     * when the index changes.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            setCurrentIndex(position);
        }
    };

    /**
     * setViewPager registers this on the pager's adapter; both callbacks re-read the adapter count
     * so the number of cells follows the data.
     */
    public class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshNumber(GalleryIndicator.this);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            refreshNumber(GalleryIndicator.this);
        }
    }

    /**
     * Gallery Indicator: Specific saved state for GalleryIndicator.
     */
    public static class SavedState extends BaseSavedState {

        public int currentIndex;
        public int number;

        /**
         * Reads the fields in the same order writeToParcel writes them, currentIndex then number;
         * changing one order without the other swaps the two values.
         */
        private SavedState(final Parcel in) {
            super(in);
            currentIndex = in.readInt();
            number = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentIndex);
            out.writeInt(number);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        public SavedState(final Parcelable superState) {
            super(superState);
        }
    }

    public final DataObserver dataObserver = new DataObserver();
    /**
     * The image tiled as background for the unselected positions.
     */
    public Drawable normalStateDrawable;
    /**
     * The image drawn on top of the background at the current position.
     */
    public Drawable selectedStateDrawable;

    /**
     * Cell size in pixels, taken from the normal drawable's intrinsic size and widened to the
     * selected drawable's size; while either is zero, onMeasure keeps the default measurement.
     */
    public int itemWidth;
    public int itemHeight;

    /**
     * number defaults to 5 in initAttributes and becomes the adapter count after setViewPager or
     * an adapter data change.
     */
    public int number;
    public int currentIndex;

    public GalleryIndicator(final Context context) {
        this(context, null);
    }

    public GalleryIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, AppAttrs.galleryIndicatorStyle);
    }

    public GalleryIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    public GalleryIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The combined image is applied first, and the separate normal and selected attributes then
     * replace its parts. Because setNormalStateDrawable resets itemWidth and itemHeight,
     * overriding only the normal image discards any size taken from the selected one.
     */
    public final void initAttributes(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        currentIndex = 0;
        number = 0;

        final Theme theme = context.getTheme();
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, AppStyleables.GalleryIndicator, defStyle, defStyleRes);

        currentIndex = typedArray.getInteger(AppStyleables.GalleryIndicator_currentIndex, 0);
        number = typedArray.getInteger(AppStyleables.GalleryIndicator_number, 5);

        final int imageDrawableId = typedArray.getResourceId(AppStyleables.GalleryIndicator_image, 0);
        if (imageDrawableId > 0) {
            final Drawable imageDrawable = ResourcesCompat.getDrawable(context.getResources(), imageDrawableId, context.getTheme());
            // A layer list with two or more layers gives normal from layer 0 and selected from
            // layer 1, and any further layers are ignored; a single layer serves both states.
            if (imageDrawable instanceof LayerDrawable) {
                final LayerDrawable layerDrawable = (LayerDrawable) imageDrawable;
                if (layerDrawable.getNumberOfLayers() >= 2) {
                    setNormalStateDrawable(extractLayer(layerDrawable, 0));
                    setSelectedStateDrawable(extractLayer(layerDrawable, 1));
                } else if (layerDrawable.getNumberOfLayers() >= 1) {
                    final Drawable drawable = extractLayer(layerDrawable, 0);
                    setNormalStateDrawable(drawable);
                    setSelectedStateDrawable(drawable);
                }
            } else if (imageDrawable instanceof StateListDrawable) {
                // State lists throw UnsupportedOperationException; any other drawable, such as a
                // bitmap or shape, is used for both states.
                throw new UnsupportedOperationException(StateListDrawable.class.getSimpleName() + " has not been supported.");
            } else {
                setNormalStateDrawable(imageDrawable);
                setSelectedStateDrawable(imageDrawable);
            }
        }

        /*
         * separate normal and selected drawables override the ones taken from the combined image.
         */
        final int normalImageDrawableId = typedArray.getResourceId(AppStyleables.GalleryIndicator_normalImageDrawable, 0);
        final int selectedImageDrawableId = typedArray.getResourceId(AppStyleables.GalleryIndicator_selectedImageDrawable, 0);
        if (normalImageDrawableId > 0) {
            setNormalState(normalImageDrawableId);
        }
        if (selectedImageDrawableId > 0) {
            setSelectedState(selectedImageDrawableId);
        }

        // Both drawables must exist once every attribute is read; the finally block recycles the
        // typed array whether or not either check throws.
        try {
            if (normalStateDrawable == null) {
                throw new RuntimeException("normalImage is required.");
            }

            if (selectedStateDrawable == null) {
                throw new RuntimeException("selectedImage is required.");
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Copies one layer into a new single-layer LayerDrawable instead of returning the bare layer,
     * so its offsets can travel with it. On API 23 and later, the layer's insets on all sides,
     * start and end are copied, along with the source's padding and padding mode. On earlier
     * versions only the layer itself is wrapped.
     */
    public final Drawable extractLayer(final LayerDrawable layerDrawable, final int index) {
        final Drawable[] layers = new Drawable[1];
        layers[0] = layerDrawable.getDrawable(index);
        final LayerDrawable toLayerDraw = new LayerDrawable(layers);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toLayerDraw.setLayerInset(0, layerDrawable.getLayerInsetLeft(index), layerDrawable.getLayerInsetTop(index),
                    layerDrawable.getLayerInsetRight(index), layerDrawable.getLayerInsetBottom(index));

            toLayerDraw.setLayerInsetEnd(0, layerDrawable.getLayerInsetEnd(index));
            toLayerDraw.setLayerInsetStart(0, layerDrawable.getLayerInsetStart(index));

            final Rect rect = new Rect();
            layerDrawable.getPadding(rect);
            toLayerDraw.setPadding(rect.left, rect.top, rect.right, rect.bottom);

            toLayerDraw.setPaddingMode(layerDrawable.getPaddingMode());
        }

        return toLayerDraw;
    }

    /**
     * Shared by both observer callbacks; a missing adapter gives zero cells. requestLayout is
     * needed because the measured width is number times itemWidth. currentIndex is not adjusted
     * here.
     */
    public static void refreshNumber(final GalleryIndicator galleryIndicator) {
        galleryIndicator.number = galleryIndicator.adapter == null ? 0 : galleryIndicator.adapter.getCount();
        galleryIndicator.requestLayout();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Paints at most three strips whose bounds start at x = 0: normal cells before the selected
     * one, normal cells after it, and the selected drawable on top. Because the normal bitmap
     * repeats horizontally, one setBounds call covers several cells.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        // draw normal state images
        if (normalStateDrawable != null) {
            // draw backgrounds before current indicator
            if (currentIndex > 0) {
                // 0 ~ (currentIndex * itemWidth)
                normalStateDrawable.setBounds(0, 0, currentIndex * itemWidth, itemHeight);
                normalStateDrawable.draw(canvas);
            }

            // draw backgrounds after current indicator
            final int backgroundCount = number - currentIndex - 1;
            if (backgroundCount > 0) {
                final int left = (number - backgroundCount) * itemWidth;
                // (number - backgroundCount) * itemWidth ~ number * itemWidth
                normalStateDrawable.setBounds(left, 0, left + backgroundCount * itemWidth, itemHeight);
                normalStateDrawable.draw(canvas);
            }
        }

        // draw current selected state
        if (selectedStateDrawable != null) {
            // currentIndex * itemWidth ~ (currentIndex + 1) * itemWidth
            final int left = currentIndex * itemWidth;
            selectedStateDrawable.setBounds(left, 0, left + itemWidth, itemHeight);
            selectedStateDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * When a cell size is known, the measured size is exactly number cells plus padding, whatever
     * the parent's spec. For example, 5 cells of 10 by 8 with padding 4 on every side give 58 by
     * 16. Otherwise super's measurement stands.
     */
    @Override
    public synchronized void onMeasure(int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (itemWidth > 0 && itemHeight > 0) {
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();

            final int width = getNumber() * itemWidth + paddingLeft + paddingRight;
            final int height = itemHeight + paddingBottom + paddingTop;

            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentIndex = savedState.currentIndex;
        number = savedState.number;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentIndex = currentIndex;
        savedState.number = number;
        return savedState;
    }

    /**
     * set current indicator position.
     *
     * @param index the index of be current indicator position
     */
    public synchronized void setCurrentIndex(final int index) {
        // Negative indices become 0 and values above number become number; an unchanged index
        // skips the redraw. postInvalidate allows this to be called off the UI thread.
        int i = index;
        if (i < 0) {
            i = 0;
        }
        if (i > number) {
            i = number;
        }

        if (i != currentIndex) {
            currentIndex = i;
            postInvalidate();
        }
    }

    /**
     * Sets the image tiled as background for the unselected positions.
     *
     * @param resourceId drawable resource id.
     */
    public void setNormalState(final int resourceId) {
        setNormalStateDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, getContext().getTheme()));
    }

    /**
     * Sets the image tiled as background for the unselected positions. A drawable that is not a bitmap is rendered
     * into one first.
     *
     * @param normalDrawable the normal state drawable
     */
    public void setNormalStateDrawable(final Drawable normalDrawable) {
        // Null and the drawable already set are ignored. A non-bitmap drawable is rasterized at
        // its intrinsic size, so it needs positive intrinsic width and height, since
        // Bitmap.createBitmap rejects zero or negative sizes. REPEAT on X tiles the bitmap along a
        // strip, and CLAMP on Y repeats its edge rows if the strip is taller.
        if (normalDrawable != null && normalStateDrawable != normalDrawable) {
            BitmapDrawable normalBitmapDrawable;
            if (normalDrawable instanceof BitmapDrawable) {
                normalBitmapDrawable = (BitmapDrawable) normalDrawable;
            } else {
                final int width = normalDrawable.getIntrinsicWidth();
                final int height = normalDrawable.getIntrinsicHeight();
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                normalDrawable.setBounds(0, 0, width, height);
                normalDrawable.draw(canvas);
                normalBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            }

            normalBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            normalBitmapDrawable.setAntiAlias(true);
            this.normalStateDrawable = normalBitmapDrawable;
            // Resets the cell size to this bitmap's size, overwriting any larger size taken
            // earlier from the selected drawable, so the normal drawable has to be set before the
            // selected one.
            itemWidth = normalStateDrawable.getIntrinsicWidth();
            itemHeight = normalStateDrawable.getIntrinsicHeight();
            postInvalidate();
        }
    }

    /**
     * set current page indicator number.
     *
     * @param number the number of page indicator
     */
    public void setNumber(final int number) {
        // Zero or negative counts are ignored, so only refreshNumber and setViewPager can bring
        // number down to zero.
        if (number <= 0) {
            return;
        }

        this.number = number;
        requestLayout();
    }

    /**
     * Sets the image drawn at the current position.
     *
     * @param resourceId drawable resource id.
     */
    public void setSelectedState(final int resourceId) {
        setSelectedStateDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, getContext().getTheme()));
    }

    /**
     * Sets the image drawn at the current position.
     *
     * @param selectedDrawable the selected state drawable
     */
    public void setSelectedStateDrawable(final Drawable selectedDrawable) {
        if (selectedDrawable != null && this.selectedStateDrawable != selectedDrawable) {
            this.selectedStateDrawable = selectedDrawable;
            // Widens but never shrinks the cell, so the normal strips are also laid out at the
            // selected drawable's size when it is larger.
            itemWidth = Math.max(itemWidth, selectedStateDrawable.getIntrinsicWidth());
            itemHeight = Math.max(itemHeight, selectedStateDrawable.getIntrinsicHeight());
            postInvalidate();
        }
    }

    public ViewPager viewPager;
    public PagerAdapter adapter;

    /**
     * The pager must be non-null because getAdapter is called on it unconditionally. The observer
     * moves from the previous adapter to the pager's current one, and number is read at once. An
     * adapter set on the pager later is not observed until this method runs again.
     */
    public void setViewPager(final ViewPager viewPager) {
        if (this.viewPager != null && this.viewPager != viewPager) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.viewPager = viewPager;
        final PagerAdapter adapter = viewPager.getAdapter();
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }

        this.viewPager.addOnPageChangeListener(pageChangeListener);
        number = this.adapter == null ? 0 : this.adapter.getCount();
        requestLayout();
    }
}
