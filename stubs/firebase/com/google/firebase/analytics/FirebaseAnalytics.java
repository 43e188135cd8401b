/* Stand-in for Firebase (com.google.firebase): analytics and remote config are services that cannot be
 * reached here. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes each logged event, with its parameters, to the log (tag FirebaseAnalytics). */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i("FirebaseAnalytics", text.append('}').toString());
    }
}
