/*
 * Casts every emitted value to a nullable QuizResult and stores it in the fragment's
 * coachingSessionResult; a non-null value of another type throws ClassCastException.
 */
package app.coaching.quiz.ui

import androidx.lifecycle.Observer
import com.pelneria.android.surge9.content.model.entity.QuizResult

internal class ResultObserver2<T>(
    private val fragment: QuizDetailsFragment
) : Observer<T> {
    override fun onChanged(result: T) {
        fragment.coachingSessionResult = result as QuizResult?
    }
}
