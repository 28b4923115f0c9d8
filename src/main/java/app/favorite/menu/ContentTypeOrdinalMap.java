/*
 * Maps each ItemKind ordinal to a case number from 1 to 8, filled once at class initialisation.
 * Unknown is listed explicitly and reads 8, so only constants left out of the static block read 0.
 */
package app.favorite.menu;

import app.content.kind.ItemKind;

// Switch case indices for ItemKind constants.
public final class ContentTypeOrdinalMap {
    public static final int[] itemKindOrdinals = new int[ItemKind.values().length];

    static {
        itemKindOrdinals[ItemKind.Activity.ordinal()] = 1;
        itemKindOrdinals[ItemKind.Tip.ordinal()] = 2;
        itemKindOrdinals[ItemKind.Course.ordinal()] = 3;
        itemKindOrdinals[ItemKind.Primer.ordinal()] = 4;
        itemKindOrdinals[ItemKind.Resource.ordinal()] = 5;
        itemKindOrdinals[ItemKind.FlashcardDeck.ordinal()] = 6;
        itemKindOrdinals[ItemKind.Checklist.ordinal()] = 7;
        itemKindOrdinals[ItemKind.Unknown.ordinal()] = 8;
    }
}
