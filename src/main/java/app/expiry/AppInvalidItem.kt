/*
 * Holds one queued event; type and showcase are fixed, while title and message can be set after
 * construction.
 */
package app.expiry

/**
 * One queued invalid-app event: its kind, the showcase it concerns (null when it concerns the
 * user or the session) and the title and message of its dialog.
 */
class AppInvalidItem(val type: AppInvalidType, val showcaseId: Long? = null, var message: CharSequence? = null) {
    var title: CharSequence? = null
}
