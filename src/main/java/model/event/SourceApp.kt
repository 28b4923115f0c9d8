/*
 * Identifies the sending app by a number; only one app is listed.
 */
package model.event

enum class SourceApp(val value: Int) {
    Surge9(2);
}
