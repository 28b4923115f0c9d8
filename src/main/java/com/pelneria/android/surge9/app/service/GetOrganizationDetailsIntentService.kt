/*
 * Loads the current organization's details on a background IntentService. start launches the
 * service only while the app is in the foreground. onHandleIntent takes the organization id from
 * the extra or, failing that, from AppSettings, and hands it to
 * OrganizationService.loadOrganization.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import app.service2.OrganizationService
import app.activity.mapping.AppSettings
import app.process.ProcessUtils
import com.pelneria.android.surge9.content.model.Organization
import r.z.v

class GetOrganizationDetailsIntentService
    : IntentService(GetOrganizationDetailsIntentService::class.java.simpleName) {

    companion object {
        fun start(context: Context, organizationId: Long) {
            if (v.a(context,
                GetOrganizationDetailsIntentService::class.java)) {
                return
            }

            if (!ProcessUtils.isAppInForeground(context)) {
                return
            }

            val intent: Intent = Intent(context, GetOrganizationDetailsIntentService::class.java)
            intent.putExtra("ORGANIZATION_ID", organizationId)

            context.startService(intent)
        }

        /**
         * Returns null when no organization is stored and Unit after a start attempt, so callers
         * can chain ?: for the missing case. Unit does not mean the service actually started,
         * since start may still skip it.
         */
        fun startIfOrganizationAvailable(context: Context): Unit? {
            val currentOrganization: Organization? = AppSettings.getCurrentOrganization()
            if (currentOrganization == null) {
                return null
            }

            start(context, currentOrganization.id)
            return Unit
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            // A missing extra reads as -1, and any id of 0 or below falls back to the stored
            // organization.
            var organizationId: Long = intent!!.getLongExtra("ORGANIZATION_ID", -1)
            if (organizationId <= 0) {
                val currentOrganization: Organization? =
                    AppSettings.getCurrentOrganization()

                organizationId = currentOrganization?.id ?: -1
            }

            // With no usable id from either source, nothing is loaded.
            if (organizationId > 0) {
                OrganizationService(this).apply {
                    loadOrganization(organizationId)
                }
            }
        } catch (exception: Exception) {
            Log.d(GetOrganizationDetailsIntentService::class.java.simpleName,
                exception.toString())
        }
    }
}
