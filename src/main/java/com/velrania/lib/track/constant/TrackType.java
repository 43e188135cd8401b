package com.velrania.lib.track.constant;

/**
 * Trackers TrackManager can load by name; each class needs a public no-arg constructor.
 */
public enum TrackType {
    FIREBASE("firebase", "com.velrania.lib.track.firebase.FireBaseTrack");

    private final String code;
    private final String instanceClassName;

    TrackType(String code, String instanceClassName) {
        this.code = code;
        this.instanceClassName = instanceClassName;
    }

    public String getCode() {
        return code;
    }

    public String getInstanceClassName() {
        return instanceClassName;
    }
}
