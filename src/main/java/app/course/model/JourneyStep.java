/*
 * Describes one journey step as parsed from JSON: the target entity by id and type, a title,
 * description, icon and ad hoc text, category ids, and an expected completion measured with a
 * duration kind and a time unit. It is a plain data holder with getters only.
 */
package app.course.model;

import com.pelneria.android.surge9.script.data.constant.EntityType;
import com.pelneria.android.surge9.script.data.constant.JourneyStepDurationType;
import com.pelneria.android.surge9.script.data.constant.TimeUnitType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class JourneyStep {

    //region MEMBERS
    @JSONProperty
    public String adHocText;
    @JSONProperty
    public ArrayList<Long> categories;
    @JSONProperty
    public String description;
    @JSONProperty(useDefault = true)
    public JourneyStepDurationType duration = JourneyStepDurationType.DEFAULT;
    @JSONProperty
    public long entityId;
    @JSONProperty(useDefault = true)
    public EntityType entityType = EntityType.DEFAULT;
    @JSONProperty(useDefault = true)
    public int expectedCompletion;
    /**
     * Boxed so a missing icon stays null, while the primitive entityId and id fall back to 0.
     */
    @JSONProperty
    public Long iconId;
    @JSONProperty
    public long id;
    @JSONProperty
    public String title;
    @JSONProperty(useDefault = true)
    public TimeUnitType unitType = TimeUnitType.DEFAULT;
    //endregion

    //region GETTERS
    public String getAdHocText() {
        return adHocText;
    }

    public ArrayList<Long> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public JourneyStepDurationType getDuration() {
        return duration;
    }

    public long getEntityId() {
        return entityId;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public int getExpectedCompletion() {
        return expectedCompletion;
    }

    public Long getIconId() {
        return iconId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public TimeUnitType getUnitType() {
        return unitType;
    }
    //endregion
}
