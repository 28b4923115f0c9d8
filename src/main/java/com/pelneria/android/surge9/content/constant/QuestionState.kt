/*
 * Plain enum: a question is in progress, completed or force quit.
 */
package com.pelneria.android.surge9.content.constant

/** State of a question being answered. */
enum class QuestionState {
    InProgress,
    Completed,
    ForceQuit
}
