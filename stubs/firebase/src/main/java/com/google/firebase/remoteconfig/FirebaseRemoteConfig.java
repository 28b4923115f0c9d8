// Stand-in for Firebase Remote Config: not the real library; written for this project from its call sites.
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings kept on this device. There is no server: {@link #setServerValues} stands for
 * what the server holds; until a test sets it, a fetch fails as it would offline. A fetch copies those values; activating makes the fetched values the ones
 * that {@link #getString} answers from, in place of the previous ones. A fetch sooner than the
 * allowed interval after the last one keeps what was fetched then (12 hours unless settings say).
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> serverValues;
    private Map<String, String> fetchedValues;
    private Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;
    private long lastFetchAt = -1;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** For tests: the values a fetch receives; null makes a fetch fail, as when offline. */
    public synchronized void setServerValues(Map<String, String> values) {
        serverValues = values == null ? null : new HashMap<>(values);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(true);
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchAt >= 0 && now >= lastFetchAt && now - lastFetchAt < cacheExpirationSeconds * 1000) {
            return new Task<>(true);
        }
        if (serverValues == null) {
            return new Task<>(false);
        }
        fetchedValues = new HashMap<>(serverValues);
        lastFetchAt = now;
        return new Task<>(true);
    }

    /** Not called by the app's present code; meant for the fetch listener the push service names. */
    public synchronized Task<Boolean> activate() {
        if (fetchedValues != null) {
            activeValues = fetchedValues;
            fetchedValues = null;
        }
        // Gives true even when nothing was fetched, unlike Firebase, which then gives false.
        return new Task<>(true);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        long interval = settings != null ? settings.minimumFetchIntervalInSeconds : 12 * 60 * 60;
        if (!fetch(interval).isSuccessful()) {
            return new Task<>(false);
        }
        return activate();
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value != null ? value : "";
    }
}
