/*
 * Declares Tag, the empty root interface that IconTag and LabelTag extend.
 */
package app.marker

interface Tag
