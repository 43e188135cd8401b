/*
 * Names the review types that PlayReviewManager.launchReview recognises.
 */
package com.hy.playreview;

public interface ReviewType {


	String GOOGLE = "google";
}
