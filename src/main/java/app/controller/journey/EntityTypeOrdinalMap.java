/*
 * Holds three lookup tables, filled once when the class is first initialised, that turn an enum
 * constant's ordinal into a case number starting at 1. Two tables cover EntityType with identical
 * values and one covers MediaType. Any constant not assigned reads 0, because Java zero-fills new
 * int arrays.
 */
package app.controller.journey;

import com.pelneria.android.surge9.script.data.constant.EntityType;
import com.pelneria.android.surge9.script.data.constant.MediaType;

// Switch case indices for EntityType and MediaType constants.
public final class EntityTypeOrdinalMap {
    public static final int[] entityTypeOrdinals = new int[EntityType.values().length];
    /**
     * Assigned in the static block rather than inline, where it gets the same six EntityType
     * numbers as entityTypeOrdinals, so for example Checklist reads 6 in both.
     */
    public static final int[] entityTypeOrdinalsAlt;
    public static final int[] mediaTypeOrdinals;

    static {
        entityTypeOrdinals[EntityType.Activity.ordinal()] = 1;
        entityTypeOrdinals[EntityType.Course.ordinal()] = 2;
        entityTypeOrdinals[EntityType.FlashcardDeck.ordinal()] = 3;
        entityTypeOrdinals[EntityType.Resource.ordinal()] = 4;
        entityTypeOrdinals[EntityType.Primer.ordinal()] = 5;
        entityTypeOrdinals[EntityType.Checklist.ordinal()] = 6;
        entityTypeOrdinalsAlt = new int[EntityType.values().length];
        entityTypeOrdinalsAlt[EntityType.Activity.ordinal()] = 1;
        entityTypeOrdinalsAlt[EntityType.Course.ordinal()] = 2;
        entityTypeOrdinalsAlt[EntityType.FlashcardDeck.ordinal()] = 3;
        entityTypeOrdinalsAlt[EntityType.Resource.ordinal()] = 4;
        entityTypeOrdinalsAlt[EntityType.Primer.ordinal()] = 5;
        entityTypeOrdinalsAlt[EntityType.Checklist.ordinal()] = 6;
        // Sized from MediaType.values(), so every MediaType ordinal is a valid index, but only
        // Mentor, Interactive and Web get 1 to 3.
        mediaTypeOrdinals = new int[MediaType.values().length];
        mediaTypeOrdinals[MediaType.Mentor.ordinal()] = 1;
        mediaTypeOrdinals[MediaType.Interactive.ordinal()] = 2;
        mediaTypeOrdinals[MediaType.Web.ordinal()] = 3;
    }
}
