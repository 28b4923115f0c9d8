/*
 * Runs one blocking sync of many cached tables for a single user and showcase. initialize checks
 * the session user and the network, then submits one earned-award task and one task per syncable
 * service to a new fixed pool, and waits for the pool to drain. SyncRunnableFactory builds each
 * task and gives it the ids and the pool. A task that hits an ApiException clears the shared
 * success flag and stops the pool, so initialize returns false. Calls are serialized on one lock,
 * and success is reset to true at the start of each call.
 */
package app.cache.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.cache.service.factory.SyncServiceFactory
import app.location.provider.SessionGuard
import app.core.SessionException
import app.net.error.ApiException
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object CacheInitializer {
    /**
     * Also used as the lock in initialize, so concurrent calls run one at a time.
     */
    private val logTag: String = CacheInitializer::class.java.simpleName

    /**
     * Shared by initialize and the tasks it starts; a task sets it to false on an ApiException,
     * and initialize returns it after the pool has ended.
     */
    private var success: Boolean = false

    /**
     * Returns false when there is no active or connecting network, when the wait is interrupted,
     * or when a sync task hit an ApiException; otherwise it returns true, even when an id is not
     * positive and nothing is synced.
     */
    fun initialize(context: Context, mobileUserId: Long, showcaseId: Long): Boolean {
        synchronized(logTag) {
            // Reset on every call so the previous call's result does not carry over.
            success = true
            try {
                SessionGuard.ensureSameUser(mobileUserId)
                // ensure internet access
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val activeNetworkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
                // A network that is still connecting counts as available; with no
                // ConnectivityManager the info is null and the call returns false.
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
                    success = false
                    return success
                }
                // only sync when both ids are set
                if (showcaseId > 0 && mobileUserId > 0) {
                    // The pool has twice as many threads as cores, e.g. 8 threads on 4 cores for
                    // the 19 tasks below, so the extra tasks queue until a thread frees; a new
                    // pool is made on each call.
                    val executorService: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2)
                    val factory: SyncRunnableFactory = SyncRunnableFactory(mobileUserId, showcaseId, executorService)
                    // Built directly rather than through getRunnable; its run reads the ids and
                    // the pool back from the factory it holds.
                    executorService.submit(EarnedAwardRunnable(factory, context, context))
                    executorService.submit(factory.getRunnable(PrimerSlideService(context)))
                    executorService.submit(factory.getRunnable(CourseSlideViewedStatusService(context)))
                    executorService.submit(factory.getRunnable(FirstTimePrimerSlideService(context)))
                    executorService.submit(factory.getRunnable(FirstTimeCourseSlideService(context)))
                    executorService.submit(factory.getRunnable(FlashcardLearntService(context)))
                    executorService.submit(factory.getRunnable(ChecklistSelectedItemsService(context)))
                    executorService.submit(factory.getRunnable(PromotedAnswersTable(context)))
                    executorService.submit(factory.getRunnable(ResourceViewedStatusTable(context)))
                    executorService.submit(factory.getRunnable(UnlockedItemService(context)))
                    executorService.submit(factory.getRunnable(PreconditionCompletedService(context)))
                    // Submission order sets only the order of starting; with several threads the
                    // tasks run side by side and may finish in any order.
                    executorService.submit(factory.getRunnable(SyncServiceFactory.firstService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.thirdService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.fourthService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.seventhService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.sixthService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.fifthService(context)))
                    executorService.submit(factory.getRunnable(SyncServiceFactory.secondService(context)))
                    executorService.submit(factory.getRunnable(ProfilerCompletedService(context)))
                    try {
                        // shutdown refuses new tasks but lets queued ones finish, and
                        // awaitTermination can return true only after it.
                        executorService.shutdown()
                        // Polls every 10 ms until all tasks have ended, which also covers a task
                        // that called shutdownNow.
                        while (!executorService.awaitTermination(10, TimeUnit.MILLISECONDS)) {
                            // wait until all sync tasks have finished
                        }
                    } catch (e3: InterruptedException) {
                        // An interrupt of the calling thread during the wait marks the sync as
                        // failed, while the pool keeps running the tasks it has.
                        success = false
                    } catch (e4: Exception) {
                    }
                }
            } catch (e5: SessionException) {
                // ignored
            }
            // A SessionException from ensureSameUser skips the sync and returns the value set at
            // the start of the call.
            return success
        }
    }

    /**
     * Binds the user id, showcase id and pool to every task it makes, so the services do not need
     * them.
     */
    class SyncRunnableFactory(
            private val callerUserId: Long,
            private val showcaseId: Long,
            private val executorService: ExecutorService
    ) {
        /**
         * Only an ApiException fails the whole sync: it clears success and calls shutdownNow,
         * which drops queued tasks and interrupts running ones. Any other exception ends just this
         * task.
         */
        fun getRunnable(service: SyncablePropertyItemService<*>): Runnable {
            return object : Runnable {
                override fun run() {
                    try {
                        service.syncData(callerUserId, showcaseId)
                    } catch (e: Exception) {
                        if (e is ApiException) {
                            success = false
                            executorService.shutdownNow()
                        }
                    }
                }
            }
        }

        /**
         * Holds the context weakly, so a task that starts after the context has been collected
         * does nothing.
         */
        abstract class ContextRunnable(
            context: Context
        ) : Runnable {

            private val contextRef: WeakReference<Context> = WeakReference<Context>(context)

            override fun run() {
                val context = contextRef.get()
                if (context != null) {
                    // the subclass carries the factory whose ids are synced
                    val runnable = this as EarnedAwardRunnable
                    try {
                        // Same failure rule as getRunnable: an ApiException clears success and
                        // stops the pool through the factory's executor.
                        EarnedAwardService(context).syncEarnedAwards(runnable.factory.callerUserId, runnable.factory.showcaseId, null)
                    } catch (e: Exception) {
                        if (e is ApiException) {
                            success = false
                            runnable.factory.executorService.shutdownNow()
                        }
                    }
                }
            }
        }

    }

}
