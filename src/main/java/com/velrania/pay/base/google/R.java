package com.velrania.pay.base.google;

public final class R {
    private R() {
    }

}
