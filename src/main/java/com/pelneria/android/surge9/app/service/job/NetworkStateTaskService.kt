/*
 * Periodically checks connectivity through JobScheduler and, when online, starts media downloads
 * and the queued submission sync. scheduleNetworkJob registers a persisted periodic job with the
 * fixed id 0, so scheduling again replaces it. Each run goes through onStartJob to
 * checkNetworkState, which can also be called directly.
 */
package com.pelneria.android.surge9.app.service.job

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.propertymanager.app.QueueSubmissionIntentService

class NetworkStateTaskService : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        // checkNetworkState checks the connection itself before starting any work, rather than
        // relying only on the job's network constraint.
        checkNetworkState(this)
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }


    companion object {

        private val TAG = NetworkStateTaskService::class.java.simpleName

        fun checkNetworkState(context: Context) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing ConnectivityManager or no active network counts as offline.
            val isConnected = cm?.activeNetworkInfo?.isConnectedOrConnecting ?: false
            if (isConnected) {
                Log.i(TAG, "Network job is run.")

                //start downloading media files
                DownloadMediaIntentService.startDownloadAll(context)

                //start submission sync
                QueueSubmissionIntentService.enqueue(context, 2)

            } else
                Log.i(TAG, "There is no network connectivity.")
        }

        fun scheduleNetworkJob(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            val jobInfoBuilder = JobInfo.Builder(0, ComponentName(context, NetworkStateTaskService::class.java))
                .setPersisted(true)
                .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // The battery-not-low constraint exists only from API 26, so older devices skip
                // it.
                jobInfoBuilder.setRequiresBatteryNotLow(true)
            //use periodic scheduling with a flex interval on API 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A flex of 295000 within a 300000 period lets the job run anywhere from 5 seconds
                // into each five-minute period until its end.
                jobInfoBuilder
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING)
                    .setPeriodic(300000L, 295000L)
            } else {
                // Below API 24 the job accepts any network and uses the default flex.
                jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(300000L)
            }

            var jobInfo = jobInfoBuilder.build()

            // A missing JobScheduler is logged the same way as a failed schedule call.
            if (jobScheduler == null || jobScheduler.schedule(jobInfo) != JobScheduler.RESULT_SUCCESS)
                Log.e(TAG, "Cannot schedule job for network state.")
        }
    }

}
