package app.course.model;

import app.quiz.model.Award;

import java.util.ArrayList;

/**
 * Collects awards and unlocked items that are waiting to be handled. hasPending reports whether
 * either list has entries, and getUnlockedItems returns the live list, so changes made to it
 * affect this object.
 */
public class PendingChanges {

    //region MEMBERS
    public final ArrayList<Award> pendingItems = new ArrayList<Award>();
    public final ArrayList<UnlockableItem<?>> pendingEvents = new ArrayList<UnlockableItem<?>>();
    //endregion

    public ArrayList<UnlockableItem<?>> getUnlockedItems() { return pendingEvents; }

    public boolean hasPending() {
        return pendingItems.size() > 0 || pendingEvents.size() > 0;
    }
}
