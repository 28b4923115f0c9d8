/*
 * Declares ExtendedLabelTag, a marker interface with no members that extends LabelTag.
 */
package app.marker

interface ExtendedLabelTag : LabelTag
