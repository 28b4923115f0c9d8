/*
 * Callback an activity implements to learn that a quiz screen started.
 */
package com.pelneria.android.surge9.core.ui

/** An activity told when a quiz screen starts. */
interface QuizHost {
    fun onQuizStarted()
}
