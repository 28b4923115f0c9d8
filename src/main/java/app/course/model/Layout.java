/*
 * Holds a position, an optional size and an optional opacity for an item as read from JSON. It is
 * the base class that ScrollingItem extends.
 */
package app.course.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class Layout {

    //region MEMBERS
    @JSONProperty
    public float x;
    @JSONProperty
    public float y;
    /**
     * Size and alpha are boxed Floats so that absent values remain null, whereas x and y are
     * primitives that default to 0.
     */
    @JSONProperty
    public Float width;
    @JSONProperty
    public Float height;
    @JSONProperty
    public Float alpha;
    //endregion

    //region SETTERS
    public void setX(final float x) {
        this.x = x;
    }

    public void setY(final float y) {
        this.y = y;
    }

    public void setHeight(final Float height) {
        this.height = height;
    }

    public void setWidth(final Float width) {
        this.width = width;
    }
    //endregion

    //region GETTERS
    public Float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Float getAlpha() {
        return alpha;
    }

    public Float getHeight() {
        return height;
    }
    //endregion
}
