// Stand-in for Firebase Cloud Messaging: not the real library; written for this project from its call sites.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/** Keeps the topics this device listens to; there is no push server to tell. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        // Always succeeds at once; Firebase's can fail, such as offline.
        return new Task<>(true);
    }
}
