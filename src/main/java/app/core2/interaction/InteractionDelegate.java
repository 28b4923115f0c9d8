/*
 * Declares an empty interface; DragDropLayout keeps one as a field.
 */
package app.core2.interaction;

public interface InteractionDelegate {
}
