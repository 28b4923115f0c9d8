/*
 * Lists kinds of frame source; each ordinal forms the top half of Frame cache keys, so reordering
 * the constants changes keys.
 */
package app.anim.frames;

public enum SourceType {
    Asset,
    Drawable,
    Raw,
    Color,
    LocalFile;
}
