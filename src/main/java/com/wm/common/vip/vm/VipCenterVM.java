/*
 * ViewModel that remembers which entry path led to the VIP page.
 */
package com.wm.common.vip.vm;

import androidx.lifecycle.ViewModel;

public class VipCenterVM extends ViewModel {
    private String pathSource;

    public void setPathSource(String pathSource) {
        // Null or empty input maps to "vip_page", so the getter returns null only before the first
        // call here.
        if (pathSource == null || pathSource.isEmpty()) {
            this.pathSource ="vip_page";
        } else {
            this.pathSource = pathSource;
        }
    }

    public String getPathSource() {
        return pathSource;
    }
}
