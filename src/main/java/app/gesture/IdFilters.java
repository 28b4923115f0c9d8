/*
 * Holds one shared, mutable static list of IdFilter callbacks, each deciding whether to accept a
 * numeric id.
 */
package app.gesture;

import java.util.ArrayList;

public final class IdFilters {

    public static final ArrayList<IdFilter> listeners;

    static {
        new ArrayList<IdFilter>();
        listeners = new ArrayList<IdFilter>();
    }

    public interface IdFilter {
        public boolean accept(long id);
    }
}
