/*
 * A bound, sticky Service that clears temporary media for the showcase returned by v.c, using an
 * AsyncTask, when the app's task is removed or memory runs low. The task reads each child folder
 * name of the showcase's temp media directory as a resource id. For each resource whose local file
 * is missing, it marks the media as not downloaded, broadcasts a download error and deletes the
 * temp folder. It then refreshes showcase stats through ShowcaseFileCleaner, and onPostExecute
 * stops the service if it is still reachable.
 */
package com.pelneria.android.surge9.app.service

import android.app.Service
import android.content.Intent
import android.os.AsyncTask
import android.os.Binder
import android.os.IBinder
import app.showcase.download2.MediaDownloadService
import app.showcase.download2.ShowcaseFileCleaner
import file.provider.FileProviderHelper
import r.z.v
import java.lang.ref.WeakReference

class RemoveTempResourceService : Service() {

    private val binder = RemoveTempResourceBinder()

    /**
     * An empty Binder: bound clients get a handle with no methods on it.
     */
    inner class RemoveTempResourceBinder : Binder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed; no work is done
        // on start itself.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onLowMemory() {
        removeTempFiles()
        super.onLowMemory()
    }

    /**
     * Each call creates a new AsyncTask; execute uses the default serial executor, so calls from
     * onLowMemory and onTaskRemoved queue instead of running together.
     */
    fun removeTempFiles() {
        val removeTempResourceAsyncTask = RemoveTempResourceAsyncTask(this)
        removeTempResourceAsyncTask.execute()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        //remover recursos temporarios ao fechar o app
        removeTempFiles()
        super.onTaskRemoved(rootIntent)
    }

    class RemoveTempResourceAsyncTask(context: RemoveTempResourceService) :
        AsyncTask<Void, Void, Void>() {

        /**
         * A weak reference stops a pending task from holding the service; once the reference is
         * cleared, both callbacks do nothing.
         */
        private var wrContext: WeakReference<RemoveTempResourceService>? = null

        init {
            this.wrContext = WeakReference(context)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            wrContext?.get()?.let { context ->
                v.c(context)?.let { showcaseStore ->
                    val showcaseCacheDir =
                        FileProviderHelper.getTempMediaDir(context, showcaseStore.showcaseId)
                    if (showcaseCacheDir.exists()) {
                        showcaseCacheDir.listFiles()?.forEach { resourceCacherFolderFile ->
                            val resourceId: Long? =
                                resourceCacherFolderFile.name.toLongOrNull()
                            if (resourceId != null) {
                                showcaseStore.getResource(resourceId)?.let { resourceStore ->
                                    val file = FileProviderHelper.getLocalResourceFile(
                                        context,
                                        showcaseStore.showcaseId,
                                        resourceStore
                                    )
                                    // Cleanup happens only when the final local file exists as a
                                    // path but is absent on disk; a resource with a finished file
                                    // keeps its temp folder.
                                    if (file != null && !file.exists()) {
                                        resourceStore.media?.downloaded = false
                                        MediaDownloadService(context).broadcastDownloadError(
                                            showcaseStore.showcaseId,
                                            resourceStore.effectiveId,
                                            true
                                        )
                                        val tempLocalFile =
                                            FileProviderHelper.getLocalTempResourceFile(
                                                context,
                                                showcaseStore.showcaseId,
                                                resourceStore
                                            )
                                        if (tempLocalFile != null) {
                                            // walkBottomUp visits children before their parent, so
                                            // each directory is already empty when delete reaches
                                            // it, including the temp file's own parent folder.
                                            tempLocalFile.parentFile?.walkBottomUp()
                                                ?.forEach {
                                                    it.delete()
                                                }
                                        }
                                    }
                                }

                            }
                        }
                        // Stats are refreshed once after the loop, whether or not anything was
                        // removed.
                        ShowcaseFileCleaner(context).updateShowcaseStats(showcaseStore.showcaseId)
                    }
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // stopSelf ends the started state, but the service stays alive while clients remain
            // bound.
            wrContext?.get()?.let { context ->
                context.stopSelf()
            }
        }
    }
}
