/*
 * Holds a profiler read from JSON: its title, entity id, description, ad hoc text, three enum
 * settings (duration, entity type and time unit) and a list of competency counts. CompetencyCount
 * pairs a competency id with a pass count. Neither class is Parcelable, and the getters cover only
 * some fields and return them as stored.
 */
package com.pelneria.android.surge9.script.data.model;

import com.pelneria.android.surge9.script.data.constant.EntityType;
import com.pelneria.android.surge9.script.data.constant.JourneyStepDurationType;
import com.pelneria.android.surge9.script.data.constant.TimeUnitType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class Profiler {

    /**
     * One competency's id and the number of passes counted for it; both are primitives, so a new
     * instance starts with 0 for each.
     */
    public static class CompetencyCount {

        @JSONProperty(useDefault = true)
        public long competencyId;

        @JSONProperty(useDefault = true)
        public int passCount;

        public CompetencyCount() {
        }

        public long getCompetencyId() {
            return competencyId;
        }

        public int getPassCount() {
            return passCount;
        }
    }

    @JSONProperty
    public String title;

    @JSONProperty
    public Long entityId;

    @JSONProperty
    public String description;

    @JSONProperty(useDefault = true)
    public JourneyStepDurationType duration;

    @JSONProperty(useDefault = true)
    public EntityType entityType;

    @JSONProperty(useDefault = true)
    public TimeUnitType unitType;

    @JSONProperty
    public String adHocText;

    @JSONProperty
    public ArrayList<CompetencyCount> compentecyCounts;

    public Profiler() {
    }

    public ArrayList<CompetencyCount> getCompentecyCounts() {
        return compentecyCounts;
    }

    public String getDescription() {
        return description;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getTitle() {
        return title;
    }
}
