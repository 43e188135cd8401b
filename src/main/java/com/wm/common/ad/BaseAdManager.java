package com.wm.common.ad;

import com.wm.common.ad.banner.BannerAdapter;
import com.wm.common.ad.banner.BannerLayout;
import com.wm.common.ad.nativead.NativeAdapter;
import com.wm.common.ad.nativead.NativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the banners and native ads a platform has shown, one per container, so they can be
 * destroyed all at once or by container.
 */
public abstract class BaseAdManager {
    private final List<BannerAdapter> banners = new ArrayList<>();
    private final List<NativeAdapter> natives = new ArrayList<>();

    protected void addBanner(BannerAdapter banner) {
        banners.add(banner);
    }

    protected void addNative(NativeAdapter nativeAd) {
        natives.add(nativeAd);
    }

    public void destroyBanner() {
        for (BannerAdapter banner : banners) {
            banner.destroyBanner();
        }
        banners.clear();
    }

    public void destroyBannerByContainer(BannerLayout parent) {
        Iterator<BannerAdapter> iterator = banners.iterator();
        while (iterator.hasNext()) {
            BannerAdapter banner = iterator.next();
            if (banner.isCurrentAdContainer(parent)) {
                banner.destroyBanner();
                iterator.remove();
            }
        }
    }

    public void destroyNative() {
        for (NativeAdapter nativeAd : natives) {
            nativeAd.destroyNative();
        }
        natives.clear();
    }

    public void destroyNativeByContainer(NativeLayout parent) {
        Iterator<NativeAdapter> iterator = natives.iterator();
        while (iterator.hasNext()) {
            NativeAdapter nativeAd = iterator.next();
            if (nativeAd.isCurrentAdContainer(parent)) {
                nativeAd.destroyNative();
                iterator.remove();
            }
        }
    }
}
