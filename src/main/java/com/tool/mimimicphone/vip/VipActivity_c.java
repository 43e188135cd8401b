/*
 * Runs a subscription purchase screen. On creation it starts the in-app purchase library, builds a
 * fixed configuration, queries product details into a list adapter and silently restores earlier
 * purchases. Picking a list item calls setVipDesView, which rewrites the description and the pay
 * button, and the pay button passes the selected item to buy. Both the back key and the back icon
 * read the offer end time stored under "vip_end_time_ad". If that time has passed, the screen
 * leaves at once; otherwise it goes through notification permission and schedules reminders before
 * leaving. safetyFinish and initData share the "isLaunchVip" flag to tell whether the screen was
 * opened from the launch flow.
 */
package com.tool.mimimicphone.vip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tool.mimimicphone.DemoActivity;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.WmFragmentVipCBinding;
import com.tool.mimimicphone.notification.DelayNotificationHelper;
import com.tool.mimimicphone.util.AbTestKey;
import com.wm.common.bean.UserInfo;
import com.wm.common.privacy.WebActivity;
import com.wm.common.util.AnalysisUtil;
import com.wm.common.util.NetworkUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.vip.bean.VipCenterInfo;
import com.wm.common.vip.interf.IConfigInfo;
import com.wm.common.vip.vm.VipCenterVM;
import com.velrania.lib.track.TrackManager;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.product.SkuOfferInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class VipActivity_c extends AppCompatActivity implements IConfigInfo<VipCenterInfo> {

  /**
   * Serves both as the extras key read in initData and as the literal source value used when there
   * are no extras and the launch flag is unset; it is not final, so it can be reassigned.
   */
  public  static String PATH_SOURCE = "pathSource";
  private static final String LOG_TAG_APP = "LZzz!APP";
  private static final String LOG_TAG_PAY = "LZzz!PAY";
  private static final String SP_IS_LOGIN = "isLogin";
  private static final String SP_KEY_USER_INFO = "userInfo";
  private WmFragmentVipCBinding binding;
  private VipListAdapter_c2 vipListAdapter;
  private VipCenterVM viewModel;
  private VipCenterInfo configInfo;
  private Animation rotationAnimation;
  private SubscriptionInstructionsDialog dialog;

  private boolean hintShown = false;

  private final AtomicBoolean isCustom = new AtomicBoolean(false);
  private static final int REQUEST_POST_NOTIFICATIONS = 2001; // 自定义权限请求码
  /**
   * Replaced by each successful product query; showPayErrorDialog scans it for a permanent
   * product, so before the first load the list is empty and no dialog appears.
   */
  private List<IAPProductResult> productResultLists = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = WmFragmentVipCBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // The view model is scoped to this activity; handing it to the binding with a lifecycle owner
    // lets layout expressions observe its data.
    viewModel = new ViewModelProvider(this).get(VipCenterVM.class);
    binding.setModel(viewModel);
    binding.setLifecycleOwner(this);
    BarUtils.transparentStatusBar(this);
    BarUtils.setStatusBarLightMode(this, true);
    // Registered on the shared IAPCommon singleton before init() starts any query or purchase
    // calls.
    IAPCommon.getInstance().initStripeCallback(this);
    // init() may call finish() and return early when no configuration is available, but the back
    // callback below is still registered.
    init();

    // Enabled from the start, so it takes every back press; the logic matches the back icon in
    // initView. With a running offer, leaving may wait until the user answers the permission
    // dialog.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // 优惠未到期时先尝试安排提醒通知，否则直接返回
        if (!AbTestKey.isVip_Permanent_a()) {
          if (isMaturity()) {
            safetyFinish();
          } else {
            checkNotificationPermission();
          }
        } else {
          safetyFinish();
        }
      }
    });

  }

  private void initVip() {
    // The init result is only logged; product details for the screen come from the separate query
    // in requestProducts.
    IAPCommon.getInstance().init(this, SKUUtils.getInstance().getSkuList(this),
        (success, errMessage, productResultList) -> Log.d("onProductResultResponse",
            "success = " + success + ", productResultList = " + productResultList
                + ", errMessage = "
                + errMessage));
  }

  /**
   * Order matters: initData creates the adapter and sets the path source that initView's handlers
   * use, and the product query and restore run only after the views are wired. If the config is
   * null, returning early keeps every later step from reading configInfo.
   */
  private void init() {
    initVip();
    configInfo = getConfigInfo();
    if (configInfo == null) {
      Log.e(LOG_TAG_APP, "VIP页面未获取到配置信息!!!");
      finish();
      return;
    }
    initData();
    initView();
    requestProducts();
    restoreVip(true);
  }

  private void initData() {
    // Path source resolution: with any extras, the PATH_SOURCE key's value is used (null if that
    // key is absent); with no extras and the launch flag set it is "SplashAdActivity"; otherwise
    // it is the literal "pathSource".
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      viewModel.setPathSource(extras.getString(PATH_SOURCE));
    } else {
      boolean isLaunchVip = SPUtils.getInstance().getBoolean("isLaunchVip", false);
      if (isLaunchVip) {
        viewModel.setPathSource("SplashAdActivity");
      } else {
        viewModel.setPathSource(PATH_SOURCE);
      }
    }
    rotationAnimation = AnimationUtils.loadAnimation(this, com.wm.common.R.anim.rotate_animation);
    vipListAdapter = new VipListAdapter_c2();
    // Each item selection passes that item to setVipDesView, which rewrites the description and
    // the pay button.
    vipListAdapter.setListener(this::setVipDesView);
    AnalysisUtil.onEvent("vip_onCreate", "source", viewModel.getPathSource());
  }

  private void requestProducts() {
    // Loading stays visible until the callback picks content or the error page; the retry button
    // calls this method again.
    showLoading();
    IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(),
        (success, errMessage, productResultList) -> this.runOnUiThread(() -> {
          if (success) {
            // An empty successful result is treated the same as a failed query.
            if (productResultList.isEmpty()) {
              showErrorPage();
            } else {
              Log.e("SBI-->", "requestProducts: " + productResultList.size());
              productResultLists = productResultList;
              AnalysisUtil.onEvent("vip_list", "status", "success", "source",
                  viewModel.getPathSource());
              dismissLoading();
              vipListAdapter.setData(productResultList);
              // Passing null makes setVipDesView fall back to the adapter's currently selected
              // item once the data is set.
              setVipDesView(null);
            }
          } else {
            Log.i(LOG_TAG_APP, "查询内购商品失败：" + errMessage);
            showErrorPage();

          }
        }));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only connectivity is checked here; if the network returns, products are not reloaded until
    // the user taps retry.
    if (!NetworkUtil.isConnected(this)) {
      showErrorPage();
    }
  }

  /**
   * Logs in, then queries purchase history and refreshes the VIP views whatever the query outcome.
   * The toast is shown only for a user-started restore (isOnCreate false).
   */
  private void restoreVip(boolean isOnCreate) {
    IAPCommon.getInstance().requestLogin(this, new IRequestListener<String>() {
      @Override
      public void onSuccess(String response) {
        IAPCommon.getInstance()
            .queryPurchaseHistory((success, errMessage, errCode, purchaseHistoryList) -> {
              runOnUiThread(() -> {
                updateVipView();
                if (!isOnCreate) {
                  ToastUtils.showLong(
                      getString(success ? com.wm.common.R.string.restore_success
                          : com.wm.common.R.string.restore_failed));
                }
              });
            });
      }

      @Override
      public void onFailed(int errorCode, String message) {
        // Unlike the success path, login failure shows the toast regardless of isOnCreate.
        ToastUtils.showLong(getString(com.wm.common.R.string.restore_failed));
      }
    });

  }

  private void initView() {
    // The shimmer runs until updateVipView finds an active non-permanent subscription and stops
    // it.
    binding.shimmerLayout.startShimmerAnimation();
    // 点击返回
    binding.ivBack.setOnClickListener(
        view -> {
          if (!AbTestKey.isVip_Permanent_a()) {
            if (isMaturity()) {
              safetyFinish();
            } else {
              checkNotificationPermission();
            }
          } else {
            safetyFinish();
          }
        });
    // 恢复购买
    binding.tvRestore.setOnClickListener(view -> {
      AnalysisUtil.onEvent("vip_restore", "source", viewModel.getPathSource());
      restoreVip(false);
    });
    // 月份列表
    binding.rvVip.setAdapter(vipListAdapter);
    // 关闭item动画
    binding.rvVip.setItemAnimator(null);

    if (AbTestKey.isVip_Permanent_c()) {
      // Persists that variant c of the page was shown.
      SPUtils.getInstance().put("isVip_Permanent_c_show", true);
    }
    // 立即开始
    binding.tvPayMoney.setOnClickListener(view -> buy(vipListAdapter.getSelectItem()));
    // 隐私政策
    binding.tvPrivacypollcy.setOnClickListener(view -> {
      AnalysisUtil.onEvent("vip_privacy", "source", viewModel.getPathSource());
      Intent intent = new Intent(this, WebActivity.class);
      intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
      intent.putExtra("title", "Privacy Policy");
      startActivity(intent);
    });
    // 服务条款
    binding.tvTermsOfService.setOnClickListener(view -> {
      AnalysisUtil.onEvent("vip_service", "source", viewModel.getPathSource());
      Intent intent = new Intent(this, WebActivity.class);
      intent.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
      intent.putExtra("title", "Terms of Service");
      startActivity(intent);
    });
    binding.tvSubscriptionManagement.setOnClickListener(view -> {
      jumpSubscriptionManagement();
    });
    // 重试
    binding.retryButton.setOnClickListener(v -> {
      AnalysisUtil.onEvent("vip_retry", "source", viewModel.getPathSource());
      requestProducts();
    });
    SpannableString content = new SpannableString(getString(com.wm.common.R.string.login_out));
    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    // 更新VIP视图
    updateVipView();

  }

  /**
   * 刷新vip状态
   */
  @SuppressLint("SetTextI18n")
  private void updateVipView() {
    Log.d(LOG_TAG_PAY, "[VIP]刷新用户状态");
    // Permanent members only get a log line. A subscriber whose end date cannot be read returns
    // before the button is greyed out.
    if (IAPCommon.getInstance().isVIP3()) {
      if (IAPCommon.getInstance().isPermanentVIP2()) {
        Log.d(LOG_TAG_PAY, "[VIP]永久VIP");
      } else {
        Log.d(LOG_TAG_PAY, "[VIP]普通VIP");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date effectiveDate = IAPCommon.getInstance().queryVIPDuration();
        if (effectiveDate == null) {
          Log.e(LOG_TAG_PAY, "[VIP]普通VIP获取有效时长失败!!");
          return;
        }
        binding.shimmerLayout.stopShimmerAnimation();
        binding.tvPayMoney.setBackground(getDrawable(R.drawable.shape_a9a9a9_r12));
        // The button text is set only when the adapter has a selected item; a trial product and a
        // plain product both usually show the "VIP until" date.
        if (vipListAdapter != null && vipListAdapter.getSelectItem() != null) {
          if (vipListAdapter.getSelectItem().getFreeTrialDays() > 0) {
            if (TextUtils.isEmpty(sdf.format(effectiveDate))) {
              binding.tvPayMoney.setText(getString(
                  R.string.free_trial_in_progress));
            } else {
              binding.tvPayMoney.setText(
                  getString(com.wm.common.R.string.vip_until, sdf.format(effectiveDate)));
            }
          } else {
            binding.tvPayMoney.setText(
                getString(com.wm.common.R.string.vip_until, sdf.format(effectiveDate)));
          }
        }
        Log.e("SBI-->", "updateVipView: " + getString(com.wm.common.R.string.is_vip_member) + " "
            + sdf.format(effectiveDate));
      }
    } else {
      Log.d(LOG_TAG_PAY, "[VIP]非VIP");
    }
  }

  @SuppressLint("SetTextI18n")
  private void setVipDesView(IAPProductResult skuInfo) {
    // Called with null from requestProducts, so it falls back to the adapter's selected item; with
    // no selection nothing changes.
    if (skuInfo == null) {
      skuInfo = vipListAdapter.getSelectItem();
    }
    if (skuInfo == null) {
      return;
    }
    // 设置描述
    if (skuInfo.isAutoRenew()) {
      SkuOfferInfo skuOfferInfo = skuInfo.getSkuOfferInfo();
      if (skuOfferInfo == null) {
        binding.tvVipDes.setText(
            getString(com.wm.common.R.string.mei_ci_hui_yuan_des,
                skuInfo.getIapDurationType().days));

      } else {
        if (skuInfo.getIapDurationType() == IAPDurationType.WEEKLY) {
          binding.tvVipDes.setText(
              getString(R.string.tv_vip_offer_des_weeks, skuOfferInfo.getFormattedPrice(),
                  skuOfferInfo.getDuration(), skuInfo.getFormattedPrice()));
        }
      }
    } else {
      // One-time products: PERMANENT gets its own text, other durations show their day count.
      if (skuInfo.getIapDurationType() == IAPDurationType.PERMANENT) {
        binding.tvVipDes.setText(getString(com.wm.common.R.string.yong_jiu_hui_yuan_des));
      } else {
        binding.tvVipDes.setText(
            getString(com.wm.common.R.string.yi_ci_hui_yuan_des, skuInfo.getIapDurationType().days));
      }
    }


    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // May be null, which each branch below checks before formatting.
    Date effectiveDate = IAPCommon.getInstance().queryVIPDuration();

    // 设置优惠信息
    if (skuInfo.getFreeTrialDays() > 0) {
      binding.tvPayMoney.setText(getString(R.string.start_for_free));
      String vipDes = binding.tvVipDes.getText().toString();
      binding.tvVipDes.setText(
          getString(com.wm.common.R.string.mian_fei_shi_yong_tian, skuInfo.getFreeTrialDays()) + ", "
              + vipDes);
      // For existing subscribers the "start for free" label is replaced with an in-progress or
      // "VIP until" label.
      if (IAPCommon.getInstance().isVIP3()) {
        if (effectiveDate == null || TextUtils.isEmpty(sdf.format(effectiveDate))) {
          binding.tvPayMoney.setText(getString(
              R.string.free_trial_in_progress));
        } else {
          binding.tvPayMoney.setText(
              getString(com.wm.common.R.string.vip_until, sdf.format(effectiveDate)));
        }
      }
    } else {
      // Without a trial, a subscriber with an unknown end date keeps whatever label the button
      // already had.
      if (IAPCommon.getInstance().isVIP3()) {
        if (effectiveDate != null) {
          binding.tvPayMoney.setText(
              getString(com.wm.common.R.string.vip_until, sdf.format(effectiveDate)));
        }
      } else {
        binding.tvPayMoney.setText(getString(R.string.start_now));
      }
    }

  }

  /**
   * 直接购买
   */
  private void buy(IAPProductResult skuInfo) {
    // The VIP check comes before the null check, so a subscriber always sees the toast, even with
    // nothing selected.
    if (IAPCommon.getInstance().isVIP3()) {
      ToastUtils.showShort(getString(R.string.already_vip));
      return;
    }
    if (skuInfo == null) {
      return;
    }

    // 统计：直接购买
    AnalysisUtil.onEvent("vip_pay_click", "scene", "direct_pay", "product_id",
        skuInfo.getProductId(), "usd_price", skuInfo.getUsdPrice(),
        "source", viewModel.getPathSource());

    // Cleared at the start of every purchase attempt.
    isCustom.set(false);
    // The callback's thread name is logged and its UI work is posted with runOnUiThread, so it is
    // not assumed to run on the UI thread.
    IAPCommon.getInstance().purchase(this, skuInfo,
        (success, errMessage, errorCode, purchaseOrder) -> {
          Log.d(LOG_TAG_PAY,
              "[VIP]支付完成回调..." + success + " " + Thread.currentThread().getName());
          if (success) {
            AnalysisUtil.onEvent("vip_pay_success", "product_id", skuInfo.getProductId(), "usd_price",
                skuInfo.getUsdPrice(),
                "pay_type", IAPCommonInitializer.getType(), "source",
                viewModel.getPathSource());

            runOnUiThread(() -> {
              Toast.makeText(this, getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT)
                  .show();
              Log.d(LOG_TAG_PAY, "[VIP]刷新用户状态--updateVipView");
              updateVipView();
            });
            // The purchase event needs the USD price as a double; a non-numeric price string skips
            // the event and only logs a warning.
            try {
              TrackManager.getInstance()
                  .purchaseEvent(this, skuInfo.getProductId(), skuInfo.getCurrencyCode(), 1,
                      Double.parseDouble(skuInfo.getUsdPrice()));
            } catch (NumberFormatException e) {
              // 处理转换错误
              Log.w("SBI-->", "转换失败：字符串格式错误！");
            }
          } else {

            // Under variant b the stored end time defaults to now plus 30 minutes, so a missing
            // key counts as a running offer and the dialog shows; a stored time already past skips
            // it.
            if (AbTestKey.isVip_Permanent_b()) {
              long aLong = SPUtils.getInstance()
                  .getLong("vip_end_time_ad", System.currentTimeMillis() + 30 * 60 * 1000);
              if (aLong > System.currentTimeMillis()) {
                showPayErrorDialog();
              }
            }

            // Cancellation is detected by comparing errMessage with the cancelled type's code;
            // every other failure is logged with its message and numeric code.
            if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(errMessage)) {
              AnalysisUtil.onEvent("vip_pay_cancel", "product_id", skuInfo.getProductId(),
                  "usd_price",
                  skuInfo.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source",
                  viewModel.getPathSource());
            } else {
              AnalysisUtil.onEvent("vip_pay_fail", "product_id", skuInfo.getProductId(),
                  "usd_price", skuInfo.getUsdPrice(),
                  "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getPathSource(),
                  "errMessage",
                  errMessage, "errCode", String.valueOf(errorCode));
            }
          }
        });
  }

  private void showPayErrorDialog() {
    IAPProductResult productResult = null;

    // Keeps the last PERMANENT product in the list; with none, or before products load, the method
    // returns without a dialog.
    for (IAPProductResult item : productResultLists) {
      if (IAPDurationType.PERMANENT == item.getIapDurationType()) {
        productResult = item;
      }
    }
    if (productResult == null) {
      return;
    }
    // 显示自定义价格对话框
    CloseAdDialog customPriceDialog = createCloseAdDialog(productResult);
    // The dialog is shown only while the activity is alive, and the shown flag is saved right
    // before showing it.
    if (!isFinishing() && !isDestroyed() && !customPriceDialog.isShowing()) {
      AnalysisUtil.onEvent("vip_cancel_dialog_show", "source",
          viewModel.getPathSource());
      SPUtils.getInstance().put("isVip_Permanent_b_show", true);
      customPriceDialog.show();
    }
  }

  @NonNull
  private CloseAdDialog createCloseAdDialog(IAPProductResult productResult) {
    IAPProductResult finalProductResult = productResult;
    return new CloseAdDialog(this, getOriginalPrice(productResult),
        productResult.getFormattedPrice()) {
      @Override
      public void start_free() {
        VipActivity_c.this.buy(finalProductResult);
        AnalysisUtil.onEvent("vip_cancel_dialog_buy", "source",
            viewModel.getPathSource());
      }

      @Override
      public void close() {
        AnalysisUtil.onEvent("vip_cancel_dialog_close", "source",
            viewModel.getPathSource());
        this.dismiss();
      }
    };
  }

  private String getOriginalPrice(IAPProductResult iapProductResult) {
    // A pay price of 4.99 doubles to 9.98, then intValue() drops the fraction, giving the currency
    // symbol followed by "9".
    BigDecimal bigDecimal = new BigDecimal(iapProductResult.getPayPrice());
    BigDecimal multiply = bigDecimal.multiply(new BigDecimal("2"));

    String originPrice = String.valueOf(multiply.intValue());
    return iapProductResult.getCurrencySymbol() + originPrice;
  }

  @SuppressLint("NonConstantResourceId")
  private void jumpSubscriptionManagement() {
    // The flavor name must not be null, since a switch on a null String throws.
    String flavorName = configInfo.getFlavorName();
    String descMessage = getString(com.wm.common.R.string.subscription_information);

    // Four flavors share one alternate text, three others each get their own, and any other name
    // keeps the default subscription text.
    switch (flavorName) {
      case "samsung":
      case "vivo":
      case "oppo":
      case "transsion":
        descMessage = getString(com.wm.common.R.string.subscription_information_stripe);
        break;
      case "huawei":
        descMessage = getString(com.wm.common.R.string.subscription_information_hw);
        break;
      case "xiaomi":
        descMessage = getString(com.wm.common.R.string.subscription_information_xiaomi);
        break;
      case "rustore":
        descMessage = getString(com.wm.common.R.string.subscription_information_ru);
        break;
      default:
        break;
    }

    // The dialog is built once and reused, so its text is fixed by the flavor seen on the first
    // tap.
    if (dialog == null) {
      dialog = new SubscriptionInstructionsDialog(this, "", descMessage);
    }
    dialog.show();
  }

  /**
   * 显示加载状态
   */
  private void showLoading() {
    // Exactly one of the loading, error and content groups is visible after each of these three
    // methods.
    binding.loadingGroup.setVisibility(View.VISIBLE);
    binding.errorGroup.setVisibility(View.GONE);
    binding.vipContentGroup.setVisibility(View.GONE);
    binding.loadingImageView.startAnimation(rotationAnimation);
  }

  /**
   * 移除加载状态（显示内容）
   */
  private void dismissLoading() {
    binding.loadingImageView.clearAnimation();
    binding.loadingGroup.setVisibility(View.GONE);
    binding.errorGroup.setVisibility(View.GONE);
    binding.vipContentGroup.setVisibility(View.VISIBLE);
    // The default placeholder is hidden here and shown again only by showErrorPage.
    binding.defaultContent.setVisibility(View.GONE);
  }

  private void showErrorPage() {
    // Posted to the UI thread because it is reached from onResume and from the product query
    // callback; each call also logs a failed list event.
    runOnUiThread(() -> {
      AnalysisUtil.onEvent("vip_list", "status", "failed", "source",
          viewModel.getPathSource());
      binding.defaultContent.setVisibility(View.VISIBLE);
      binding.loadingImageView.clearAnimation();
      binding.loadingGroup.setVisibility(View.GONE);
      binding.errorGroup.setVisibility(View.VISIBLE);
      binding.vipContentGroup.setVisibility(View.GONE);
      // Connectivity is checked again at display time to pick between the network message and the
      // request-failed message.
      if (!NetworkUtil.isConnected(this)) {
        binding.errorMessage.setText(com.wm.common.R.string.network_error);
        binding.requestFailed.setVisibility(View.GONE);
        binding.networkLoss.setVisibility(View.VISIBLE);
      } else {
        binding.errorMessage.setText(com.wm.common.R.string.product_request_failed);
        binding.requestFailed.setVisibility(View.VISIBLE);
        binding.networkLoss.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the loading rotation and releases the adapter created in initData.
    if (rotationAnimation != null) {
      rotationAnimation.cancel();
    }
    vipListAdapter.release();
  }

  private boolean isLogin() {
    return SPUtil.getBoolean(SP_IS_LOGIN, false);
  }

  /**
   * Returns null when not logged in, when the stored JSON is empty, or when Gson cannot parse it.
   */
  private UserInfo getLoginInfo() {
    if (isLogin()) {
      String userInfo = SPUtil.getString(SP_KEY_USER_INFO);
      if (TextUtils.isEmpty(userInfo)) {
        return null;
      }
      try {
        return new Gson().fromJson(userInfo, UserInfo.class);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  /**
   * Resets both keys that getLoginInfo reads, so later calls return null.
   */
  private void clearLogin() {
    SPUtil.putBoolean(SP_IS_LOGIN, false);
    SPUtil.putString(SP_KEY_USER_INFO, "");
  }

  @Override
  public VipCenterInfo getConfigInfo() {
    // A new object is built on each call with fixed policy links, four feature labels and the SKU
    // list; init calls it once and keeps the result in the field.
    VipCenterInfo configInfo = new VipCenterInfo();

    configInfo.setTermsOfServiceUrl("https://app.example/terms-of-service/");
    configInfo.setPrivacyPolicyUrl("https://app.example/privacy-policy/");
    List<String> features = new ArrayList<>();
    features.add(getString(R.string.feature_remove_ads));
    features.add(getString(R.string.custom_skin));
    features.add(getString(R.string.feature_intelligent_noise_cancellation));
    features.add(getString(R.string.feature_background_audio_uninterrupted));
    configInfo.setFeatureList(features);
    configInfo.setSkuList(SKUUtils.getInstance().getSkuList(this));
    configInfo.setDevEmail("support@app.example");
    return configInfo;
  }


  private void safetyFinish() {
    // When the page was opened from the launch flow, DemoActivity is opened and the flag is
    // cleared, so later visits simply finish.
    Boolean isLaunchVip = SPUtils.getInstance().getBoolean("isLaunchVip", false);
    if (isLaunchVip) {
      startActivity(new Intent(this, DemoActivity.class));
      SPUtils.getInstance().put("isLaunchVip", false);
      finish();

    } else {
      finish();
    }
  }

  /**
   * Schedules up to two reminders, 5 and 10 minutes before the stored offer end, then leaves the
   * screen. With the end at now plus 30 minutes, the delays are 25 and 20 minutes, passed as 1500
   * and 1200 seconds; with the end at now plus 7 minutes, only the 5-minute reminder (2 minutes
   * away) is scheduled.
   */
  public void scheduleNormalDelayNotification() {
    // 获取SharedPreferences中保存的结束时间（默认值0）
    long lastEndTime = SPUtils.getInstance().getLong("vip_end_time_ad", 0);
    long delay5Min = getDelayMillis(lastEndTime, 5);
    if (delay5Min > 0L) {
      // 使用通知ID 101进行5分钟提醒
      DelayNotificationHelper.scheduleDelayNotification(this, (int) (delay5Min / 1000), 101,
          getString(R.string.your_lifetime_offer_closes_soon),
          getString(R.string.less_than, 5), VipActivity_c.class);
    }
    long delay10Min = getDelayMillis(lastEndTime, 10);
    Log.e("SBI-->","scheduleNormalDelayNotification: "+delay5Min+" delay10Min: "+delay10Min);
    if (delay10Min > 0L) {
      // 使用通知ID 101进行10分钟提醒
      DelayNotificationHelper.scheduleDelayNotification(this,
          (int) (delay10Min / 1000), 101,
          getString(R.string.your_lifetime_offer_closes_soon),
          getString(R.string.less_than, 10), VipActivity_c.class);
    }
    safetyFinish(); // 默认返回操作
  }

  /**
   * The 1000L operand makes the product a long, so the subtraction is done in long arithmetic; a
   * zero or negative result means that reminder time has already passed.
   */
  public static long getDelayMillis(long lastEndTime, int min) {
    // 距离结束时间前min分钟的剩余毫秒数
    return lastEndTime - (min * 60 * 1000L) - System.currentTimeMillis();
  }

  // 弹出引导权限的对话框
  private void showPermissionSettingsDialog() {
    // Whichever button is pressed, the flow ends either in onRequestPermissionsResult or in
    // safetyFinish, and the dialog cannot be cancelled any other way.
    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.notify_title))
        .setMessage(getString(R.string.notify_message))
        .setPositiveButton(getString(R.string.notify_allow), (dialog, which) -> {
          // 请求通知权限
          ActivityCompat.requestPermissions(this,
              new String[]{Manifest.permission.POST_NOTIFICATIONS},
              REQUEST_POST_NOTIFICATIONS);
        })
        .setNegativeButton(getString(R.string.notify_later), (dialog, which) -> {
          dialog.dismiss();
          // 默认返回操作
          safetyFinish();
        })
        .setCancelable(false) // 禁止点击外部关闭
        .show();
  }

  private void checkNotificationPermission() {
    // API level 33 is where POST_NOTIFICATIONS became a runtime permission; below it reminders are
    // scheduled with no prompt.
    if (Build.VERSION.SDK_INT >= 33) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
          != PackageManager.PERMISSION_GRANTED) {
        // 显示引导对话框
        showPermissionSettingsDialog();
      } else {
        // 调度正常流程的通知
        scheduleNormalDelayNotification();
      }
    } else {
      // 对于低版本，直接调度通知
      scheduleNormalDelayNotification();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only one permission is requested under this code, so checking the first grant result is
    // enough; a denied or empty result leaves the screen with no reminders.
    if (requestCode == REQUEST_POST_NOTIFICATIONS) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限已授予，调度正常流程的通知
        scheduleNormalDelayNotification();
      } else {
        // 权限未授予，默认返回操作
        safetyFinish();
      }
    }
  }

  // 判断优惠是否已到期
  private boolean isMaturity() {
    // 获取SharedPreferences中保存的结束时间（默认值0）
    long lastEndTime = SPUtils.getInstance().getLong("vip_end_time_ad", 0);
    // A missing key reads as 0, so the offer counts as expired and back leaves at once; an end
    // time equal to the current time still counts as running.
    return System.currentTimeMillis() > lastEndTime;
  }
}
