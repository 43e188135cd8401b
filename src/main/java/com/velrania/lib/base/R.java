package com.velrania.lib.base;

public final class R {
    private R() {
    }
}
