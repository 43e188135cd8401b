/* Stand-in for Firebase (com.google.firebase): analytics and remote config are services that cannot be
 * reached here. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /** Fetches within this many seconds of the last one reuse it. */
    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
