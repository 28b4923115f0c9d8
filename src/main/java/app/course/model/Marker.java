package app.course.model;

/**
 * An interface implemented by objects that should be considered as
 * semantic markers for content elements contained in a page.
 *
 */
public interface Marker
{

}
