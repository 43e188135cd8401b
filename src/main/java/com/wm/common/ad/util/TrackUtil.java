/*
 * Convenience wrappers that report ad events to the BriefAnalysisManager singleton. Every overload
 * fills its unused slots with null and funnels into the eight-argument track, which passes its
 * arguments unchanged and in order to onAnalysisAdClickEvent. The typed wrappers put the ad id
 * first and the ad kind literal second, so adUnit fills track's adUnitType slot and adUnitType
 * fills its result slot.
 */
package com.wm.common.ad.util;

import com.wm.common.analysis.BriefAnalysisManager;

public final class TrackUtil {

    private TrackUtil() {

    }

    /**
     * Each pair of overloads differs only in whether sucPercent and sucSort are sent or left null.
     */
    public static void trackSplash(String adId, String adUnit, String adUnitType, String idx) {
        track(adId, "splash", adUnit, adUnitType, null, null, null, idx);
    }

    public static void trackSplash(String adId, String adUnit, String adUnitType, String sucPercent, String sucSort, String idx) {
        track(adId, "splash", adUnit, adUnitType, null, sucPercent, sucSort, idx);
    }

    public static void trackBanner(String adId, String adUnit, String adUnitType, String abType, String idx) {
        track(adId, "banner", adUnit, adUnitType, abType, null, null, idx);
    }

    public static void trackBanner(String adId, String adUnit, String adUnitType, String abType, String sucPercent, String sucSort, String idx) {
        track(adId, "banner", adUnit, adUnitType, abType, sucPercent, sucSort, idx);
    }

    public static void trackRewardVideo(String adId, String adUnit, String adUnitType, String abType, String idx) {
        track(adId, "reward_video", adUnit, adUnitType, abType, null, null, idx);
    }

    public static void trackInterstitial(String adId, String adUnit, String adUnitType, String abType, String idx) {
        track(adId, "interstitial", adUnit, adUnitType, abType, null, null, idx);
    }

    public static void trackNative(String adId, String adUnit, String adUnitType, String abType, String idx) {
        track(adId, "native", adUnit, adUnitType, abType, null, null, idx);
    }

    public static void trackNative(String adId, String adUnit, String adUnitType, String abType, String sucPercent, String sucSort, String idx) {
        track(adId, "native", adUnit, adUnitType, abType, sucPercent, sucSort, idx);
    }

    /**
     * The location-style overloads insert the literal "success" as the fourth argument, the
     * result, and pass null for every slot not given.
     */
    public static void track(String location, String adUnit, String adUnitType, String idx) {
        track(location, adUnit, adUnitType, "success", null, null, null, idx);
    }

    public static void track(String location, String adUnit, String adUnitType, String abType, String idx) {
        track(location, adUnit, adUnitType, "success", abType, null, null, idx);
    }

    public static void track(String location, String adUnit, String adUnitType, String abType, String sucPercent, String sucSort, String idx) {
        track(location, adUnit, adUnitType, "success", abType, sucPercent, sucSort, idx);
    }

    /**
     * Every wrapper reaches the analysis manager only through this call, so changing the argument
     * order here changes every tracked event.
     */
    public static void track(String location, String adUnit, String adUnitType, String result, String abType, String sucPercent, String sucSort, String idx) {
        BriefAnalysisManager.getInstance().onAnalysisAdClickEvent(location, adUnit, adUnitType, result, abType, sucPercent, sucSort, idx);
    }

    /**
     * Sends "ad_area_show" as the location and the tag in the second slot. idx goes into the
     * fifth, abType, position and the trailing idx slot is null.
     */
    public static void trackAdAreaShow(String tag, String idx) {
        BriefAnalysisManager.getInstance().onAnalysisAdClickEvent("ad_area_show", tag, null, null, idx, null, null, null);
    }

}
