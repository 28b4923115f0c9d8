/*
 * Maps each h constant, by ordinal, to a case number from 1 to 3.
 */
package j;

public final class g {
    public static final int[] $SwitchMap$j$h = new int[h.values().length];

    static {
        $SwitchMap$j$h[h.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$j$h[h.PUBLICATION.ordinal()] = 2;
        $SwitchMap$j$h[h.NONE.ordinal()] = 3;
    }
}
