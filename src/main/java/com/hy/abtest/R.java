package com.hy.abtest;

public final class R {
    private R() {}
}
