/*
 * Declares a ZoomCallback that holds a QuizQuestionFragment and adds no members of its own.
 */
package app.coaching.quiz.ui

import zoom.image.ImageZoomHelper.ZoomCallback

class TeamAdapterListener(val fragment: QuizQuestionFragment) : ZoomCallback
