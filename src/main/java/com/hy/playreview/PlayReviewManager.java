/*
 * Throttles the Play in-app review flow and reports the outcome to an optional listener. Each
 * attempt reads the last launch time from the private mConfig preferences and compares the elapsed
 * time with invokeTime. If the check passes, it stores the current time, requests review info, and
 * launches the flow once that request completes.
 */
package com.hy.playreview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.velrania.lib.base.IRequestListener;

public class PlayReviewManager {

	private final static String KEY_LAST_REVIEW_TIME = "last_review_time";

	/**
	 * Only the google type does anything; any other value returns without calling the listener.
	 */
	public static void launchReview(String REVIEW_TYPE, Activity activity, IRequestListener<String> listener) {
		if (ReviewType.GOOGLE.equals(REVIEW_TYPE)) {
			PlayReviewManager.googlePlayReview(activity, listener);
		}
	}

	public static void googlePlayReview(Activity activity, long invokeTime) {
		googlePlayReview(activity, invokeTime, null);
	}

	public static void googlePlayReview(Activity activity, IRequestListener<String> listener) {
		// With a zero interval, the check passes unless the clock is behind the stored time.
		googlePlayReview(activity, 0, listener);
	}

	public static void googlePlayReview(Activity activity, long invokeTime, IRequestListener<String> listener) {
		SharedPreferences sInfo = activity.getSharedPreferences("mConfig", Context.MODE_PRIVATE);

		long lastTime = sInfo.getLong(KEY_LAST_REVIEW_TIME, 0);//上次弹出评分对话框的时间
		long currTime = System.currentTimeMillis();

		// Example: invokeTime 86400000 with a launch 1000 ms ago fails here and reports
		// onFailed(0).
		if ((currTime - lastTime) >= invokeTime) {
			Log.d("LZzz!LIB", "距离上次弹评分超过时间，弹出评分...");
			// The time is saved before the request, so a failed request still restarts the
			// interval.
			sInfo.edit().putLong(KEY_LAST_REVIEW_TIME, currTime).apply();

			ReviewManager manager = ReviewManagerFactory.create(activity);
			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(task -> {
				if (task.isSuccessful()) {
					// We got the ReviewInfo object
					ReviewInfo reviewInfo = task.getResult();
					Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
					flow.addOnCompleteListener(task2 -> {
						if (listener != null) {
							listener.onSuccess("");
						}
						// The flow has finished. The API does not indicate whether the user
						// reviewed or not, or even whether the review dialog was shown. Thus, no
						// matter the result, we continue our app flow.
					});
				} else {
					if (listener != null) {
						listener.onFailed(-1, "");
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onFailed(0, "");
			}
		}
	}
}
