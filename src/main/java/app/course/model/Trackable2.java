/*
 * Defines what a trackable content item must expose: its id, name and kind, a visited flag and a
 * favorite icon. Checklist and LegacyCourse both implement it.
 */
package app.course.model;

import app.content.kind.ItemKind;

public interface Trackable2 {

    long getId();

    String getName();

    ItemKind getItemType();

    boolean isVisited();

    void setVisited(boolean visited);

    int getFavoriteIcon();

}
