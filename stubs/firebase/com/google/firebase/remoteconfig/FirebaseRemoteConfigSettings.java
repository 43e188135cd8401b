/* Stand-in for Firebase (com.google.firebase): analytics and remote config are services that cannot be
 * reached here. */
package com.google.firebase.remoteconfig;

/** The stand-in fetches nothing, so the fetch interval changes nothing. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
