package com.wm.common.vip;

import com.wm.common.vip.bean.VipCenterInfo;

public class DefaultVipCenterFragment extends VipCenterFragment{


  private String pathSource;

  public void setPathSource(String pathSource) {
    this.pathSource = pathSource;
  }

  private VipCenterInfo configInfo;

  public static DefaultVipCenterFragment newInstance(VipCenterInfo configInfo,String pathSource) {
    DefaultVipCenterFragment fragment = new DefaultVipCenterFragment();
    // Both values are set before the fragment is returned. getConfigInfo returns null for
    // instances not built here.
    fragment.setConfigInfo(configInfo);
    fragment.setPathSource(pathSource);
    return fragment;
  }

  @Override
  public VipCenterInfo getConfigInfo() {
    return configInfo;
  }

  public void setConfigInfo(VipCenterInfo configInfo) {
    this.configInfo = configInfo;
  }
}
