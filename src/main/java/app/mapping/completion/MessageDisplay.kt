package app.mapping.completion

/**
 * An enumerator for the type of UI widgets that display a message.
 */
enum class MessageDisplay {
    /**
     * Dialog is a full screen view for prominent display of messages.
     */
    Dialog,
    /**
     * Snackbar is a horizontal bar that shows at the bottom of the screen with an optional action button.
     */
    Snackbar,
    /**
     * Toast displays as a transparent circular object in middle of the screen.
     */
    Toast,
    /**
     * The message is displayed immediately under the field that produces it.
     */
    Inline
}
