package com.hy.playreview;

public final class R {

	private R() {
	}
}
