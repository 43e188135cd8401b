package com.velrania.lib.track.firebase;

public final class R {
    private R() {
    }

}
