/*
 * Refreshes the showcase summaries on a background IntentService. start launches the service, and
 * onHandleIntent calls ShowcaseService.syncShowcaseSummaries. Listeners hear about it in two ways:
 * a local broadcast on getUpdatedAction() after a successful sync, and a content change on
 * CloudShowcase.CONTENT_URI after any run that ends without an uncaught exception.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.os.RemoteException
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.service2.ShowcaseService
import app.net.error.ApiException
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import org.json.JSONException
import r.z.v

class GetShowcaseSummariesIntentService
    : IntentService(GetShowcaseSummariesIntentService::class.java.simpleName) {

    companion object {
        private val updatedAction: String =
            "${GetShowcaseSummariesIntentService::class.java.name}.CLOUD_SHOWCASES_UPDATED"

        fun getUpdatedAction(): String {
            return updatedAction
        }

        fun start(context: Context) {
            if (v.a(context, GetShowcaseSummariesIntentService::class.java)) {
                return
            }

            context.startService(Intent(context, GetShowcaseSummariesIntentService::class.java))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            val showcaseService = ShowcaseService(this)
            showcaseService.syncShowcaseSummaries()

            // The updated broadcast is sent only when the sync returned normally.
            val updateIntent = Intent(updatedAction)
            LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent)
        } catch (e: ApiException) {
            Log.e(GetShowcaseSummariesIntentService::class.java.simpleName, "Cannot sync summaries.", e)
        } catch (e: JSONException) {
            Log.e(GetShowcaseSummariesIntentService::class.java.simpleName, "Cannot sync summaries.", e)
        } catch (e: RemoteException) {
            Log.e(GetShowcaseSummariesIntentService::class.java.simpleName, "Cannot sync summaries.", e)
        } catch (e: OperationApplicationException) {
            Log.e(GetShowcaseSummariesIntentService::class.java.simpleName, "Cannot sync summaries.", e)
        }

        // Observers of the cloud showcase URI are notified even after a logged failure, so they
        // pick up whatever data the sync left behind.
        contentResolver.notifyChange(CloudShowcase.CONTENT_URI, null)
    }
}
