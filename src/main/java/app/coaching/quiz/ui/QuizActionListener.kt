/*
 * Runs one of thirteen quiz actions on each click, chosen by actionId (0 to 12); owner is cast to
 * QuizQuestionFragment every time, so any other owner throws ClassCastException. Done, next and
 * previous go to the parent fragment, and are dropped without error when the parent does not
 * implement QuestionAnswerCallbacks. The other actions read selection state from the children of
 * quiz_choices or text from text_question_input, then pass the result to a fragment method. Any
 * other actionId throws.
 */
package app.coaching.quiz.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.coaching.quiz.ui.QuizQuestionFragment
import app.quiz.model.QuizAnswer2 as QuizAnswer
import com.swissvbs.asco.reinforce.R
import com.pelneria.android.surge9.script.data.constant.QuizQuestionType

// actionId selects which of the fragment's click actions this listener performs
class QuizActionListener(
        @JvmField val actionId: Int,
        @JvmField val owner: Any) : View.OnClickListener {
    /**
     * The clicked view is used only by cases 11 and 12, which treat it as the tapped choice row.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            // Done is skipped without error when the parent fragment is null or does not implement
            // the callbacks.
            0 -> ((owner as QuizQuestionFragment).parentFragment as? QuizQuestionFragment.QuestionAnswerCallbacks)?.onDonePressed()
            // Next passes the fragment's currentQuestionNumber as read at click time; previous, in
            // case 8, does the same.
            1 -> ((owner as QuizQuestionFragment).parentFragment as? QuizQuestionFragment.QuestionAnswerCallbacks)?.onNextPressed((owner as QuizQuestionFragment).currentQuestionNumber)
            2 -> {
                // Despite its name, the list collects every selected answer, right or wrong. With
                // no view or no choices it stays empty, and the feedback still runs.
                val correct = mutableListOf<QuizAnswer>()
                (owner as QuizQuestionFragment).view?.findViewById<ViewGroup>(R.id.quiz_choices)?.let { layout ->
                    for (i in 0 until layout.childCount) {
                        // Each child must be a ViewGroup or this cast throws; the tag is cast to
                        // QuizAnswer only for selected children.
                        val choiceView = layout.getChildAt(i) as ViewGroup
                        val choiceIcon = (owner as QuizQuestionFragment).getChoiceView(choiceView)

                        if (choiceIcon?.isSelected == true) {
                            correct.add(choiceView.tag as QuizAnswer)
                        }
                    }
                }

                (owner as QuizQuestionFragment).showMultiSelectFeedbackAction(correct)
            }

            3 -> {
                // Selected ends as the first selected choice that is correct, or else the last
                // selected one. For example, a wrong B then a correct D gives D. It is null if
                // nothing is selected.
                var correct = false
                var selected: QuizAnswer? = null
                (owner as QuizQuestionFragment).view?.findViewById<ViewGroup>(R.id.quiz_choices)?.let { layout ->
                    for (i in 0 until layout.childCount) {
                        val choiceView = layout.getChildAt(i) as ViewGroup
                        val answer = choiceView.tag as QuizAnswer

                        // After a correct answer is found, later choices are not checked, though
                        // their tags are still cast at the line above.
                        if (!correct) {
                            val choiceIcon = (owner as QuizQuestionFragment).getChoiceView(choiceView)
                            if (choiceIcon?.isSelected == true) {
                                selected = answer
                                if (answer.isCorrect()) {
                                    correct = true
                                }
                            }
                        }
                    }
                }

                (owner as QuizQuestionFragment).showSingleSelectFeedbackAction(selected)
            }

            4 -> {
                // Empty input leaves answer null rather than an empty string; cases 5 and 6 repeat
                // this pattern.
                var answer: String? = null
                (owner as QuizQuestionFragment).view?.findViewById<EditText>(R.id.text_question_input)?.text?.let { answerText ->
                    if (!answerText.isEmpty()) {
                        answer = answerText.toString()
                    }
                }

                (owner as QuizQuestionFragment).getReflectionFileResponse(answer,
                        (owner as QuizQuestionFragment).reflectionFileResponse,
                        (owner as QuizQuestionFragment).reflectionResponseIsAudio)
            }
            5 -> {
                // Resubmits the text, file and audio flag from savedResponse, with the currently
                // typed text as the last argument.
                val responseText = (owner as QuizQuestionFragment).savedResponse.getResponseText()
                val responseFile = (owner as QuizQuestionFragment).savedResponse.getResponseFile()
                val responseIsAudio = (owner as QuizQuestionFragment).savedResponse.getResponseIsAudio()
                var answer: String? = null
                (owner as QuizQuestionFragment).view?.findViewById<EditText>(R.id.text_question_input)?.text?.let { answerText ->
                    if (!answerText.isEmpty()) {
                        answer = answerText.toString()
                    }
                }

                (owner as QuizQuestionFragment).submitReflectionResponse(responseText, responseFile, responseIsAudio, answer)
            }
            6 -> {
                // Submits the typed text with the fragment's current file and audio flag, and null
                // as the fourth argument, unlike case 5.
                var answer: String? = null
                (owner as QuizQuestionFragment).view?.findViewById<EditText>(R.id.text_question_input)?.text?.let { answerText ->
                    if (!answerText.isEmpty()) {
                        answer = answerText.toString()
                    }
                }

                (owner as QuizQuestionFragment).submitReflectionResponse(answer,
                        (owner as QuizQuestionFragment).reflectionFileResponse,
                        (owner as QuizQuestionFragment).reflectionResponseIsAudio,
                        null)
            }
            7 -> (owner as QuizQuestionFragment).showNextQuestionAction()
            8 -> ((owner as QuizQuestionFragment).parentFragment as? QuizQuestionFragment.QuestionAnswerCallbacks)?.onPreviousPressed((owner as QuizQuestionFragment).currentQuestionNumber)
            // Uses correctness, drag-drop state and feedback script already held by the fragment;
            // nothing is read from the views.
            9 -> (owner as QuizQuestionFragment).showInteractiveFeedback((owner as QuizQuestionFragment).interactiveAnswerCorrect, (owner as QuizQuestionFragment).dragDropState, (owner as QuizQuestionFragment).feedbackScript)
            10 -> {
                // Only OpenEnded and LearnerScored questions submit here; any other type does
                // nothing.
                when ((owner as QuizQuestionFragment).question.getType()) {
                    QuizQuestionType.OpenEnded -> (owner as QuizQuestionFragment).submitTextAnswer((owner as QuizQuestionFragment).view?.findViewById<EditText>(R.id.text_question_input)?.text.toString())
                    QuizQuestionType.LearnerScored -> (owner as QuizQuestionFragment).submitScoredAnswer((owner as QuizQuestionFragment).view?.findViewById<EditText>(R.id.text_question_input)?.text.toString())
                    else -> {}
                }
            }
            11 -> {
                // Toggle for multi select. Tapping a selected choice clears its icon, then hides
                // submit only if no choice is still selected. Tapping an unselected choice selects
                // it and shows submit.
                val choiceView = view as ViewGroup
                if ((owner as QuizQuestionFragment).getChoiceView(choiceView)?.isSelected == true) {
                    (owner as QuizQuestionFragment).getIcon(choiceView)?.isSelected = false

                    // Disable the submit button if nothing is checked
                    var checked = false
                    (owner as QuizQuestionFragment).view?.findViewById<ViewGroup>(R.id.quiz_choices)?.let { layout ->
                        for (i in 0 until layout.childCount) {
                            // The scan reads choice_icon directly and stops at the first selected
                            // icon it finds.
                            val choiceIcon = (layout.getChildAt(i) as ViewGroup).findViewById<View>(R.id.choice_icon)
                            if (choiceIcon?.isSelected == true) {
                                checked = true
                                break
                            }
                        }
                    }

                    if (!checked) {
                        (owner as QuizQuestionFragment).hideSubmitButton()
                    }
                } else {
                    (owner as QuizQuestionFragment).getIcon(choiceView)?.isSelected = true

                    // Enable the submit button
                    (owner as QuizQuestionFragment).showSubmitButton()
                }
            }
            // Single select: deselectAllChoices runs first, then the tapped row's icon is selected
            // and submit is shown.
            12 -> {
                (owner as QuizQuestionFragment).deselectAllChoices()
                (owner as QuizQuestionFragment).getIcon(view as ViewGroup)?.isSelected = true

                // Enable the submit button
                (owner as QuizQuestionFragment).showSubmitButton()
            }
            else -> throw NullPointerException()
        }
    }
}
