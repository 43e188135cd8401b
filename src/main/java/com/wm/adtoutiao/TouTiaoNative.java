/*
 * Loads one feed ad on each showNative call, renders it, and places its view inside the caller's
 * NativeLayout. The current ad and its container are held in fields that the render and dislike
 * callbacks read when they fire. As a result, those callbacks act on whatever container the latest
 * showNative set, or on none after destroyNative. A dislike choice tears everything down through
 * destroyNative and reports onClose. Load and render failures hide the layout and report onError.
 */
package com.wm.adtoutiao;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;
import com.wm.common.util.LogUtil;

import java.util.List;

final class TouTiaoNative implements NativeAdapter {
  private final static String TAG = TouTiaoNative.class.getSimpleName();

  private TTFeedAd mTTAd;
  private RelativeLayout adContainer;

  /**
   * Converts dp to pixels using the display density, rounding to the nearest pixel: 11 dp at
   * density 1.5 gives 16.5, plus 0.5 is 17.0, truncated to 17.
   */
  public static int dip2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int)(dpValue * scale + 0.5f);
  }

  @Override
  public void destroyNative() {
    // Both fields end up null, so a second call does nothing, and isCurrentAdContainer then
    // returns false for every layout.
    if (mTTAd != null) {
      mTTAd.destroy();
    }
    if (adContainer != null) {
      adContainer.removeAllViews();
      adContainer.setVisibility(View.GONE);
      adContainer.setPadding(0,0,0,0);
    }
    mTTAd = null;
    adContainer = null;
  }

  @Override
  public boolean isCurrentAdContainer(NativeLayout nativeLayout) {
    // Uses equals, which for a View is identity unless a subclass overrides it.
    if (adContainer != null && adContainer.equals(nativeLayout)) return true;
    return false;

  }

  @Override
  public void showNative(Activity activity, NativeLayout nativeLayout, String codeId, int widthVol, NativeListener nativeListener) {
    // Stored before loading so the render callback knows where to attach the ad view.
    adContainer = nativeLayout;

    nativeLayout.setVisibility(View.VISIBLE);

    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);

    // The slot's accepted express width is widthVol exactly as given, and the height is passed as
    // 0.
    float expressViewWidth = (float) widthVol;
    dip2px(activity, expressViewWidth);

    AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(expressViewWidth, 0)
        .build();

    // Errors here hide the nativeLayout captured from this call, while a successful render writes
    // into the adContainer field.
    adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
      @Override
      public void onError(int i, String s) {
        LogUtil.e(TAG,"类型-"+"native"+"；错误码-"+i+"；错误信息-"+s);
        nativeLayout.setVisibility(View.GONE);

        if(nativeListener!=null)nativeListener.onError(String.valueOf(i),s);

      }

      @Override
      public void onFeedAdLoad(List<TTFeedAd> list) {
        // A null or empty list is reported as a failure with fixed text, since there is no ad to
        // render.
        if (list == null || list.size() == 0) {
          LogUtil.e(TAG, "类型-native；错误信息-未知错误，加载失败");
          nativeLayout.setVisibility(View.GONE);
          if(nativeListener!=null)nativeListener.onError("无错误码","头条广告view获取失败");
          return;
        }
        // The ad from an earlier load is destroyed before it is replaced.
        if (mTTAd != null) {
          mTTAd.destroy();
        }
        mTTAd = list.get(0);

        LogUtil.e(TAG,"loaded");
        if(nativeListener!=null){
          String requestId="";
          // The request id comes from the mediation manager's show eCPM info; when it is null,
          // onLoaded gets an empty string.
          if(mTTAd.getMediationManager().getShowEcpm().getRequestId()!=null){
            requestId=mTTAd.getMediationManager().getShowEcpm().getRequestId();
            nativeListener.onLoaded(requestId);
          }else{
            nativeListener.onLoaded("");
          }

        }

        // Listeners are bound before render() so that the render success or failure reaches them.
        bindAdListener(mTTAd, activity, nativeListener);
        mTTAd.render();
      }
    });
  }

  private void bindAdListener(TTFeedAd ad, Activity activity, NativeListener nativeListener) {
    ad.setExpressRenderListener(new MediationExpressRenderListener() {
      @Override
      public void onRenderSuccess(View view, float width, float height, boolean b) {
        //返回view的宽高 单位 dp
        LogUtil.e(TAG,"show");
        if(nativeListener!=null)nativeListener.onShow();

        // Takes the view from the ad rather than from the callback argument, and clears the old
        // contents first so the container holds a single ad.
        if (adContainer != null) {
          adContainer.removeAllViews();
          adContainer.addView(ad.getAdView());
        }
      }

      @Override
      public void onRenderFail(View view, String s, int i) {
        LogUtil.e(TAG,"类型-"+"banner"+"；错误码-"+i+";错误信息-"+s);
        if (adContainer != null) adContainer.setVisibility(View.GONE);
        if(nativeListener!=null)nativeListener.onError("无错误码","头条广告渲染失败");
      }

      @Override
      public void onAdClick() {
        LogUtil.e(TAG,"click");
        if(nativeListener!=null)nativeListener.onClick();
      }

      @Override
      public void onAdShow() {
      }
    });

    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

      @Override
      public void onShow() {
      }

      @Override
      public void onSelected(int i, String s, boolean b) {
        // Disliking removes the ad at once, then reports a close to the caller.
        destroyNative();

        LogUtil.e(TAG,"dislike");
        if(nativeListener!=null)nativeListener.onClose();
      }

      @Override
      public void onCancel() {
        LogUtil.e(TAG, "dislike_cancel");
      }
    });

  }

}
