/*
 * Extends Layout with the scroll behaviour of a container item: a scroll mode, an optional offset
 * and a script, all read from JSON.
 */
package app.course.model;

import com.pelneria.android.surge9.script.data.constant.PageItemContainerScrollMode;
import com.pelneria.android.surge9.script.data.model.Script;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

public class ScrollingItem extends Layout {
    @JSONProperty
    public PageItemContainerScrollMode scrollMode;
    @JSONProperty
    public Integer scrollOffset;
    /**
     * Marked with the String variable type for JSON. Unlike the mode and the offset, it has a
     * getter but no setter.
     */
    @JSONProperty(type = JSONVariableType.String)
    public Script scrollScript;

    //region SETTERS
    public void setScrollMode(final PageItemContainerScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setScrollOffset(final Integer scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
    //endregion

    //region GETTERS
    public PageItemContainerScrollMode getScrollMode() {
        return scrollMode;
    }

    public Integer getScrollOffset() {
        return scrollOffset;
    }

    public Script getScrollScript() {
        return scrollScript;
    }
    //endregion
}
