package app.course.model;

/**
 * Shared contract for objects exposing a numeric id and a display name.
 */
public interface Identifiable {

    //region GETTERS
    long getId();
    String getName();
    //endregion

}
