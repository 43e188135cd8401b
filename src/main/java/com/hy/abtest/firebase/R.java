package com.hy.abtest.firebase;

public final class R {
    private R() {
    }
}
