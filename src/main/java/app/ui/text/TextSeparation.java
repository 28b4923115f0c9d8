/*
 * Two-way choice between vertical and horizontal text separation.
 */
package app.ui.text;

public enum TextSeparation {
    SeparateVertical,
    SeparateHorizontal;
}
