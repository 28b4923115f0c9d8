/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package app.cache.learning.showcase;

public interface ShowcaseMarker {
}
