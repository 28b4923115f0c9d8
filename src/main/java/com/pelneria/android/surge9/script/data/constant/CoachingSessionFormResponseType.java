/*
 * Enumerates which response media a coaching session form accepts; each constant fixes three flags
 * for text, video and audio, readable through the fields or the accessor methods, with DEFAULT and
 * getEnum naming All.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum CoachingSessionFormResponseType implements EnumValue<CoachingSessionFormResponseType, Integer> {
    /**
     * All sets every flag, and each other constant sets exactly one, so Video allows only video.
     */
    All(1, true, true, true),
    Text(2,  true, false, false),
    Video(3,  false, true, false),
    Audio(4, false, false, true);

    public final int value;
    public static final CoachingSessionFormResponseType DEFAULT = All;

    public final boolean allowsText;
    public final boolean allowsVideo;
    public final boolean allowsAudio;

    /**
     * Arguments after value go in text, video, audio order, matching the three fields.
     */
    CoachingSessionFormResponseType(int value, boolean allowsText, boolean allowsVideo, boolean allowsAudio ){
        this.value = value;

        this.allowsText = allowsText;
        this.allowsVideo = allowsVideo;
        this.allowsAudio = allowsAudio;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public CoachingSessionFormResponseType getEnum() {
        return DEFAULT;
    }

    public boolean audioAllowed() {
        return allowsAudio;
    }

    public boolean textAllowed() {
        return allowsText;
    }

    public boolean videoAllowed() {
        return allowsVideo;
    }
}
