/*
 * Draws a stroked circular arc, such as a progress ring, whose size and stroke width scale with
 * the drawable's bounds. The paint, oval, angles and tint settings live in an ArcState, which
 * getConstantState hands out and newDrawable wraps in a new drawable sharing that same state
 * object. onBoundsChange recomputes the oval through updateBounds, setSweep sets how far the arc
 * runs, and draw chooses an explicit color filter over the tint filter before drawing.
 */
package app.anim.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ArcProgressDrawable extends android.graphics.drawable.Drawable {
    public ColorFilter colorFilter = null;
    public PorterDuffColorFilter tintFilter = null;
    public final ArcState state;
    public ArcProgressDrawable(float desiredWidth, float desiredHeight) {
        super();
        this.state = new ArcState();
        this.updateBounds(desiredWidth, desiredHeight);
    }
    /**
     * Uses the given state's oval as it stands, and it is recalculated only when the bounds
     * change.
     */
    public ArcProgressDrawable(ArcState desiredState) {
        super();
        this.state = desiredState;
    }
    @Override
    public void draw(Canvas canvas) {
        // An explicitly set color filter wins, and the tint filter applies only while no color
        // filter is set.
        ColorFilter cf = this.colorFilter != null ? colorFilter : tintFilter;
        this.state.paint.setColorFilter(cf);
        Paint paint = this.state.paint;
        // useCenter is false, so with the stroke paint only the curved band is drawn, not a pie
        // wedge.
        canvas.drawArc(ArcState.getOval(this.state), this.state.startAngle, this.state.sweepAngle, false, paint);
    }

    @Override
    public int getOpacity() {
        return 0xfffffffd;
    }

    @Override
    public ConstantState getConstantState() {
        this.state.changingConfigs = this.getChangingConfigurations();
        return this.state;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // updateBounds lays the oval out from an origin of 0,0, so the offset must come after it
        // to move the oval to the bounds' top-left corner; in the other order the reset inside
        // updateBounds would discard the offset.
        this.updateBounds(bounds.width(), bounds.height());
        ArcState.getOval(this.state).offset(bounds.left, bounds.top);
    }

    @Override
    public void setAlpha(int alpha) {
        this.state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf != colorFilter) {
            colorFilter = cf;
            this.invalidateSelf();
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        state.tintList = tint;
        PorterDuff.Mode mode = this.state.tintMode;
        // Only the list's default color is used, so state-specific tint colors are not applied,
        // and a null list or mode clears the tint.
        tintFilter = tint == null || mode == null ? null : new PorterDuffColorFilter(tint.getDefaultColor(), mode);

        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.state.tintMode = tintMode;
        ColorStateList colorStateList = this.state.tintList;
        tintFilter = colorStateList == null || tintMode == null ? null : new PorterDuffColorFilter(colorStateList.getDefaultColor(), tintMode);
        invalidateSelf();
    }

    public void setColor(int color) {
        state.paint.setColor(color);
        this.invalidateSelf();
    }

    /**
     * Takes a fraction of a full turn: 0.25 gives a 90 degree sweep and 1 gives a full circle.
     */
    public void setSweep(float angleSweep) {
        state.sweepAngle = angleSweep * 360;
    }

    /**
     * Scales the StrokeStyle values, which are given for a square of side size, to the smaller
     * side. With the default style (48, 4, 3) and a 96 by 96 area, the scale is 2, the stroke
     * width is 8 and the radius is 48 - 6 - 4 = 38. The oval then runs from 10 to 86 on each axis,
     * so the 8 px stroke spans 6 to 90 and leaves a 6 px gap at each edge.
     */
    public final void updateBounds(float desiredWidth, float desiredHeight) {
        float min = Math.min(desiredWidth, desiredHeight);
        StrokeStyle strokeStyle = this.state.strokeStyle;
        float widthScale = min / strokeStyle.size;
        float radius = min / 2 - strokeStyle.gap * widthScale - (strokeStyle.strokeWidth * widthScale) / 2;
        float center = desiredWidth / 2;
        float centerY = desiredHeight / 2;
        float strokeWidth = (strokeStyle.strokeWidth * widthScale);
        state.paint.setStrokeWidth(strokeWidth);
        RectF rect = ArcState.getOval(state);
        rect.set(center - radius, centerY - radius, center + radius, centerY + radius);
    }

    public static class StrokeStyle {
        /**
         * Reference side length against which strokeWidth and gap are measured.
         */
        public float size;
        // The width of the Stroke
        public float strokeWidth;
        // The gap between the stroke and the border of the View
        public float gap;

        public StrokeStyle() {
            this.size = 48f;
            this.strokeWidth = 4f;
            this.gap = 3f;
        }

        public StrokeStyle(StrokeStyle strokeStyle) {
            this.size = strokeStyle.size;
            this.strokeWidth = strokeStyle.strokeWidth;
            this.gap = strokeStyle.gap;
        }
    }

    public static class ArcState extends ConstantState {
        public final RectF oval;
        public int changingConfigs;
        public ArcProgressDrawable.StrokeStyle strokeStyle;
        public float startAngle;
        public float sweepAngle;
        public ColorStateList tintList;
        public PorterDuff.Mode tintMode;
        public final Paint paint;

        public int getChangingConfigurations() {
            return this.changingConfigs;
        }

        @Override
        public Drawable newDrawable() {
            return new ArcProgressDrawable(this);
        }

        public ArcState() {
            this.oval = new RectF();
            this.strokeStyle = new ArcProgressDrawable.StrokeStyle();
            this.tintList = null;
            this.tintMode = PorterDuff.Mode.SRC_IN;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeCap(Paint.Cap.BUTT);
            this.paint.setStrokeJoin(Paint.Join.MITER);
            // Canvas angles run clockwise from the 3 o'clock direction, so -90 starts the arc at
            // the top.
            this.startAngle = -90.f;
        }

        public static RectF getOval(ArcProgressDrawable.ArcState state) {
            return state.oval;
        }
    }
}
