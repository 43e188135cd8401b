package com.wm.common.ad.nativead;

import android.app.Activity;

/**
 * One native ad of a platform, shown in a {@link NativeLayout}.
 */
public interface NativeAdapter {

    void showNative(Activity activity, NativeLayout adContainer, String adId, int widthOrCount, NativeListener listener);

    void destroyNative();

    boolean isCurrentAdContainer(NativeLayout adContainer);

    interface NativeListener {
        void onLoaded(String requestId);

        void onShow();

        void onError(String code, String msg);

        void onClick();

        void onClose();
    }
}
