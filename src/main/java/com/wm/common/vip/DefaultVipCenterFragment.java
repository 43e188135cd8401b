package com.wm.common.vip;

import com.wm.common.vip.bean.VipCenterInfo;
import com.wm.common.vip.interf.IConfigInfo;

public class DefaultVipCenterFragment extends VipCenterFragment{


  private String pathSource;

  public void setPathSource(String pathSource) {
    this.pathSource = pathSource;
  }

  private VipCenterInfo configInfo;

  public static DefaultVipCenterFragment newInstance(VipCenterInfo configInfo,String pathSource) {
    DefaultVipCenterFragment fragment = new DefaultVipCenterFragment();
    // Both values are set before the fragment is returned. An instance that the system rebuilds
    // after a recreation takes the config from its host activity.
    fragment.setConfigInfo(configInfo);
    fragment.setPathSource(pathSource);
    return fragment;
  }

  @Override
  @SuppressWarnings("unchecked")
  public VipCenterInfo getConfigInfo() {
    if (configInfo == null && getActivity() instanceof IConfigInfo) {
      configInfo = ((IConfigInfo<VipCenterInfo>) getActivity()).getConfigInfo();
    }
    return configInfo;
  }

  public void setConfigInfo(VipCenterInfo configInfo) {
    this.configInfo = configInfo;
  }
}
