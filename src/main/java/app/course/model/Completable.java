package app.course.model;

/**
 * An item the user can complete; it carries its own branding.
 */
public interface Completable extends Branded {
}
