package com.pelneria.android.surge9.content.constant

import app.mapping.completion.MessageDisplay

/** Error codes with a message string "message_<code>"; each says how its message is shown. */
enum class ErrorCode(val displayType: MessageDisplay) {
    /** No internet connection to download a showcase. */
    B017(MessageDisplay.Dialog),
    /** No internet connection to download a resource. */
    B040(MessageDisplay.Dialog),
    /** The user has expired. */
    B051(MessageDisplay.Dialog)
}
