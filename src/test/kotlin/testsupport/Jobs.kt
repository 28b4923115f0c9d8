package testsupport

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Runs what the app handed to the job scheduler as the system would. Robolectric's scheduler keeps
 * the job (its service and extras) but drops a JobIntentService's work intent, so the caller gives it.
 */
object Jobs {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val scheduler get() = context.getSystemService(JobScheduler::class.java)

    fun pending(jobId: Int): JobInfo? = scheduler.getPendingJob(jobId)

    /** Takes the job [jobId] off the scheduler and runs its JobIntentService work on [intent]. */
    fun runWork(jobId: Int, intent: Intent = Intent()) {
        val job = pending(jobId)
        assertNotNull("job $jobId enqueued", job)
        scheduler.cancel(jobId)
        val service = Robolectric.buildService(Class.forName(job!!.service.className) as Class<android.app.Service>).create().get()
        service.javaClass.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
        ShadowLooper.idleMainLooper()
    }

    /** Starts the JobService of job [jobId] with the extras it was scheduled with. */
    fun start(jobId: Int): JobService {
        val job = pending(jobId)
        assertNotNull("job $jobId scheduled", job)
        val service = Robolectric.buildService(Class.forName(job!!.service.className) as Class<android.app.Service>).create().get() as JobService
        service.onStartJob(JobParameters(null, "", jobId, job.extras, null, null, 0, false, false, false, null, null, null))
        ShadowLooper.idleMainLooper()
        return service
    }

    /** Idles the main looper, giving background threads time, until [done] holds (at most 10 s). */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(50)
        }
    }
}
