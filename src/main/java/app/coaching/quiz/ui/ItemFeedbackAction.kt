/*
 * Shows the feedback dialog for the quiz, using the fragment's showcase id, in the fragment's
 * child fragment manager under the tag "FEEDBACK".
 */
package app.coaching.quiz.ui

import app.reinforce.FeedbackDialogs
import app.quiz.model.Quiz

class ItemFeedbackAction(private val quiz: Quiz, private val fragment: QuizDetailsFragment) : () -> Unit {
    override fun invoke() {
        FeedbackDialogs.newInstance(fragment.showcaseId,
                quiz).show(fragment.childFragmentManager, "FEEDBACK") }
    }
