/*
 * Declares LabelTag, a marker extending Tag with no members; ExtendedLabelTag builds on it.
 */
package app.marker

interface LabelTag : Tag
