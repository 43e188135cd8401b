/* Stand-in for Firebase (com.google.firebase): analytics and remote config are services that cannot be
 * reached here. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Its fetch completes with the values a run sets as system properties (-Dremoteconfig.KEY=VALUE); every other key
 * reads as "", so its caller keeps its default.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Nothing new is fetched, so nothing is activated: the task's result is false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return System.getProperty("remoteconfig." + key, "");
    }
}
