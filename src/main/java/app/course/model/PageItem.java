/*
 * Describes one positioned element of a page, read from JSON: its item type, media, text,
 * collection settings, slides and frames, action, bullet and font attributes. Position and size
 * come from the inherited getX, getY, getWidth and getHeight, which both toString and
 * getScaledEdgeDim read. getScaledEdgeDim multiplies the JSON edgeDim by the ratio of the item's
 * size to the page type's size and caches the product in scaledEdgeDim.
 */
package app.course.model;

import com.pelneria.android.surge9.script.data.constant.CollectionStyle;
import com.pelneria.android.surge9.script.data.constant.CollectionViewLayoutType;
import com.pelneria.android.surge9.script.data.constant.PageItemType;
import com.pelneria.android.surge9.script.data.constant.PageType;
import com.pelneria.android.surge9.script.data.model.Action;
import com.pelneria.android.surge9.script.data.model.Bullet;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.model.FontAttr;
import com.drarerio.product.player.data.model.ScriptColor;

import java.util.ArrayList;

/**
 * Class that represents a PageItem entity.
 *
 */
public class PageItem extends ScrollingItem implements Marker{
    /**
     * Cache for getScaledEdgeDim. It is not read from JSON and stays null until the first call
     * that finds edgeDim set.
     */
    public Float scaledEdgeDim;
    /*
     * JSON properties
     */
    @JSONProperty(isNullable = false, useDefault = true)
    public PageItemType type;
    @JSONProperty
    public Long mediaId;
    @JSONProperty
    public CollectionStyle collectionStyle;
    @JSONProperty
    public String text;
    @JSONProperty
    public Float edgeDim;
    @JSONProperty(type = JSONVariableType.String)
    public ScriptColor dotsCurrentColor;
    @JSONProperty(type = JSONVariableType.String)
    public ScriptColor dotsColor;
    @JSONProperty
    public Boolean pageDots;
    @JSONProperty
    public ArrayList<Long> slides;
    @JSONProperty
    public ArrayList<Long> frames;
    @JSONProperty
    public Float parallax;
    @JSONProperty
    public String outlet;
    @JSONProperty(type = JSONVariableType.Object)
    public Action action;
    @JSONProperty
    public Long collectionId;
    @JSONProperty
    public CollectionViewLayoutType layout;
    @JSONProperty
    public Float spacing;
    @JSONProperty(type = JSONVariableType.Object)
    public Bullet bullet;
    @JSONProperty
    public Boolean bulletEnabled;
    @JSONProperty
    public String name;
    @JSONProperty(type = JSONVariableType.Object)
    public FontAttr fontattr;
    @JSONProperty(type = JSONVariableType.Int)
    public Integer imageSize;

    @Override
    public String toString() {
        // Debug text of the form outlet[type](x,y)-(width,height); a null outlet or type prints as
        // "null".
        return this.outlet+"["+this.type +"]("+this.getX()+","+ getY()+")-("+ getWidth()+","+ getHeight()+")";
    }

    public void setText(String text) {
        this.text = text;
    }

    public Action getAction() {
        return this.action;
    }

    public Long getCollectionId() {
        return this.collectionId;
    }

    public CollectionStyle getCollectionStyle() {
        return this.collectionStyle;
    }

    public ScriptColor getDotsColor() {
        return this.dotsColor;
    }

    public ScriptColor getDotsCurrentColor() {
        return this.dotsCurrentColor;
    }

    public FontAttr getFontAttr() {
        return this.fontattr;
    }

    public ArrayList<Long> getFrames() {
        return this.frames;
    }

    public Integer getImageSize() {
        return this.imageSize;
    }

    public CollectionViewLayoutType getLayout() {
        // A missing layout defaults to VerticalList, so callers never get null here.
        return this.layout == null ? CollectionViewLayoutType.VerticalList : this.layout;
    }

    public Long getMediaId() {
        return this.mediaId;
    }

    public String getOutlet() {
        return this.outlet;
    }

    public Boolean getPageDots() {
        return this.pageDots;
    }

    public ArrayList<Long> getSlides() {
        return this.slides;
    }

    public Float getSpacing() {
        return this.spacing;
    }

    public String getText() {
        return this.text;
    }

    public PageItemType getType() {
        return this.type;
    }

    /**
     * Calculates and returns the corner dimension value used
     * for this PageItem on screen based on the specified PageType
     * and scroll mode. The result is cached after the first call.
     *
     * @param pageType The PageType containing this PageItem.
     * @return The "edgeDim" value for this PageItem as scaled to the current screen
     */
    public Float getScaledEdgeDim(PageType pageType) {
        // The value is computed only once. Later calls return the cached result even when given a
        // different pageType, and with a null edgeDim every call returns null.
        if ((this.scaledEdgeDim == null) && (this.edgeDim != null)) {
            float ratio = 1.0f;
            /* get the scaling ratio */
            int pageWidth = pageType.getWidth();
            int pageHeight = pageType.getHeight();
            switch (getScrollMode()) {
                case Horizontal:
                    // Horizontal scrolling scales by width alone: an item 540 wide on a page type
                    // 1080 wide gives a ratio of 0.5, so an edgeDim of 20 becomes 10.
                    ratio = (float) ((double) getWidth() / pageWidth);
                    break;
                case Vertical:
                    // Vertical scrolling uses the height ratio in the same way.
                    ratio = (float) ((double) getHeight() / pageHeight);
                    break;
                default:
                    // Any other mode takes the smaller ratio: width 540/1080 = 0.5 and height
                    // 300/400 = 0.75 give 0.5.
                    ratio = (float) Math.min((double) getWidth() / pageWidth, (double) getHeight() / pageHeight);
                    break;
            }
            /* calculate & store the value */
            this.scaledEdgeDim = this.edgeDim * ratio;
        }
        return this.scaledEdgeDim;
    }
}
