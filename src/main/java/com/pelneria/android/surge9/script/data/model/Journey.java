/*
 * Journey of steps read from JSON, with sticky, adaptive, hidden-icon and adaptive-reset flags
 * plus an optional profiler. The adaptive checks build on each other: isAdaptiveEnabled needs an
 * active profiler and adaptive set to true. isAllowAdaptiveReset needs that as well as
 * allowAdaptiveReset set to true. An absent flag counts as false in each check.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.course.model.JourneyStep;
import com.pelneria.android.surge9.script.data.constant.EntityType;

import java.util.ArrayList;

public class Journey {

    @JSONProperty
    public Boolean sticky;

    @JSONProperty
    public Boolean adaptive;

    @JSONProperty(useDefault = true)
    public ArrayList<JourneyStep> steps;

    @JSONProperty(type = JSONVariableType.Object)
    public Profiler profiler;

    @JSONProperty
    public Boolean hideIcons;

    @JSONProperty
    public Boolean allowAdaptiveReset;

    /**
     * A profiler whose entity id is null is treated as absent, so it also switches off adaptive
     * mode.
     */
    public Profiler getActiveProfiler() {
        return profiler == null || profiler.getEntityId() == null ? null : profiler;
    }

    public ArrayList<JourneyStep> getSteps() {
        return steps;
    }

    public boolean isAdaptiveEnabled() {
        return getActiveProfiler() != null
                && adaptive != null
                && adaptive;
    }

    public boolean isAllowAdaptiveReset(){
        return isAdaptiveEnabled()
        && allowAdaptiveReset != null
        && allowAdaptiveReset;
    }

    public boolean isHideIcons() {
        return hideIcons == null ? false : hideIcons;
    }

    /** The id of the step that opens the given activity (quiz), or null when no step does. */
    public Long findStepIdForActivity(long activityId) {
        // A null step list yields null. Otherwise the first Activity step whose entity id matches
        // wins.
        if (steps != null) {
            for (JourneyStep step : steps) {
                if (step.entityType == EntityType.Activity && step.entityId == activityId) return step.id;
            }
        }
        return null;
    }

    /**
     * An absent flag reads as false.
     */
    public boolean isSticky() {
        return sticky == null ? false : sticky;
    }
}
