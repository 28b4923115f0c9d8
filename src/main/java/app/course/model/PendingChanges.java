package app.course.model;

import app.client.player.core.course.data.model.quiz.QuizAward;

import java.util.ArrayList;

/**
 * Collects quiz awards and unlock events not yet handled.
 */
public class PendingChanges {

    //region MEMBERS
    public final ArrayList<QuizAward> pendingItems = new ArrayList<QuizAward>();
    public final ArrayList<UnlockableItem<?>> pendingEvents = new ArrayList<UnlockableItem<?>>();
    //endregion

    public boolean hasPending() {
        return pendingItems.size() > 0 || pendingEvents.size() > 0;
    }
}
