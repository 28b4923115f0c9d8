/*
 * Favorites contract: a Trackable2 item that also supplies its title.
 */
package app.course.model;

/**
 * An item the user can add to the favorites, shown there by its title.
 */
public interface FavoriteItem extends Trackable2 {

    String getTitle();

}
