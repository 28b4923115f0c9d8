/*
 * Declares an empty interface with no methods to implement.
 */
package app.ui.text;

public interface ViewCallback {
}
