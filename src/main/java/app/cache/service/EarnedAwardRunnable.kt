/*
 * Gives ContextRunnable a factory, from which its run takes the ids and pool for the earned-award
 * sync.
 */
package app.cache.service

import android.content.Context
import app.cache.service.CacheInitializer.SyncRunnableFactory

class EarnedAwardRunnable(val factory: SyncRunnableFactory, context: Context, runnableContext: Context) : SyncRunnableFactory.ContextRunnable(runnableContext)
