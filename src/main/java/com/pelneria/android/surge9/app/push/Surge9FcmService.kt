/*
 * Handles Firebase Cloud Messaging callbacks. Topic messages on "PUSH_RC" mark remote config stale
 * and force a fresh fetch. Messages from the app's default sender become local notifications. The
 * title and body come from string resources named by the payload's localization keys, falling back
 * to the plain text. The "zurl" data entry then picks a branch: no URL builds a reinforcement
 * notification from showcase and entity ids, and a "srg9" URL with a known host builds a general
 * message notification. onNewToken subscribes to the same "PUSH_RC" topic that onMessageReceived
 * checks for.
 */
package com.pelneria.android.surge9.app.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import app.activity.mapping.AppSettings
import app.home.NotificationHelper
import app.home.NotificationIds
import app.home.ReinforceNotificationHelper
import app.home.RemoteConfigFetchListener
import app.home.SchemeHost
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.MissingFormatArgumentException

class Surge9FcmService() : FirebaseMessagingService() {
    private val mLogTag: String = Surge9FcmService::class.java.simpleName

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val from: String? = remoteMessage.from
        val defaultSenderId: String = getString(R.string.gcm_defaultSenderId)

        Log.d(mLogTag, "From: $from")

        // Topic messages report a sender of the form "/topics/PUSH_RC", so a substring match
        // catches the topic subscribed in onNewToken. A sender that matches neither branch is
        // ignored.
        if (from != null && from.contains("PUSH_RC")) {
            // mark the remote config state as stale and drop the last app update check time
            if(!remoteMessage.data.containsKey("CONFIG_STATE")) {
                // A config push without a "CONFIG_STATE" data entry changes nothing, not even the
                // stored flags.
                return
            }

            AppSettings(this).edit {
                putBoolean("remoteConfigStateStale", true)
                remove("appUpdateCheckLastTimestamp")
            }

            FirebaseRemoteConfig.getInstance()
                .fetch(0) // zero cache expiration, always fetch from backend
                .addOnCompleteListener(RemoteConfigFetchListener)
        } else if (from != null && from == defaultSenderId) {
            // The title is null for messages without a notification part. Otherwise the localized
            // title wins, and the plain notification title is used when the key is absent, names
            // no string resource, or formatting fails.
            val title: String? = if (remoteMessage.notification != null) {
                val titleKey: String? = remoteMessage.notification!!.titleLocalizationKey

                if(titleKey != null) {
                    // getIdentifier returns 0 when no string resource has that name, so an unknown
                    // key falls through to the plain title.
                    val titleRes: Int = resources.getIdentifier(titleKey, "string", packageName)
                    if(titleRes != 0) {
                        try {
                            v.a(
                                this,
                                titleRes,
                                *(remoteMessage.notification!!.titleLocalizationArgs
                                    ?: emptyArray<String>())
                            )
                            .toString()
                        } catch (e: MissingFormatArgumentException) {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                } ?: remoteMessage.notification!!.title

            } else {
                null
            }
            // The body is resolved the same way as the title, falling back to notification.body.
            val messageString: String? = if (remoteMessage.notification != null) {
                val bodyKey: String? = remoteMessage.notification!!.bodyLocalizationKey

                if(bodyKey != null) {
                    val bodyRes: Int = resources.getIdentifier(bodyKey, "string", packageName)
                    if(bodyRes != 0) {
                        try {
                            v.a(
                                this,
                                bodyRes,
                                *(remoteMessage.notification!!.bodyLocalizationArgs
                                    ?: emptyArray<String>())
                            )
                                .toString()
                        }  catch (e: MissingFormatArgumentException) {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                } ?: remoteMessage.notification!!.body
            } else {
                null
            }

            val url: String? = remoteMessage.data.get("zurl")
            // Ids that are missing or not parseable as numbers become null instead of throwing;
            // the same holds for studentId, entityType and entityId below.
            val showcaseId: Long? = remoteMessage.data.get("showcaseId")?.toLongOrNull()
            val studentId: Long? = remoteMessage.data.get("studentId")?.toLongOrNull()
            val entityType: EntityType? = v.a(remoteMessage.data.get("entityType")?.toIntOrNull())
            val entityId: Long? = remoteMessage.data.get("entityId")?.toLongOrNull()

            Log.d(mLogTag, "Message: $messageString")
            Log.d(mLogTag, "URL: $url")
            Log.d(mLogTag, "Type: $entityType")

            // Without a body no notification is posted, even when a title or URL is present.
            if(messageString.isNullOrBlank())
                return // nothing to show...

            // An absent or blank "zurl" selects the reinforcement branch; any other value must be
            // a "srg9" link to be shown.
            if(url.isNullOrBlank()) {
                // reinforcement notification

                val notificationContentIntent: PendingIntent? = ReinforceNotificationHelper.createReinforcePendingIntent(
                    this,
                    showcaseId,
                    studentId,
                    entityType,
                    entityId
                )

                // No notification is posted when ReinforceNotificationHelper returns no intent for
                // the given ids.
                if(notificationContentIntent == null) {
                    return
                }

                // request code in the 900000000 range, built from the showcase and entity ids
                val requestCode: Int =
                    (((showcaseId!! and 0x3ffL).toInt() shl 16) or (entityId!! and 0xffffL).toInt()) % 100000000 + 900000000
                // If the system returns no NotificationManager, the message is dropped silently.
                val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    ?: return

                val notificationBuilder: NotificationCompat.Builder = NotificationHelper.createAlertsBuilder(this)
                    .setContentText(messageString)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageString))

                if (title != null) {
                    notificationBuilder.setContentTitle(title!!)
                }

                notificationBuilder.setContentIntent(notificationContentIntent)
                // The request code doubles as the notification id, so a later push for the same
                // showcase and entity bits replaces the shown notification instead of adding
                // another.
                notificationManager.notify(requestCode, notificationBuilder.build())
            } else {
                // message notification
                val uri: Uri = url!!.toUri()
                // Only the "srg9" scheme is accepted; other schemes, or a host that
                // SchemeHost.fromHost does not map, drop the message.
                val schemeHost: SchemeHost? = if ("srg9" == uri.scheme) {
                    SchemeHost.fromHost(uri.host)
                } else {
                    null
                }

                if (schemeHost == null) {
                    return
                }

                val requestCode: Int = when (schemeHost) {
                    SchemeHost.Showcase,
                    SchemeHost.Resource -> NotificationIds.createRequestCodeBase8(schemeHost.id)
                    SchemeHost.Home -> NotificationIds.createTimestampRequestCode2()
                }

                // The content intent is given only the context, so the link's path and query do
                // not reach it. The URI only decides whether a notification appears and which id
                // it gets.
                val notificationContentIntent: PendingIntent? =
                    NotificationHelper.createContentPendingIntent(this)

                val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    ?: return

                val notificationBuilder: NotificationCompat.Builder = NotificationHelper.createGeneralMessagesBuilder(this)
                    .setContentText(messageString)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageString))

                if (title != null) {
                    notificationBuilder.setContentTitle(title!!)
                }

                // Unlike the reinforcement branch, a null content intent still posts the
                // notification, just without a tap action.
                if (notificationContentIntent != null) {
                    notificationBuilder.setContentIntent(notificationContentIntent)
                }
                notificationManager.notify(requestCode, notificationBuilder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Subscribing on every new token keeps the "PUSH_RC" topic that onMessageReceived handles
        // tied to the current registration.
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")

        try {
            // Exceptions from RegistrationIntentService.start are swallowed so the token callback
            // never throws. The topic subscription above has already been requested either way.
            RegistrationIntentService.start(this, true, token)
        } catch (e: Exception) {}
    }
}
