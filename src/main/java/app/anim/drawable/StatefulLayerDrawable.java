/*
 * Wraps one drawable in a layer drawable that swaps its color filter with the view state. It uses
 * the active filter while enabled and pressed or focused, the inactive filter while disabled, and
 * no filter otherwise. The two static filters are ready-made choices using SRC_ATOP, which colors
 * only where the layer already has pixels.
 */
package app.anim.drawable;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class StatefulLayerDrawable extends LayerDrawable {
    public ColorFilter activeFilter;
    public ColorFilter inactiveFilter;
    public static final PorterDuff.Mode blendMode = PorterDuff.Mode.SRC_ATOP;
    public static final ColorFilter shadeFilter = new PorterDuffColorFilter(0x4C000000, blendMode);
    public static final ColorFilter lightFilter = new PorterDuffColorFilter(0xB3FFFFFF, blendMode);




    public StatefulLayerDrawable(Drawable source, ColorFilter active, ColorFilter inactive) {
        super(new Drawable[] { source });
        this.activeFilter = active;
        this.inactiveFilter = inactive;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean enabled = false, focused = false;
        for(int state : stateSet) {
            if(state == android.R.attr.state_enabled)
                enabled = true;
            else if(state == android.R.attr.state_pressed)
                focused = true;
            else if(state == android.R.attr.state_focused)
                focused = true;
        }
        // mutate is called before the filter changes so the change does not reach other drawables
        // that share the same constant state.
        this.mutate();
        if(enabled && focused)
            this.setColorFilter(activeFilter);
        else if(!enabled)
            this.setColorFilter(inactiveFilter);
        else
            this.setColorFilter(null);

        invalidateSelf();

        return super.onStateChange(stateSet);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view system deliver state changes to onStateChange.
        return true;
    }
}
