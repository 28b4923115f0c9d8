/*
 * Enumerates entity kinds with integer codes; DEFAULT and getEnum both name Activity.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum EntityType implements EnumValue<EntityType, Integer> {

    Activity(1),
    @Deprecated  Course(2),
    FlashcardDeck(3),
    Tip(4),
    Resource(5),
    Primer(6),
    Journey(7),
    Competency(8),
    /**
     * Codes skip 9, so Checklist is 10 while its ordinal is 8, and ordinal() equals value minus
     * one only up to Competency.
     */
    Checklist(10)
    ;

    public final int value;

    EntityType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    public static final EntityType DEFAULT = Activity;

    @Override
    public EntityType getEnum() {
        return DEFAULT;
    }
}
