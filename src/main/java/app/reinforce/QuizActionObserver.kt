/*
 * When an Intent carrying a quiz id is observed, the home-page item for that quiz's type is bound
 * again with the store's items and the quiz.
 */
package app.reinforce

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import app.actions.ShowcaseStore

internal class QuizActionObserver<T>(private val fragment: ReinforceMainListFragment, private val context: Context)

    : Observer<T> {

    override fun onChanged(t: T) {
        @Suppress("NAME_SHADOWING") val t = t as Intent?
        if (t != null) {
            // A missing extra gives -1, which goes to getQuiz unchanged. Nothing is bound if no
            // quiz comes back.
            val selectedQuizId = t.getLongExtra("ACTION_EXTRA_QUIZ_ID", -1)
            val store = ShowcaseStore.getInstance(context)
            if (store != null) {
                val selectedQuiz = store.getQuiz(selectedQuizId)
                if (selectedQuiz != null) {
                    val homePageQuizViewItem = fragment.homePageQuizViewItemMap.get(selectedQuiz.type)
                    homePageQuizViewItem?.bind(store.items, selectedQuiz)
                }
            }
        }
    }
}
