/*
 * Relays a load's lifecycle to a ProgressHost: the loading flag sets whether its progress
 * container shows content, success goes to ProgressHost.onLoaded, and failure writes a common
 * error text into that container.
 */
package app.coaching.quiz.ui

import app.lifecycle.ResponseHandler
import app.util.CompetencyDataLookup
import com.drarerio.android.widget.ProgressContainerView
import com.swissvbs.asco.reinforce.R

class ReflectionProgressCallback(private val hostFragment: ProgressHost) : ResponseHandler<Any> {

    override fun onLoaded(data: Any?) {
        ProgressHost.onLoaded(hostFragment)
    }

    override fun setLoading(loading: Boolean) {
        val progressContainer = hostFragment.requireView().findViewById<ProgressContainerView>(R.id.progressContainer)
        progressContainer.setContentShown(!loading)
    }

    override fun onException(e: Exception?) {
        val progressContainer = hostFragment.requireView().findViewById<ProgressContainerView>(R.id.progressContainer)
        // Every failure shows this same message; the exception is not read.
        val errorText = hostFragment.getText(R.string.message_common_error)
        CompetencyDataLookup.setText(progressContainer, errorText)
    }
}
