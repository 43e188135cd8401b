/*
 * Declares how A/B test keys are loaded and their config strings read.
 */
package com.hy.abtest.interf;

import android.app.Activity;

import java.util.List;

public interface IAbTest {
	void init(Activity activity, List<String> keys);

	String getAbConfig(String key, String def);
}
