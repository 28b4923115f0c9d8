/*
 * Loads coaching-session progress for the fragment's activity id and a quiz id, then copies the
 * result into the fragment's cache. onCreateLoader needs args holding "quizId". onLoadFinished
 * clears the cache's map and list, refills both with the Identifiable items, passes all items to
 * the cache and shows the content even when there is no cache.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.course.model.Identifiable
import app.util.multimap.DualKeyTable

class QuizLoaderCallbacks(private val fragment: CoachingSessionProgressFragment) : LoaderManager.LoaderCallbacks<CoachingSessionProgressFragment.ProgressResult?> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<CoachingSessionProgressFragment.ProgressResult?> {
        val context = fragment.context!!
        val activityId = fragment.entityId
        val quizId = args!!.getLong("quizId")
        return CoachingSessionProgressFragment.ProgressLoader(context, activityId, quizId)
    }

    override fun onLoadFinished(loader: Loader<CoachingSessionProgressFragment.ProgressResult?>, data: CoachingSessionProgressFragment.ProgressResult?) {
        val cache = fragment.cache
        cache?.let {
            it.progressMap.clear()
            it.items.clear()

            // Falls back to the existing table, then to a new empty one, when the result or its
            // table is null.
            it.table = data?.table ?: it.table ?: DualKeyTable<Long, Int, Int>()

            data?.items?.forEach {
                if (it is Identifiable) {
                    cache.progressMap.put(it.id, it)
                    cache.items.add(it)
                }
            }

            it.setItems(data?.items, true)
        }

        fragment.setContentShown(true)
    }

    override fun onLoaderReset(loader: Loader<CoachingSessionProgressFragment.ProgressResult?>) {
    }
}
