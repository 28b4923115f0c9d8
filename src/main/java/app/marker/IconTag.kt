/*
 * Declares IconTag, a marker interface with no members that extends Tag.
 */
package app.marker

interface IconTag : Tag
