/*
 * JSON-mapped model of an action bound to a layout element. It holds the action kind, the entity
 * or page it targets, the transition, URL, media, quiz, duration and per-gesture scripts. The
 * annotated public fields are read from JSON. The getters return them unchanged, except
 * isFastLink, which turns a missing flag into false.
 */
package com.pelneria.android.surge9.script.data.model;

import com.pelneria.android.surge9.script.data.constant.CollectionViewActionType;
import com.pelneria.android.surge9.script.data.constant.EntityType;
import com.pelneria.android.surge9.script.data.constant.TransitionType;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.course.model.Layout;

public class Action extends Layout {
    /**
     * The annotation marks action as non-nullable with useDefault, while the other fields stay
     * plain nullable mappings.
     */
    @JSONProperty(isNullable = false, useDefault = true)
    public CollectionViewActionType action;
    @JSONProperty(useDefault = true)
    public EntityType entityType;
    @JSONProperty
    public Long entityId;
    @JSONProperty
    public Long targetPageID;
    @JSONProperty
    public TransitionType transition;
    @JSONProperty
    public String url;
    /**
     * mediaDic and scripts are mapped as nested JSON objects rather than plain values.
     */
    @JSONProperty(type = JSONVariableType.Object)
    public Resource mediaDic;
    @JSONProperty
    public Long quizId;
    @JSONProperty
    public Integer duration;
    @JSONProperty
    public Boolean fastLink;
    @JSONProperty(type = JSONVariableType.Object)
    public ActionScript scripts;

    public CollectionViewActionType getAction() {
        return action;
    }

    public Long getEntityId() {
        return entityId;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public Resource getMediaDic() {
        return mediaDic;
    }

    public Long getQuizId() {
        return quizId;
    }

    public ActionScript getScripts() {
        return scripts;
    }

    /**
     * The field is spelled targetPageID, while this getter uses "Id".
     */
    public Long getTargetPageId() {
        return targetPageID;
    }

    public TransitionType getTransition() {
        return transition;
    }

    public String getUrl() {
        return url;
    }

    /**
     * An absent Boolean stays null, and unboxing it directly would throw NullPointerException, so
     * null reads as false.
     */
    public boolean isFastLink() {
        return fastLink == null ? false : fastLink;
    }
}
