/*
 * Describes an entry of a mixed list by id, title, list type and icon, and supplies the ranking
 * and sorting used to order such entries. ListItemComparator picks one of three orderings by its
 * sort key and reverses the result when ascending is false.
 */
package app.course.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public interface ListItem {

    public long getId();

    public String getTitle();

    public ListItemType getListType();

    public int getListIconResource();

    /**
     * Enumeration to track different ListItems types
     */
    public enum ListItemType {
        //----- Entity types:
        Searchable,
        Primer,
        Course,
        FlashcardDeck,
        Checklist;

        public final int rank;

        private ListItemType() {
            // rank is the declaration position: Searchable 0, Primer 1, Course 2, FlashcardDeck 3,
            // Checklist 4. Reordering the constants therefore changes every sort that uses rank.
            this.rank = this.ordinal();
        }
    }

    /**
     * Comparator for ListItems by the chosen sort key:
     * NAME compares titles, then types;
     * TYPE compares types, then titles;
     * UNIQUE compares types, then ids.
     */
    public static class ListItemComparator implements Comparator<ListItem> {

        public boolean ascending;

        public enum SortKey {NAME, TYPE, UNIQUE}

        public SortKey sortKey;

        public ListItemComparator(SortKey sortKey, boolean ascending) {
            this.ascending = ascending;
            this.sortKey = sortKey;
        }

        public final int compareByTitle(ListItem a, ListItem b) {
            // Titles compare by English collation rules rather than raw character codes, and a new
            // Collator is obtained on each call.
            return Collator.getInstance(Locale.ENGLISH).compare(a.getTitle(), b.getTitle());
        }

        public final int compareByType(ListItem a, ListItem b) {
            // Subtracts a's rank from b's, so higher ranks come first. Comparing a Checklist (4)
            // with a Primer (1) gives 1 - 4 = -3, which places Checklist before Primer.
            return b.getListType().rank - a.getListType().rank;
        }

        @Override
        public int compare(ListItem a, ListItem b) {
            int result = 0;

            switch (this.sortKey) {
                case NAME:
                    result = this.compareByTitle(a, b);
                    if (result == 0) {
                        result = this.compareByType(a, b);
                    }
                    break;
                case TYPE:
                    result = this.compareByType(a, b);
                    if (result == 0) {
                        result = this.compareByTitle(a, b);
                    }
                    break;
                case UNIQUE:
                    int rankA = a.getListType().rank;
                    int rankB = b.getListType().rank;
                    if (rankA == rankB)
                        result = Long.compare(a.getId(), b.getId());
                    else
                        result = Integer.compare(rankA, rankB);
                    break;
            }

            // Descending order negates whichever result the chosen key produced.
            return this.ascending ? result : result * -1;
        }
    }
}
