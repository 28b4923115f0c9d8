// Stand-in for Firebase Cloud Messaging: not the real library; written for this project from its call sites.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as delivered to {@link FirebaseMessagingService}. It is read from a Bundle:
 * "from" (String), "data" (a Bundle of String values) and "notification" (a Bundle with
 * "title", "body", "titleLocKey", "bodyLocKey" as Strings and "titleLocArgs", "bodyLocArgs" as
 * String arrays), each optional.
 */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        // Firebase reads data from the top-level extras, skipping reserved keys; here it must sit
        // in a nested "data" Bundle.
        Bundle dataBundle = bundle.getBundle("data");
        if (dataBundle != null) {
            for (String key : dataBundle.keySet()) {
                data.put(key, dataBundle.getString(key));
            }
        }
        Bundle notificationBundle = bundle.getBundle("notification");
        notification = notificationBundle != null ? new Notification(notificationBundle) : null;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The part of a message the system would show: plain texts or keys of string resources. */
    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getBody() {
            return bundle.getString("body");
        }

        public String getTitleLocalizationKey() {
            return bundle.getString("titleLocKey");
        }

        public String[] getTitleLocalizationArgs() {
            return bundle.getStringArray("titleLocArgs");
        }

        public String getBodyLocalizationKey() {
            return bundle.getString("bodyLocKey");
        }

        public String[] getBodyLocalizationArgs() {
            return bundle.getStringArray("bodyLocArgs");
        }
    }
}
