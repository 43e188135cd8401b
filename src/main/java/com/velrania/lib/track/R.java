package com.velrania.lib.track;

public final class R {
    private R() {
    }

}
