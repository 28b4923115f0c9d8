package data.db.base;

/**
 * Marks a stored record that goes through to a completed state (a submitted queue item, an earned
 * award).
 */
public interface Completable {
}
