/*
 * Loads and shows a rewarded video ad through the ad SDK, using a single shared instance.
 * preloadRewardVideo builds a slot and requests an ad. When the ad arrives, it is stored, onLoaded
 * is reported with its request id, and an interaction listener is bound that forwards show, click,
 * close, video error and reward. showRewardVideo plays the stored ad. The reference is kept until
 * destroyRewardVideo clears it or a later successful load replaces it.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wm.common.ad.rewardvideo.RewardVideoAdapter;
import com.wm.common.util.LogUtil;

final class TouTiaoRewardVideo implements RewardVideoAdapter{
  private final static String TAG = TouTiaoRewardVideo.class.getSimpleName();

  /**
   * Latest loaded ad, written by the load callback and read by showRewardVideo.
   */
  private TTRewardVideoAd ttRewardVideoAd;


  private TouTiaoRewardVideo() {}

  /**
   * Holder-class idiom: the instance is created once, when the holder class is first initialised.
   */
  static TouTiaoRewardVideo getInstance() {
    return TouTiaoRewardVideoHolder.INSTANCE;
  }

  @Override
  public void destroyRewardVideo() {
    ttRewardVideoAd = null;
  }

  @Override
  public void preloadRewardVideo(Activity activity, String codeId, RewardVideoListener rewardVideoListener) {
    // Requests a 1080 by 1920 express size with orientation value 1, and sends the user id as an
    // empty string.
    AdSlot adSlot = new AdSlot.Builder()
        //广告位id
        .setCodeId(codeId)
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(1080,1920)
        .setUserID("")//用户id,必传参数
        .setOrientation(1) //必填参数，期望视频的播放方向
        .build();

    //请求广告
    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    // A new loader is created on every preload; nothing keeps a reference to it after this method
    // returns.
    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

      @Override
      public void onError(int code, String message) {
        LogUtil.e(TAG,"类型-"+"rewardVideo"+"；错误码-"+code+"；错误信息-"+message);
        if(rewardVideoListener!=null){
          // The int code is handed on as its decimal string.
          rewardVideoListener.onError(String.valueOf(code),message);
        }
      }

      //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
      @Override
      public void onRewardVideoCached() {
        LogUtil.e(TAG,"reward video 1 has cached");
      }
      @Override
      public void onRewardVideoCached(TTRewardVideoAd ad) {
        LogUtil.e(TAG,"reward video 2 has cached");
      }

      //视频广告素材加载到，如title，视频url等，视频状态等
      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // A null ad ends the callback with neither onLoaded nor onError, and any earlier stored ad
        // is left in place.
        if(ad==null){
          return;
        }

        ttRewardVideoAd = ad;
        LogUtil.e(TAG,"loaded");
        if (rewardVideoListener != null) {
            // Uses the request_id from the media extra info when both the map and the key exist;
            // otherwise an empty string.
            if(ttRewardVideoAd.getMediaExtraInfo()!=null&&ttRewardVideoAd.getMediaExtraInfo().get("request_id")!=null){
                rewardVideoListener.onLoaded(ttRewardVideoAd.getMediaExtraInfo().get("request_id").toString());
            }else{
                rewardVideoListener.onLoaded("");
            }

        }

        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

          @Override
          public void onAdShow() {
            LogUtil.e(TAG,"show");
            if(rewardVideoListener!=null)rewardVideoListener.onShow();
          }

          @Override
          public void onAdVideoBarClick() {
            LogUtil.e(TAG,"click");
            if(rewardVideoListener!=null)rewardVideoListener.onClick();
          }


          @Override
          public void onAdClose() {
            LogUtil.e(TAG,"close");
            if(rewardVideoListener!=null)rewardVideoListener.onClose();
          }

          //视频播放完成回调
          @Override
          public void onVideoComplete() {
            LogUtil.e(TAG,"reward video play complete");
          }

          // Playback errors are reported through onError with fixed text, since this callback
          // carries no code.
          @Override
          public void onVideoError() {
            LogUtil.e(TAG,"类型-"+"rewardVideo"+"；错误信息-"+"未知错误，加载失败");
            if(rewardVideoListener!=null)rewardVideoListener.onError("无错误码","未知错误，加载失败");
          }

          //奖励验证回调，rewardVerify：是否有效， rewardAmount:奖励数量，rewardName：奖励名称
          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode,String errorMsg) {
            LogUtil.e(TAG,"reward video play reward");
          }

          @Override
          public void onSkippedVideo() {
            LogUtil.e(TAG,"reward video has skipped");
          }

        @Override
        public void onRewardArrived(boolean b, int i, Bundle bundle) {
          LogUtil.e(TAG,"rewardVideoAd has onRewardArrived");
          // This is the only place onReward is sent, and its arguments are not passed on.
          if(rewardVideoListener!=null)rewardVideoListener.onReward();
        }
      });
      }
    });

  }

  @Override
  public void showRewardVideo(Activity activity) {
    // Does nothing when no ad has loaded. The ad stays stored after showing, so a repeat call
    // passes the same ad to the SDK again.
    if (ttRewardVideoAd!=null){
      ttRewardVideoAd.showRewardVideoAd(activity);
    }
  }

  private static final class TouTiaoRewardVideoHolder {
    private final static TouTiaoRewardVideo INSTANCE = new TouTiaoRewardVideo();
  }
}
