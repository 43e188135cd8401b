/*
 * Hosts the VIP center screen. onCreate registers the payment callback, inflates the layout and
 * runs init, which takes the configuration from the subclass through getConfigInfo and closes the
 * screen when it is null. Otherwise it adds a DefaultVipCenterFragment carrying that configuration
 * and the caller's pathSource extra.
 */
package com.wm.common.vip;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.wm.common.R;
import com.wm.common.vip.bean.VipCenterInfo;
import com.wm.common.vip.interf.IConfigInfo;
import com.velrania.pay.base.iap.IAPCommon;

public abstract class AbVipActivity extends AppCompatActivity implements
    IConfigInfo<VipCenterInfo> {

  private VipCenterInfo configInfo;

  // 跳转携带参数：当前页面 (PageName)
  public static String PATH_SOURCE = "pathSource";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ///配置支付回调
    IAPCommon.getInstance().initStripeCallback(this);
    setContentView(R.layout.wm_activity_vip2);
    init();
  }


  ////////////////////////////////////////////////////
  /// 初始化配置
  ////////////////////////////////////////////////////

  private void init() {
    configInfo = getConfigInfo();
    if (configInfo == null) {
      Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
      finish();
      return;
    }

    Bundle extras = getIntent().getExtras();
    // "" only when there are no extras at all; extras without this key give null.
    String pathSource = extras != null ? extras.getString(PATH_SOURCE) : "";

    // 初始化VIP中心
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_static) == null) {
      DefaultVipCenterFragment vipCenterFragment = DefaultVipCenterFragment.newInstance(configInfo,pathSource);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_static, vipCenterFragment).commit();
    }
  }
}
