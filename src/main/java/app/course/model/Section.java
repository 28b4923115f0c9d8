/*
 * Models one page section from JSON, with a title, an item type, a background color, media and
 * alpha, and its page items and actions. getMediaIds gathers the media ids of the background and
 * the items, so callers can tell which media the section refers to.
 */
package app.course.model;

import com.pelneria.android.surge9.script.data.constant.ItemType;
import com.pelneria.android.surge9.script.data.model.Action;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.model.ScriptColor;

import net.rentarex.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Section {

    //region MEMBERS
    @JSONProperty
    public long id;
    @JSONProperty
    public String title;
    @JSONProperty(useDefault = true, isNullable = false)
    public ItemType type;
    @JSONProperty(type = JSONVariableType.String)
    public ScriptColor background;
    @JSONProperty
    public Long backgroundMediaId;
    @JSONProperty
    public Float backgroundAlpha;
    @JSONProperty
    public ArrayList<PageItem> items;
    @JSONProperty
    public ArrayList<Action> actions;
    //endregion

    //region PUBLIC
    public Set<Long> getMediaIds() {
        // The set removes duplicates: a background of 5 and items with media 5, 7 and none give
        // {5, 7}. A new set is built on each call.
        Set<Long> mediaIds = new HashSet<Long>();

        if (backgroundMediaId != null) {
            mediaIds.add(backgroundMediaId);
        }

        // Items are walked only when the list holds entries, and items without media are skipped.
        if (!CollectionUtils.isEmpty(items)) {
            for (PageItem item : items) {
                if (item.getMediaId() != null) {
                    mediaIds.add(item.getMediaId());
                }
            }
        }

        return mediaIds;
    }
    //endregion

    //region GETTERS
    public ArrayList<Action> getActions() {
        return actions;
    }

    public ScriptColor getBackground() {
        return background;
    }

    public Float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public Long getBackgroundMediaId() {
        return backgroundMediaId;
    }

    public ArrayList<PageItem> getItems() {
        return items;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ItemType getType() {
        return type;
    }
    //endregion
}
