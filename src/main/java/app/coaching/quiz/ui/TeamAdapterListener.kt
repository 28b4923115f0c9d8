package app.coaching.quiz.ui

import zoom.image.ZoomCallback

/**
 * Holds the question fragment as the target of the ZoomCallback.
 */
class TeamAdapterListener(private val fragment: QuizQuestionFragment) : ZoomCallback
