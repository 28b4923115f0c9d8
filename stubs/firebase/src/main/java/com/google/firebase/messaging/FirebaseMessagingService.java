// Stand-in for Firebase Cloud Messaging: not the real library; written for this project from its call sites.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that is handed pushes. Started with an Intent whose extras carry a "token" String,
 * it passes that token to {@link #onNewToken}; otherwise the extras are read as a
 * {@link RemoteMessage} and passed to {@link #onMessageReceived}. Nothing connects to a push server.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
