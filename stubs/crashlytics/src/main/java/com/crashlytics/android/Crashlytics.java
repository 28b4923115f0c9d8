// Stand-in for Crashlytics (Fabric): not the real library; written for this project from its call sites.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

/** Keeps the user and the keys that crash reports would carry; nothing is reported anywhere. */
public class Crashlytics {
    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized void setUserIdentifier(String identifier) {
        values.put("userIdentifier", identifier);
    }

    public static synchronized void setUserName(String name) {
        values.put("userName", name);
    }

    public static synchronized void setUserEmail(String email) {
        values.put("userEmail", email);
    }

    public static synchronized void setLong(String key, long value) {
        values.put(key, value);
    }
}
