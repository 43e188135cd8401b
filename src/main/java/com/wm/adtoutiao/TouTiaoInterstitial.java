/*
 * Loads and shows one full-screen video interstitial through the ad SDK, using a single shared
 * instance. preloadInterstitial remembers the calling Activity weakly, drops any ad it still
 * holds, and asks the SDK for a new ad. When the ad arrives it is stored, the caller's listener
 * gets onLoaded with the request id, and later show, click and close events. showInterstitial
 * plays the stored ad on the remembered Activity and then forgets it, so each loaded ad is shown
 * at most once and another preload is needed before the next show. The loader and the ad live in
 * fields shared by every caller of the single instance.
 */
package com.wm.adtoutiao;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.wm.common.ad.interstitial.InterstitialAdapter;
import com.wm.common.util.LogUtil;

final class TouTiaoInterstitial implements InterstitialAdapter {

  private final static String TAG = TouTiaoInterstitial.class.getSimpleName();
  private WeakReference<Activity> activityRef;

  /**
   * Loader for the request in flight. It is set to null as soon as the SDK answers with either an
   * ad or an error.
   */
  private TTAdNative mTTAdNative;
  /**
   * Loaded ad waiting to be shown. It is null before a load finishes, after destroyInterstitial,
   * and after a show.
   */
  private TTFullScreenVideoAd mttFullVideoAd;
  /**
   * Set to true at the first download-progress report for the app promoted by the ad, and back to
   * false when the SDK reports the download idle.
   */
  private boolean mHasShowDownloadActive = false;

  private TouTiaoInterstitial() {
  }

  /**
   * Holder-class idiom: the instance is created when the holder class is first initialised, which
   * the JVM does exactly once, even under concurrent first calls.
   */
  static TouTiaoInterstitial getInstance() {
    return TouTiaoInterstitialHolder.INSTANCE;
  }

  @Override
  public void destroyInterstitial() {
    //广告销毁
    mttFullVideoAd = null;
  }

  @Override
  public void preloadInterstitial(Activity context,String codeId, final InterstitialListener interstitialListener) {
    // Weakly kept for showInterstitial, which shows the ad on the Activity passed to the most recent
    // preload.
    this.activityRef = new WeakReference<>(context);

    // Drops any ad from an earlier preload before the new request, so a failed request leaves
    // nothing showable instead of the old ad.
    destroyInterstitial();

    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId)                                 //广告位id
        .setAdLoadType(TTAdLoadType.LOAD)
        .build();


    // A new loader is created from the given Activity on every preload.
    mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    //请求广告

    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      @Override
      public void onError(int code, String message) {
        LogUtil.e("common","interstitial render fail.code:"+code+"-msg:"+message);
        mTTAdNative = null;

        if(interstitialListener!=null){
          // The int error code is handed on as text through String.valueOf.
          interstitialListener.onError(String.valueOf(code),message);
        }
      }

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        LogUtil.e("common","TTFullScreenVideoAd"+ad);
        mttFullVideoAd = ad;
        mTTAdNative = null;

        if (interstitialListener != null) {
            if(interstitialListener!=null){
                // Reports the SDK's request_id from the ad's media extra info when both the map
                // and that key are present; otherwise onLoaded gets an empty string.
                if(mttFullVideoAd.getMediaExtraInfo()!=null&&mttFullVideoAd.getMediaExtraInfo().get("request_id")!=null){
                    interstitialListener.onLoaded(mttFullVideoAd.getMediaExtraInfo().get("request_id").toString());
                }else{
                    interstitialListener.onLoaded("");
                }
            }
        }

        // Show, bar click and close are forwarded to the caller; completion and skip are only
        // logged.
        mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

          @Override
          public void onAdShow() {
            LogUtil.e("common","show");
            if(interstitialListener!=null){
                interstitialListener.onShow();
            }
          }

          @Override
          public void onAdVideoBarClick() {
            LogUtil.e("common","click");
              if(interstitialListener!=null){
                  interstitialListener.onClick();
              }
          }

          @Override
          public void onAdClose() {
            LogUtil.e("common","close");
              if(interstitialListener!=null){
                  interstitialListener.onClose();
              }
          }

          @Override
          public void onVideoComplete() {
            LogUtil.e("common","onVideoComplete");
          }

          @Override
          public void onSkippedVideo() {
            LogUtil.e("common","onSkippedVideo");
          }
        });

        // Download callbacks concern an app promoted by the ad. They are logged and only change
        // mHasShowDownloadActive.
        mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
          @Override
          public void onIdle() {
            mHasShowDownloadActive = false;
            LogUtil.e("common","onIdle");
          }

          @Override
          public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.e("common","onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
            if (!mHasShowDownloadActive) {
              mHasShowDownloadActive = true;
            }
          }

          @Override
          public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.e("common","onDownloadPaused===totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
          }

          @Override
          public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.e("common","onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
          }

          @Override
          public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtil.e("common","onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);
          }

          @Override
          public void onInstalled(String fileName, String appName) {
            LogUtil.e("common","onInstalled==,fileName="+fileName+",appName="+appName);
          }
        });
      }

      // Caching callbacks are only logged; the ad is already stored at load time, so
      // showInterstitial does not wait for them.
      @Override
      public void onFullScreenVideoCached() {
        LogUtil.e("common","onFullScreenVideoCached");
      }

      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        LogUtil.e("common","onFullScreenVideoCached");
      }
    });

  }
  @Override
  public void showInterstitial() {
    // Yields null when no preload has run yet or when the Activity has been collected since the
    // preload.
    Activity showActivity = activityRef == null ? null : activityRef.get();
    if (mttFullVideoAd != null && showActivity != null) {
      mttFullVideoAd.showFullScreenVideoAd(showActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
      // Cleared right after the call, so a second showInterstitial does nothing until another
      // preload succeeds.
      mttFullVideoAd = null;
    }
    // Logs null after a successful show, or the still-unshown ad when there was no Activity to
    // show it on.
    LogUtil.e("common","showInterstitial:"+mttFullVideoAd);
  }

  private static final class TouTiaoInterstitialHolder {
    private final static TouTiaoInterstitial INSTANCE = new TouTiaoInterstitial();
  }
}
