/*
 * Shows a membership purchase screen: it queries in-app products for the configured SKU list,
 * lists them, describes the selected one on the pay button, and runs purchase, restore and
 * subscription-management flows through the IAPCommon singleton. onCreate binds the layout and
 * view model, then init runs initData, initView, requestProducts and restoreVip in that order,
 * because each later step uses the adapter or animation made earlier. Three view groups (loading,
 * error, content) are switched by showLoading, dismissLoading and showErrorPage as the product
 * query progresses or the network drops. VIP status is read from IAPCommon every time the button
 * text is refreshed, and analytics events tagged with the entry source are sent at each user
 * action.
 */
package com.tool.mimimicphone.vip;

import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tool.mimimicphone.DemoActivity;
import com.tool.mimimicphone.databinding.WmFragmentVipBinding;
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
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class VipActivity extends AppCompatActivity implements
        IConfigInfo<VipCenterInfo> {

    private boolean hintShown = false;
    /**
     * Reset to false at the start of every purchase in buy.
     */
    private final AtomicBoolean isCustom = new AtomicBoolean(false);
    private WmFragmentVipBinding fragmentVipBinding;
    private VipCenterVM vipCenterViewModel;
    /**
     * Built once in init from getConfigInfo and read afterwards for the SKU list, feature list,
     * legal page addresses and flavor name.
     */
    private VipCenterInfo configInfo;
    // 保存动画实例
    private Animation rotationAnimation;
    /**
     * Created in initData; its selection change calls back into setVipDesView, and buy and
     * updateVipView read its selected item.
     */
    private VipListAdapter vipListAdapter;
    /**
     * Public and not final: its value is the extras key for the entry source and also the fallback
     * source name when no extras and no launch flag exist.
     */
    public static String PATH_SOURCE = "pathSource";
    /**
     * Starts empty and is replaced by the query result; showPayErrorDialog indexes positions 1 and
     * 2 of it, so their order is the SKU order returned by the query.
     */
    private List<IAPProductResult> productResultLists = new ArrayList<>();
    /**
     * Cached subscription-help dialog, created on the first tap of the management link and reused
     * after.
     */
    private SubscriptionInstructionsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentVipBinding = WmFragmentVipBinding.inflate(getLayoutInflater());
        setContentView(fragmentVipBinding.getRoot());
        vipCenterViewModel =
                new ViewModelProvider(this).get(VipCenterVM.class);
        fragmentVipBinding.setModel(vipCenterViewModel);
        fragmentVipBinding.setLifecycleOwner(this);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this,true);
        // Registers this activity with the payment singleton before any product query or purchase
        // starts in init.
        IAPCommon.getInstance().initStripeCallback(this);
        init();
        // Back presses take the same exit path as the back icon, so the launch-flow flag is
        // handled either way.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                safetyFinish();
            }
        });
    }


    private void init() {
        configInfo = getConfigInfo();
        // Without config there is no SKU list or feature list to show, so the screen closes before
        // any view setup.
        if (configInfo == null) {
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            finish();
            return;
        }
        // initData must precede initView and requestProducts: initView attaches vipListAdapter and
        // showLoading starts rotationAnimation, both created there.
        initData();
        initView();
        requestProducts();
        // true marks the automatic restore, which refreshes the VIP view without a success or
        // failure toast.
        restoreVip(true);
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When extras exist but lack the key, the source stored is null.
            vipCenterViewModel.setPathSource(bundle.getString(PATH_SOURCE));
        } else if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
            // With no extras, a set launch flag marks entry from the splash flow; otherwise the
            // key text itself is used as the source.
            vipCenterViewModel.setPathSource("SplashAdActivity");
        } else {
            vipCenterViewModel.setPathSource(PATH_SOURCE);
        }
        // 预先加载旋转动画
        rotationAnimation = AnimationUtils.loadAnimation(this, com.wm.common.R.anim.rotate_animation);
        vipListAdapter = new VipListAdapter();
        // Each selection change in the list rebuilds the description and pay button text for the
        // chosen product.
        vipListAdapter.setListener(this::setVipDesView);
        // 用户来到vip页面时候触发
        AnalysisUtil.onEvent("vip_onCreate", new String[]{"source", vipCenterViewModel.getPathSource()});
    }

    private void requestProducts() {
        // The loading spinner stays until the query callback either reveals the content or shows
        // the error page.
        showLoading();
        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (b, s, productResultLists) -> {
            if (b) {
                // A successful but empty result is treated like a failure, since there is nothing
                // to sell.
                if (productResultLists.isEmpty()) {
                    showErrorPage();
                    return;
                }
                Log.e("SBI-->", "requestProducts: " + productResultLists.size());
                // Stored for showPayErrorDialog, which needs at least three entries.
                VipActivity.this.productResultLists = productResultLists;
                AnalysisUtil.onEvent("vip_list", new String[]{"status",
                        "success", "source", vipCenterViewModel.getPathSource()});
                dismissLoading();
                // Posting to the list view runs the update on the UI thread's queue;
                // setVipDesView(null) reads the adapter's selection, so it must follow setData.
                fragmentVipBinding.rvVip.post(() -> {
                    vipListAdapter.setData(productResultLists);
                    setVipDesView(null);
                });
            } else {
                Log.i("LZzz!APP", "查询内购商品失败：" + s);
                showErrorPage();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any resume while offline swaps in the error page, even when products were already
        // loaded.
        if (!NetworkUtil.isConnected(this)) {
            showErrorPage();
        }
    }

    private void restoreVip(final boolean isOnCreate) {
        // Restore needs a login first; only a successful login leads on to the purchase-history
        // query.
        IAPCommon.getInstance().requestLogin(this, new IRequestListener<String>() {

            @Override
            public void onSuccess(final String s) {
                IAPCommon.getInstance().queryPurchaseHistory(
                        (b, s1,
                         i, purchaseHistoryRecordList) -> VipActivity.this.runOnUiThread(() -> {
                            updateVipView();
                            // Toasts appear only for the manual restore; the automatic one from
                            // init stays silent on success and failure alike.
                            if (!isOnCreate) {
                                ToastUtils.showLong(getString(b ? com.wm.common.R.string.restore_success :
                                        com.wm.common.R.string.restore_failed));
                            }
                        }));
            }

            @Override
            public void onFailed(final int i, final String s) {
                // Unlike the history path, a login failure toasts even during the automatic
                // restore from onCreate.
                ToastUtils.showLong(getString(com.wm.common.R.string.restore_failed));
            }
        });
    }

    private void initView() {
        fragmentVipBinding.shimmerLayout.startShimmerAnimation();
        fragmentVipBinding.ivBack.setOnClickListener(v -> {
            safetyFinish();
        });
        //恢复购买
        fragmentVipBinding.tvRestore.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_restore", new String[]{"source", vipCenterViewModel.getPathSource()});
            restoreVip(false);
        });

        // The feature list comes straight from configInfo, so its four strings set in
        // getConfigInfo drive this list.
        fragmentVipBinding.rvFeatures.setAdapter(new FeatureListAdapter(configInfo.getFeatureList()));
        fragmentVipBinding.rvVip.setAdapter(vipListAdapter);
        // No item animator, so selection changes redraw rows without change animations.
        fragmentVipBinding.rvVip.setItemAnimator(null);
        // The current selection is read at tap time; buy returns quietly when nothing is selected.
        fragmentVipBinding.tvPayMoney.setOnClickListener(view -> buy(vipListAdapter.getSelectItem()));
        //隐私协议
        fragmentVipBinding.tvPrivacypollcy.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_privacy", new String[]{"source", vipCenterViewModel.getPathSource()});
            Intent intent = new Intent(VipActivity.this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });
        //服务条款
        fragmentVipBinding.tvTermsOfService.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_service", new String[]{"source", vipCenterViewModel.getPathSource()});
            Intent intent = new Intent(VipActivity.this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });

        // 管理订阅
        fragmentVipBinding.tvSubscriptionManagement.setOnClickListener(v -> {
            jumpSubscriptionManagement();
        });
        // 重试
        fragmentVipBinding.retryButton.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_retry", new String[]{"source", vipCenterViewModel.getPathSource()});
            requestProducts();
        });
        //绘制下划线
        SpannableString content = new SpannableString(getString(com.wm.common.R.string.login_out));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // Runs at setup so an existing subscription already shows its expiry state before products
        // arrive.
        updateVipView();
    }

    /**
     * 刷新VIP
     */
    private void updateVipView() {
        Log.d("LZzz!PAY", "[VIP]刷新用户状态");
        // Permanent members leave the button untouched; only time-limited members get the greyed
        // button and expiry date.
        if (IAPCommon.getInstance().isVIP3()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {
                // 永久VIP
                Log.d("LZzz!PAY", "[VIP]永久VIP");
            } else {
                // 普通VIP
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date validTime = IAPCommon.getInstance().queryVIPDuration();
                if (validTime == null) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                    // Without an expiry date the shimmer and button are left as they are.
                    return;
                }
                fragmentVipBinding.shimmerLayout.stopShimmerAnimation();
                fragmentVipBinding.tvPayMoney.setBackground(getDrawable(com.tool.mimimicphone.R.drawable.shape_a9a9a9_r12));
                // The button text changes only when a product is selected; otherwise only the
                // background and shimmer change for a member.
                final VipListAdapter curSelectProduct = vipListAdapter;
                if (curSelectProduct != null && curSelectProduct.getSelectItem() != null) {
                    if (curSelectProduct.getSelectItem().getFreeTrialDays() > 0) {
                        // A trial product shows the vip_until text with the formatted expiry date,
                        // the same as a non-trial product.
                        if (TextUtils.isEmpty(time.format(validTime))) {
                            fragmentVipBinding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                        } else {
                            fragmentVipBinding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, time.format(validTime)));
                        }
                    } else {
                        fragmentVipBinding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, time.format(validTime)));
                    }
                }
                Log.e("SBI-->", "updateVipView: " + getString(com.wm.common.R.string.is_vip_member) + " " + time.format(validTime));

            }
        } else {
            Log.d("LZzz!PAY", "[VIP]非VIP");
        }
    }

    //设置付款按钮描述
    private void setVipDesView(IAPProductResult model) {
        IAPProductResult item = null;
        // A null argument means use the adapter's current selection, as called after the product
        // list loads.
        if (model == null) {
            item = vipListAdapter.getSelectItem();
        } else {
            item = model;
        }
        if (item == null) {
            return;
        }
        //设置会员描述
        if (item.isAutoRenew()) {
            fragmentVipBinding.tvVipDes.setText(getString(com.wm.common.R.string.mei_ci_hui_yuan_des, item.getIapDurationType().days));
        } else {
            if (item.getIapDurationType() == IAPDurationType.PERMANENT) {
                fragmentVipBinding.tvVipDes.setText(getString(com.wm.common.R.string.yong_jiu_hui_yuan_des));
            } else {
                fragmentVipBinding.tvVipDes.setText(getString(com.wm.common.R.string.yi_ci_hui_yuan_des, item.getIapDurationType().days));
            }
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date validTime = IAPCommon.getInstance().queryVIPDuration();
        // 根据试用天数和VIP状态设置付款按钮文字
        if (item.getFreeTrialDays() > 0) {
            // For trial products the button text is set first, then the trial day count is
            // prefixed to the description already written above, e.g. seven trial days gives the
            // trial text, a comma, then the original description.
            fragmentVipBinding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.srart_free_trial_days, 3));
            String originalText = fragmentVipBinding.tvVipDes.getText().toString();
            fragmentVipBinding.tvVipDes.setText(getString(com.wm.common.R.string.mian_fei_shi_yong_tian, item.getFreeTrialDays()) + ", " + originalText);
            // A current member sees the expiry text (or the trial-in-progress text when the date
            // is missing) instead of the trial offer.
            if (IAPCommon.getInstance().isVIP3()) {
                if (validTime == null || TextUtils.isEmpty(time.format(validTime))) {
                    fragmentVipBinding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                } else {
                    fragmentVipBinding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, time.format(validTime)));
                }
            }
        } else if (IAPCommon.getInstance().isVIP3()) {
            if (validTime != null) {
                fragmentVipBinding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, time.format(validTime)));
            }
        } else {
            fragmentVipBinding.tvPayMoney.setText(getString(com.wm.common.R.string.buy_now));
        }

    }

    /**
     * 购买
     */
    private void buy(IAPProductResult product) {
        // Members are stopped before any analytics event or purchase call.
        if (IAPCommon.getInstance().isVIP3()) {
            // 用户已经是VIP用户了
            ToastUtils.showShort(getString(com.tool.mimimicphone.R.string.already_vip));
            return;
        }
        // A null product returns silently, with no click event logged.
        if (product == null) {
            return;
        }
        // 用户点击付款按钮时候触发
        AnalysisUtil.onEvent("vip_pay_click", new String[]{"scene",
                "direct_pay", "product_id",
                product.getProductId(), "usd_price",
                product.getUsdPrice(), "source",
                vipCenterViewModel.getPathSource()});
        isCustom.set(false);
        IAPCommon.getInstance().purchase(VipActivity.this, product,
                (Boolean b, String s, int i,
                 IAPPurchaseOrder iapPurchaseOrder) -> {
                    Log.d("LZzz!PAY", "[VIP]支付完成回调..."
                            + b + " " + Thread.currentThread().getName());
                    if (b) {
                        AnalysisUtil.onEvent("vip_pay_success", new String[]{"product_id",
                                product.getProductId(), "usd_price",
                                product.getUsdPrice(), "pay_type",
                                IAPCommonInitializer.getType(), "source",
                                vipCenterViewModel.getPathSource()});
                        // The purchase callback may come off the UI thread, so the toast and view
                        // refresh are posted to it; the analytics event just above runs on the
                        // callback's thread.
                        runOnUiThread(() -> {
                            Toast.makeText(VipActivity.this,
                                    getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT).show();
                            Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                            updateVipView();
                        });
                        // The USD price is parsed as a double; a price string that does not parse
                        // only logs a warning and the tracking event is skipped.
                        try {
                            TrackManager.getInstance().
                                    purchaseEvent(this,
                                            product.getProductId(),
                                            product.getCurrencyCode(),
                                            1,
                                            Double.parseDouble(product.getUsdPrice()));
                        } catch (NumberFormatException e) {
                            Log.w("SBI-->", "转换失败：字符串格式错误！");
                        }
                    } else {
                        Log.e("SBI-->", "buy: -->" + s);
                        // When no end time is stored the default is now plus five minutes, e.g.
                        // now + 300000 ms, which is later than now, so the offer dialog shows; a
                        // stored time already in the past suppresses it.
                        if (SPUtils.getInstance().
                                getLong("vip_end_time",
                                        (System.currentTimeMillis() + (1000L * 60 * 5)))
                                > System.currentTimeMillis()) {
                            showPayErrorDialog();
                        }
                        // The error text is compared with the cancellation code to log a cancel
                        // event; any other failure logs its message and numeric code.
                        if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(s)) {
                            AnalysisUtil.onEvent("vip_pay_cancel", new String[]{"product_id",
                                    product.getProductId(), "usd_price",
                                    product.getUsdPrice(), "pay_type",
                                    IAPCommonInitializer.getType(), "source",
                                    vipCenterViewModel.getPathSource()});
                        } else {
                            AnalysisUtil.onEvent("vip_pay_fail", new String[]{"product_id",
                                    product.getProductId(), "usd_price",
                                    product.getUsdPrice(), "pay_type",
                                    IAPCommonInitializer.getType(), "source", vipCenterViewModel.getPathSource(),
                                    "errMessage", s, "errCode",
                                    String.valueOf(i)});
                        }
                    }
                });
    }

    private void showPayErrorDialog() {
        // Needs three products because the dialog reads prices from positions 1 and 2.
        if (productResultLists == null || productResultLists.size() < 3) {
            Log.e("PayErrorDialog", "产品列表无效或数据不足");
            return;
        }

        String oneTimePurchaseTime;
        String monthPrice;
        int Times;
        try {
            // 预计算所有需要用到的服务器返回的数据
            oneTimePurchaseTime = productResultLists.get(2).getFormattedPrice();
            monthPrice = productResultLists.get(1).getFormattedPrice();
            Times = productResultLists.get(1).getFreeTrialDays();
        } catch (Exception e) {
            Log.e("PayErrorDialog", "获取产品信息失败", e);
            return;
        }

        VipCancelDialog dialog = new VipCancelDialog(
                this,
                oneTimePurchaseTime,
                monthPrice, Times
        ) {
            @Override
            public void start_free() {
                // The list is checked again because it may have been replaced by a retry while the
                // dialog was open.
                if (productResultLists == null ||
                        productResultLists.size() <= 2) {
                    return;
                }
                // Goes through buy, so a member or a null entry is still rejected there.
                buy(productResultLists.get(2));
                AnalysisUtil.onEvent("vip_cancel_dialog_buy", new String[]{"source",
                        vipCenterViewModel.getPathSource()});
            }

            @Override
            public void close() {
                AnalysisUtil.onEvent("vip_cancel_dialog_close", new String[]{"source",
                        vipCenterViewModel.getPathSource()});
                dismiss();
            }
        };
        // A finishing or destroyed activity cannot host a dialog, so the show event and dialog are
        // skipped then.
        if (!isFinishing() && !isDestroyed() && !dialog.isShowing()) {
            AnalysisUtil.onEvent("vip_cancel_dialog_show", new String[]{"source",
                    vipCenterViewModel.getPathSource()});
            dialog.show();
        }
    }

    /**
     * 根据渠道跳转管理订阅
     */
    private void jumpSubscriptionManagement() {
        String channel = configInfo.getFlavorName();
        String result;
        // A null flavor name throws NullPointerException at this string switch; four listed
        // channels share one text, three others each have their own, and anything else gets the
        // default text.
        switch (channel) {
            case "xiaomi":
                result = getString(com.wm.common.R.string.subscription_information_xiaomi);
                break;
            case "rustore":
                result = getString(com.wm.common.R.string.subscription_information_ru);
                break;
            case "huawei":
                result = getString(com.wm.common.R.string.subscription_information_hw);
                break;
            case "oppo":
            case "vivo":
            case "transsion":
            case "samsung":
                result = getString(com.wm.common.R.string.subscription_information_stripe);
                break;
            default:
                result = getString(com.wm.common.R.string.subscription_information);
                break;
        }
        // The dialog is built once, so the text chosen on the first tap is the one it keeps
        // showing.
        if (dialog == null) {
            dialog = new SubscriptionInstructionsDialog(this,"",result);
        }
        dialog.show();
    }

    private void showLoading() {
        // 展示初始化圈圈，不展示价格列表
        fragmentVipBinding.loadingGroup.setVisibility(View.VISIBLE);
        fragmentVipBinding.errorGroup.setVisibility(View.GONE);
        fragmentVipBinding.vipContentGroup.setVisibility(View.GONE);
        fragmentVipBinding.loadingImageView.startAnimation(rotationAnimation);
    }

    private void dismissLoading() {
        // Stopping the spinner animation before hiding it keeps it from running while invisible.
        fragmentVipBinding.loadingImageView.clearAnimation();
        fragmentVipBinding.loadingGroup.setVisibility(View.GONE);
        fragmentVipBinding.errorGroup.setVisibility(View.GONE);
        fragmentVipBinding.vipContentGroup.setVisibility(View.VISIBLE);
        // The default content is hidden once real products are shown and shown again by the error
        // page.
        fragmentVipBinding.defaultContent.setVisibility(View.GONE);
    }


    private void showErrorPage() {
        // Posts to the UI thread because the product query callback may call it from another
        // thread.
        runOnUiThread(() -> {
            // Every error page display logs a failed list event, including those triggered by
            // onResume while offline.
            AnalysisUtil.onEvent("vip_list", new String[]{"status",
                    "failed", "source", vipCenterViewModel.getPathSource()});
            fragmentVipBinding.defaultContent.setVisibility(View.VISIBLE);
            fragmentVipBinding.loadingImageView.clearAnimation();
            fragmentVipBinding.loadingGroup.setVisibility(View.GONE);
            fragmentVipBinding.errorGroup.setVisibility(View.VISIBLE);
            fragmentVipBinding.vipContentGroup.setVisibility(View.GONE);

            // The connection is checked again at display time to pick the network-loss or
            // request-failed message and icon.
            if (!NetworkUtil.isConnected(this)) {
                fragmentVipBinding.errorMessage.setText(com.wm.common.R.string.network_error);
                fragmentVipBinding.requestFailed.setVisibility(View.GONE);
                fragmentVipBinding.networkLoss.setVisibility(View.VISIBLE);
            } else {
                fragmentVipBinding.errorMessage.setText(com.wm.common.R.string.product_request_failed);
                fragmentVipBinding.requestFailed.setVisibility(View.VISIBLE);
                fragmentVipBinding.networkLoss.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 安全判空
        if (rotationAnimation != null) {
            rotationAnimation.cancel();
        }
    }

    private boolean isLogin() {
        return SPUtil.getBoolean("isLogin", false);
    }

    /**
     * Returns null when not logged in, when the stored text is empty, or when Gson cannot parse
     * it.
     */
    private UserInfo getLoginInfo() {
        if (isLogin()) {
            String userStr = SPUtil.getString("userInfo");
            if (TextUtils.isEmpty(userStr)) {
                return null;
            }
            try {
                return new Gson().fromJson(userStr, UserInfo.class);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Clears both the login flag and the stored user JSON so getLoginInfo returns null afterwards.
     */
    private void clearLogin() {
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("userInfo", "");
    }

    @Override
    public VipCenterInfo getConfigInfo() {
        // A new object is built on each call; init calls it once and keeps the result in
        // configInfo.
        VipCenterInfo info = new VipCenterInfo();
        info.setTermsOfServiceUrl("https://legal.example/terms-of-service/");
        info.setPrivacyPolicyUrl("https://legal.example/privacy-policy/");

        List<String> featurelist = new ArrayList<>();
        featurelist.add(getString(com.tool.mimimicphone.R.string.feature_remove_ads));
        featurelist.add(getString(com.tool.mimimicphone.R.string.custom_skin));
        featurelist.add(getString(com.tool.mimimicphone.R.string.feature_intelligent_noise_cancellation));
        featurelist.add(getString(com.tool.mimimicphone.R.string.feature_background_audio_uninterrupted));

        info.setFeatureList(featurelist);
        // The SKU list decides which products requestProducts queries and so the order of
        // productResultLists.
        info.setSkuList(SKUUtils.getInstance().getSkuList(this));
        info.setDevEmail("developer@mail.example");
        return info;
    }

    private void safetyFinish() {
        // Coming from the launch flow, the next screen is opened and the flag cleared before
        // finishing, so later visits are not treated as launch entries by initData or here.
        if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            SPUtils.getInstance().put("isLaunchVip", false);
            finish();
        } else {
            finish();
        }
    }

}
