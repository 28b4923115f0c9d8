package app.coaching.quiz.ui

import androidx.lifecycle.Observer

/**
 * Refreshes the adapter item whose progress status changed.
 */
internal class ResultObserver<T>(val target: QuizAdapter, id: Int) : Observer<T> {

    /**
     * Values that are null or carry no item are ignored; otherwise only the changed row is
     * redrawn, not the whole list.
     */
    override fun onChanged(value: T) {
        (value as QuizAdapter.EntityProgressStatusItem?)?.let {
            target.notifyItemChanged(it.position)
        }
    }
}
