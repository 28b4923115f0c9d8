/*
 * Base view model that runs doInBackground on the AsyncTask thread pool and publishes loading
 * state, the response, progress and errors through LiveData. Callers register through one of the
 * observe overloads, then call execute, which sets loading true and starts a task. The task posts
 * the response or an exception back on the main thread, and publishProgress forwards intermediate
 * values while a task is held in mTask.
 */
package app.lifecycle

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

abstract class AsyncTaskViewModel<PROGRESS, RESPONSE>(application: Application) : ErrorHandlerViewModel(application) {

    private class Task<PROGRESS, RESPONSE>(viewModel: AsyncTaskViewModel<PROGRESS, RESPONSE>) : AsyncTask<Void, PROGRESS, RESPONSE>() {
        /**
         * Held weakly so a running task does not keep a cleared view model alive; if it has been
         * collected, results are dropped.
         */
        private val viewModelRef = WeakReference(viewModel)
        private var succeeded = false
        private var error: Exception? = null

        override fun doInBackground(vararg params: Void?): RESPONSE? {
            return try {
                // With the view model gone this yields null yet still counts as success.
                val response = viewModelRef.get()?.doInBackground()
                succeeded = true
                response
            } catch (e: Exception) {
                // Runs on the worker thread, so the error is kept and reported on the main thread
                // in onPostExecute.
                error = e
                succeeded = false
                null
            }
        }

        override fun onPostExecute(response: RESPONSE?) {
            super.onPostExecute(response)
            // A failed run reports its error here, so no response is posted and mTask is
            // left set.
            if (!succeeded) {
                val e = error
                viewModelRef.get()?.run {
                    if (e != null) setException(e)
                    mIsLoadingLiveData.value = false
                }
            }
            if (succeeded) {
                viewModelRef.get()?.run {
                    mServiceCallLiveData.value = response
                    mIsLoadingLiveData.value = false
                    mTask = null
                }
            }
        }

        override fun onProgressUpdate(vararg values: PROGRESS) {
            super.onProgressUpdate(*values)
            // Only the first published value reaches the LiveData.
            if (values.isNotEmpty()) {
                viewModelRef.get()?.mProgressLiveData?.value = values[0]
            }
        }

        fun publishProgressValue(value: PROGRESS) {
            publishProgress(value)
        }
    }

    /**
     * The task whose results and progress are currently accepted; cleared on success and in
     * onCleared.
     */
    private var mTask: Task<PROGRESS, RESPONSE>? = null

    private val mServiceCallLiveData = MutableLiveData<RESPONSE>()
    private val mIsLoadingLiveData = MutableLiveData<Boolean>()
    private val mProgressLiveData = MutableLiveData<PROGRESS>()

    private var mObserver: ServiceCallObserver<RESPONSE>? = null
    private var mProgressObserver: ProgressServiceCallObserver<PROGRESS, RESPONSE>? = null

    abstract fun doInBackground(): RESPONSE

    /**
     * Each call cancels the previous task, starts a new one and replaces mTask.
     */
    fun execute() {
        // AsyncTask calls onCancelled rather than onPostExecute for a cancelled task, so a
        // superseded task cannot overwrite the newer result.
        mTask?.cancel(true)
        // Setting LiveData value requires the main thread, so execute must be called there.
        mIsLoadingLiveData.value = true
        val task = Task(this)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        mTask = task
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: ServiceCallObserver<RESPONSE>): AsyncTaskViewModel<PROGRESS, RESPONSE> {
        observeException(lifecycleOwner, observer)
        this.mObserver = observer
        // The lambdas read mObserver when they fire, so a later observe call redirects delivery to
        // the newest observer; a null loading value is reported as false.
        mIsLoadingLiveData.observe(lifecycleOwner, Observer {
            mObserver?.onLoadingChanged(it ?: false)
        })
        mServiceCallLiveData.observe(lifecycleOwner, Observer {
            this.mObserver?.onResponse(it)
        })
        return this
    }

    override fun onCleared() {
        mTask?.cancel(true)
        mTask = null
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: ProgressServiceCallObserver<PROGRESS, RESPONSE>): AsyncTaskViewModel<PROGRESS, RESPONSE> {
        // Registers the response, loading and exception streams first, then adds the progress
        // stream.
        observe(lifecycleOwner, observer as ServiceCallObserver<RESPONSE>)
        this.mProgressObserver = observer
        mProgressLiveData.observe(lifecycleOwner, Observer { nextProgress ->
            mProgressObserver?.onProgressUpdate(nextProgress)
        })
        return this
    }

    fun publishProgress(progress: PROGRESS) {
        // Ignored when no task is held, for example after a successful run has cleared mTask.
        mTask?.publishProgressValue(progress)
    }
}
