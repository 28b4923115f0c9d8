/*
 * Maps ShowcaseAccessType ordinals to case numbers: Public 1, Private 2, Organization 3. The
 * static block runs once when the class is initialised, before any code can read the array.
 */
package app.login;

import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType;

// Switch case indices for ShowcaseAccessType constants.
public final class ShowcaseAccessOrdinalMap {
    public static final int[] showcaseAccessOrdinals = new int[ShowcaseAccessType.values().length];

    static {
        showcaseAccessOrdinals[ShowcaseAccessType.Public.ordinal()] = 1;
        showcaseAccessOrdinals[ShowcaseAccessType.Private.ordinal()] = 2;
        showcaseAccessOrdinals[ShowcaseAccessType.Organization.ordinal()] = 3;
    }
}
