/*
 * Enumerates content item kinds, each with an integer code, and supplies a null-tolerant
 * comparator that sorts kinds by that code from highest to lowest.
 */
package app.content.kind;

public enum ItemKind {
    Unknown(0),
    Resource(1),
    @Deprecated
    Course(2),
    Primer(3),
    FlashcardDeck(4),
    Activity(5),
    Tip(6),
    Checklist(7),
    ;

    public int code;

    private ItemKind(int code) {
        this.code = code;
    }

    // Orders kinds by descending code; null kinds come first.
    public static int compareKinds(ItemKind kind1, ItemKind kind2) {
        if (kind1 == null && kind2 == null) {
            return 0;
        }

        if (kind1 == null) {
            // kind2 is higher
            return -1;
        }

        if (kind2 == null) {
            return 1;
        }

        // The arguments are swapped to reverse the order: Tip (6) against Resource (1) gives
        // compare(1, 6) = -1, so Tip sorts first.
        return Integer.compare(kind2.code, kind1.code);
    }
}
