package com.wm.common.ad.banner;

import android.app.Activity;

/**
 * One banner of a platform, shown in a {@link BannerLayout}.
 */
public interface BannerAdapter {

    void showBanner(Activity activity, BannerLayout adContainer, String adId, BannerListener listener);

    /**
     * The overload with a width (or height) in dp; only platforms that size their banner use it.
     */
    default void showBanner(Activity activity, BannerLayout adContainer, int widthOrHeight, String adId, BannerListener listener) {
    }

    void destroyBanner();

    boolean isCurrentAdContainer(BannerLayout adContainer);

    interface BannerListener {
        void onLoaded(String requestId);

        default void onLoaded(String materialId, String extra) {
        }

        void onShow();

        void onError(String code, String msg);

        void onClick();

        void onClose();
    }
}
