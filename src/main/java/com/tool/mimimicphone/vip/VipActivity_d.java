/*
 * Shows a subscription screen. It builds its own config (legal links, feature texts and a SKU
 * list), asks the billing singleton for product details, and switches the layout between loading,
 * error and content groups. Loaded products go to the adapter. The selected item drives the
 * description and the pay-button text through setVipDesView, which the adapter also calls back on
 * each selection. A purchase goes through the billing singleton's callback: success refreshes the
 * VIP state on the UI thread, while failure may open a fallback offer built from the second and
 * third loaded products. Login is requested at startup and on restore so that purchase history can
 * be queried before updateVipView refreshes the pay button.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tool.mimimicphone.DemoActivity;
import com.tool.mimimicphone.databinding.WmFragmentVipDBinding;
import com.wm.common.R;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会员订阅页
 */
public class VipActivity_d extends AppCompatActivity implements IConfigInfo<VipCenterInfo> {

    /**
     * VIP页面跳转来源(路径来源)
     */
    public static String PATH_SOURCE = "pathSource";
    /**
     * Inflated in onCreate; every view access in this class goes through it, so it must exist
     * before init runs.
     */
    private WmFragmentVipDBinding binding;
    private VipCenterVM viewModel;
    private VipListAdapter_d vipListAdapter;
    /**
     * Set from getConfigInfo in init; when it is null the screen closes before any other setup.
     */
    private VipCenterInfo configInfo;
    /**
     * Loaded in initData, and showLoading starts it, so initData has to run before
     * requestProducts.
     */
    private Animation rotationAnimation;
    /**
     * Created on the first subscription-management tap and reused afterwards, so it keeps the
     * message computed on that first tap.
     */
    private SubscriptionInstructionsDialog dialog;
    private boolean hintShown = false;
    private final AtomicBoolean isCustom = new AtomicBoolean(false);
    /**
     * Holds the latest successful product query in result order; showPayErrorDialog reads
     * positions 1 and 2, so it needs at least three entries.
     */
    private List<IAPProductResult> productResultLists = new ArrayList<>();

    /**
     * The binding and ViewModel are created and bound before init, because init reads the
     * ViewModel and configures views. The back callback makes system back take the same exit path
     * as the back icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WmFragmentVipDBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(VipCenterVM.class);
        binding.setModel(viewModel);
        binding.setLifecycleOwner(this);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // Registers this activity with the billing singleton's Stripe callback setup before any
        // purchase can start.
        IAPCommon.getInstance().initStripeCallback(this);
        init();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                safetyFinish();
            }
        });
    }

    /**
     * Runs data setup, view setup, the product query and a silent restore in that order. initView
     * needs the adapter created in initData, and requestProducts needs the animation loaded there.
     */
    private void init() {
        configInfo = getConfigInfo();
        if (configInfo == null) {
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            // Returning right after finish keeps listeners, queries and restore from running
            // without config.
            finish();
            return;
        }
        initData();
        initView();
        requestProducts();
        // Passing true suppresses the history-result toast; a login failure still shows its toast.
        restoreVip(true);
    }

    /**
     * An extras bundle wins even when it lacks the PATH_SOURCE key, which leaves the source null.
     * Without extras, the "isLaunchVip" flag selects "SplashAdActivity"; otherwise the key name
     * itself becomes the source.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            viewModel.setPathSource(bundle.getString(PATH_SOURCE));
        } else {
            if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
                viewModel.setPathSource("SplashAdActivity");
            } else {
                viewModel.setPathSource(PATH_SOURCE);
            }

        }
        rotationAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        vipListAdapter = new VipListAdapter_d();
        // The adapter passes the chosen product here, so the description and pay button follow the
        // selection.
        vipListAdapter.setListener(this::setVipDesView);
        AnalysisUtil.onEvent("vip_onCreate", "source", viewModel.getPathSource());

    }

    /**
     * Shows loading first. A successful non-empty result is stored, loading is hidden and the list
     * is handed to the adapter; an empty or failed result goes to the error page, which switches
     * to the UI thread itself.
     */
    private void requestProducts() {
        showLoading();

        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (success, message, results) -> {
            if (success) {
                if (results.isEmpty()) {
                    showErrorPage();
                    return;
                }
                Log.e("SBI-->", "requestProducts: " + results.size());
                // Replaced on each successful query, so the fallback dialog always reads the
                // latest list.
                productResultLists = results;
                AnalysisUtil.onEvent("vip_list", "status", "success", "source", viewModel.getPathSource());
                dismissLoading();
                List<IAPProductResult> finalResults = results;
                // View.post runs the adapter update and the description refresh on the main
                // thread, after the query callback returns.
                binding.rvVip.post(() -> {
                    vipListAdapter.setData(finalResults);
                    // Passing null makes setVipDesView use whichever item the adapter now reports
                    // as selected.
                    setVipDesView(null);
                });
            } else {
                Log.i("LZzz!APP", "查询内购商品失败：" + message);
                showErrorPage();
            }
        });
    }

    /**
     * Each resume re-checks connectivity and shows the error page when offline; products are not
     * queried again here, so the retry button has to be used.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtil.isConnected(this)) {
            showErrorPage();
            return;
        }
    }

    /**
     * Restoring requires a login first. After a successful login, purchase history is queried and
     * the VIP view is refreshed on the UI thread. The result toast appears only for a
     * user-triggered restore, but a login failure toasts either way.
     */
    private void restoreVip(boolean isOnCreate) {
        IAPCommon.getInstance().requestLogin(this, new IRequestListener<String>() {

            @Override
            public void onSuccess(String data) {
                IAPCommon.getInstance().queryPurchaseHistory((success, message, code, orders) -> runOnUiThread(() -> {
                    updateVipView();
                    if (!isOnCreate) {
                        // The text follows the success flag of the history query, not whether any
                        // orders came back.
                        ToastUtils.showLong(success ? getString(R.string.restore_success) : getString(R.string.restore_failed));
                    }
                }));
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                ToastUtils.showLong(getString(R.string.restore_failed));

            }
        });
    }

    /**
     * Wires all click handlers. The pay button buys the adapter's current selection, which can be
     * null; buy ignores null.
     */
    private void initView() {
        binding.shimmerLayout.startShimmerAnimation();
        binding.ivBack.setOnClickListener(view -> {
            safetyFinish();
        });
        binding.tvRestore.setOnClickListener(view -> {
            AnalysisUtil.onEvent("vip_restore", "source", viewModel.getPathSource());
            restoreVip(false);
        });

        binding.rvVip.setAdapter(vipListAdapter);
        // Removing the item animator means selection changes redraw rows immediately, without
        // change animations.
        binding.rvVip.setItemAnimator(null);
        binding.tvPayMoney.setOnClickListener(view -> {
            buy(vipListAdapter.getSelectItem());
        });
        binding.tvPrivacypollcy.setOnClickListener(view -> {
            AnalysisUtil.onEvent("vip_privacy", "source", viewModel.getPathSource());
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });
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

        binding.retryButton.setOnClickListener(view -> {
            AnalysisUtil.onEvent("vip_retry", "source", viewModel.getPathSource());
            requestProducts();
        });
        SpannableString spannableString = new SpannableString(getString(R.string.login_out));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        // The adapter has no data yet at this point, so the pay button only changes if the adapter
        // already reports a selected item.
        updateVipView();
    }

    /**
     * Only the timed, non-permanent VIP branch touches views, and only when an expiry date exists.
     * The shimmer then stops and the button background changes. Text is set only while the adapter
     * has a selection: trial products show the trial-in-progress text when the formatted date is
     * empty, and the end date otherwise. Permanent and non-VIP states only log.
     */
    private void updateVipView() {

        Log.d("LZzz!PAY", "[VIP]刷新用户状态");
        //查询VIP状态
        if (IAPCommon.getInstance().isVIP3()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {
                Log.d("LZzz!PAY", "[VIP]永久VIP");
            } else {
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                // The pattern gives a four-digit year, then two-digit month and day separated by
                // hyphens, in the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date ud = IAPCommon.getInstance().queryVIPDuration();
                if (ud == null) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                } else {
                    binding.shimmerLayout.stopShimmerAnimation();
                    binding.tvPayMoney.setBackground(getDrawable(com.tool.mimimicphone.R.drawable.shape_a9a9a9_r12));
                    if (vipListAdapter != null && vipListAdapter.getSelectItem() != null) {
                        if (vipListAdapter.getSelectItem().getFreeTrialDays() > 0) {
                            {
                                if (TextUtils.isEmpty(sdf.format(ud))) {
                                    binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                                } else {
                                    binding.tvPayMoney.setText(getString(R.string.vip_until, sdf.format(ud)));
                                }
                            }
                        } else {
                            binding.tvPayMoney.setText(getString(R.string.vip_until, sdf.format(ud)));
                        }
                    }
                    Log.e("SBI-->", "updateVipView: " + getString(R.string.is_vip_member) + " " + sdf.format(ud));
                }

            }
        } else {
            Log.d("LZzz!PAY", "[VIP]非VIP");

        }

    }

    /**
     * Falls back to the adapter's selection when given null, and stops if there is still nothing.
     * It first writes the plan description, then lets the trial branch prefix it and set the
     * button text.
     */
    private void setVipDesView(IAPProductResult productResult) {

        if (productResult == null) {
            productResult = vipListAdapter.getSelectItem();
        }
        if (productResult == null) {
            return;
        }
        //是否自动续费
        if (productResult.isAutoRenew()) {
            // The day count comes from the product's duration enum, so renewal and one-time texts
            // show the same number for the same duration.
            binding.tvVipDes.setText(getString(R.string.mei_ci_hui_yuan_des, productResult.getIapDurationType().days));
        } else {
            //判断是否永久
            if (productResult.getIapDurationType() == IAPDurationType.PERMANENT) {
                binding.tvVipDes.setText(getString(R.string.yong_jiu_hui_yuan_des));
            } else {
                binding.tvVipDes.setText(getString(R.string.yi_ci_hui_yuan_des, productResult.getIapDurationType().days));
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date ud = IAPCommon.getInstance().queryVIPDuration();


        //是否免费试用
        if (productResult.getFreeTrialDays() > 0) {
            binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.start_for_free));
            binding.tvVipTips.setVisibility(View.VISIBLE);
            String des = binding.tvVipDes.getText().toString();
            // Prepends the trial text to the description set just above, so a trial on an
            // auto-renew plan reads trial text, a comma, then the renewal text.
            binding.tvVipDes.setText(getString(R.string.mian_fei_shi_yong_tian, productResult.getFreeTrialDays()) + ", " + des);
            // An active VIP viewing a trial product sees trial-in-progress when no expiry is known
            // or it formats empty, and the end date otherwise.
            if (IAPCommon.getInstance().isVIP3()) {
                if (ud == null || TextUtils.isEmpty(sdf.format(ud))) {
                    binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                } else {
                    binding.tvPayMoney.setText(getString(R.string.vip_until, sdf.format(ud)));
                }
            }
        } else {
            binding.tvVipTips.setVisibility(View.INVISIBLE);
            // For a non-trial product, a VIP with no known expiry keeps the current button text; a
            // non-VIP sees the start text.
            if (IAPCommon.getInstance().isVIP3()) {
                if (ud != null) {
                    binding.tvPayMoney.setText(getString(R.string.vip_until, sdf.format(ud)));
                }
            } else {
                binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.start_now));
            }


        }

    }

    /**
     * The VIP check comes before the null check, so a VIP always gets the toast even with nothing
     * selected. UI work inside the purchase callback is wrapped in runOnUiThread, because nothing
     * here fixes the thread the callback runs on.
     */
    private void buy(IAPProductResult productResult) {
        if (IAPCommon.getInstance().isVIP3()) {
            ToastUtils.showShort(getString(com.tool.mimimicphone.R.string.already_vip));
            return;
        }
        if (productResult == null) {
            return;
        }
        AnalysisUtil.onEvent("vip_pay_click", "scene", "direct_pay", "product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "source", viewModel.getPathSource());

        isCustom.set(false);

        IAPCommon.getInstance().purchase(VipActivity_d.this, productResult, (success, message, code, order) -> {
            Log.d("LZzz!PAY", "[VIP]支付完成回调..." + success + " " + Thread.currentThread().getName());
            if (success) {
                AnalysisUtil.onEvent("vip_pay_success", "product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getPathSource());
                runOnUiThread(() -> {
                    Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
                    Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                    updateVipView();

                });
                // 这里需要将 String 转换为 double
                try {
                    // Reports one unit at the parsed USD price; for example "4.99" gives 4.99. A
                    // non-numeric price skips the event with a warning instead of throwing out of
                    // the callback.
                    TrackManager.getInstance().purchaseEvent(
                            this,
                            productResult.getProductId(),
                            productResult.getCurrencyCode(),
                            1,  // 购买数量
                            Double.parseDouble(productResult.getUsdPrice())
                    );
                } catch (NumberFormatException e) {
                    Log.w("SBI-->", "转换失败：字符串格式错误！");
                }
            } else {
                Log.e("SBI-->", "buy: -->" + message);
                // When "vip_end_time" is absent, the default of now plus 300,000 ms (five minutes)
                // is in the future, so the dialog shows. A stored value shows it only while that
                // value is still ahead of the current time.
                if (SPUtils.getInstance().getLong("vip_end_time", System.currentTimeMillis() + 300_000L) > System.currentTimeMillis()) {
                    showPayErrorDialog();
                }

                // A cancellation is recognised by comparing the message text with the cancel code;
                // every other failure is logged with its message and numeric code.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(message)) {
                    AnalysisUtil.onEvent("vip_pay_cancel", "product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getPathSource());
                } else {
                    AnalysisUtil.onEvent("vip_pay_fail", "product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getPathSource(), "errMessage", message, "errCode", String.valueOf(code));
                }
            }


        });
    }

    /**
     * Needs at least three loaded products. It shows the formatted price of position 2 and the
     * price and trial days of position 1. Choosing the offer buys position 2 through buy, so the
     * VIP guard applies again.
     */
    private void showPayErrorDialog() {
        if (productResultLists == null || productResultLists.size() < 3) {
            Log.e("PayErrorDialog", "产品列表无效或数据不足");
            return;
        }

        String notConvertPrice1;
        String notConvertPrice2;
        int day;

        try {
            // Lookups are wrapped so that a product failing to report its price or trial days
            // aborts the dialog instead of crashing.
            notConvertPrice1 = productResultLists.get(2).getFormattedPrice();
            notConvertPrice2 = productResultLists.get(1).getFormattedPrice();
            day = productResultLists.get(1).getFreeTrialDays();
        } catch (Exception e) {
            Log.e("PayErrorDialog", "获取产品信息失败", e);
            return;
        }

        VipCancelDialog dialog = new VipCancelDialog(
                VipActivity_d.this,
                notConvertPrice1,
                notConvertPrice2,
                day
        ) {
            @Override
            public void start_free() {
                // The size is checked again because a later query may have replaced the list while
                // the dialog was open.
                if (productResultLists != null && productResultLists.size() > 2) {
                    buy(productResultLists.get(2));
                    AnalysisUtil.onEvent("vip_cancel_dialog_buy", "source", viewModel.getPathSource());
                }
            }

            @Override
            public void close() {
                AnalysisUtil.onEvent("vip_cancel_dialog_close", "source", viewModel.getPathSource());
                dismiss();
            }
        };

        // 确保不会在 Activity 销毁后显示
        if (!isFinishing() && !isDestroyed() && !dialog.isShowing()) {
            // The show event is logged only when the dialog is actually displayed.
            AnalysisUtil.onEvent("vip_cancel_dialog_show", "source", viewModel.getPathSource());
            dialog.show();
        }
    }


    /**
     * Picks the instruction text by flavor name; several flavors share one text, and any name not
     * listed gets the default.
     */
    private void jumpSubscriptionManagement() {
        String message;
        String packageName = configInfo.getFlavorName();
        switch (packageName) {
            case "transsion":
            case "vivo":
            case "oppo":
            case "samsung":
                message = getString(R.string.subscription_information_stripe);
                break;
            case "rustore":
                message = getString(R.string.subscription_information_ru);
                break;
            case "huawei":
                message = getString(R.string.subscription_information_hw);
                break;
            case "xiaomi":
                message = getString(R.string.subscription_information_xiaomi);
                break;
            default:
                message = getString(R.string.subscription_information);
                break;
        }

        // Created once and reused, so later taps show the message chosen on the first tap.
        if (dialog == null){
            dialog = new SubscriptionInstructionsDialog(this, "", message);
        }
        dialog.show();

    }

    /**
     * The loading, error and content groups are kept mutually exclusive: here only loading is
     * visible, and the spinner starts.
     */
    private void showLoading() {
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.GONE);

        binding.loadingImageView.startAnimation(rotationAnimation);
    }

    /**
     * Also hides defaultContent, which showErrorPage makes visible, so recovering after a retry
     * leaves only the content group.
     */
    private void dismissLoading() {
        binding.loadingImageView.clearAnimation(); // 停止动画
        binding.loadingGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.VISIBLE);
        binding.defaultContent.setVisibility(View.GONE);

    }

    /**
     * Posted to the UI thread because it is called from the product-query callback as well as from
     * onResume. Every call logs a failed-list event, including an offline resume. No connection
     * shows the network panel; otherwise the request-failed panel is shown.
     */
    private void showErrorPage() {
        runOnUiThread(() -> {
            AnalysisUtil.onEvent("vip_list", "status", "failed", "source", viewModel.getPathSource());
            binding.defaultContent.setVisibility(View.VISIBLE);

            // 关闭动画并隐藏进度条
            binding.loadingImageView.clearAnimation(); // 停止动画
            binding.loadingGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.VISIBLE);
            binding.vipContentGroup.setVisibility(View.GONE);

            if (!NetworkUtil.isConnected(VipActivity_d.this)) {
                binding.errorMessage.setText(R.string.network_error);
                binding.requestFailed.setVisibility(View.GONE);
                binding.networkLoss.setVisibility(View.VISIBLE);

                return;
            }
            binding.errorMessage.setText(R.string.product_request_failed);
            binding.requestFailed.setVisibility(View.VISIBLE);
            binding.networkLoss.setVisibility(View.GONE);
        });
    }

    /**
     * Cancelling the rotation here stops the spinner animation when the screen goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotationAnimation != null) {
            rotationAnimation.cancel(); // 停止动画
        }
    }

    /**
     * Reads the "isLogin" flag, defaulting to false when it was never stored.
     */
    private boolean isLogin() {
        return SPUtil.getBoolean("isLogin", false);
    }

    /**
     * Returns null when the login flag is false, the stored "userInfo" string is empty, or Gson
     * fails to parse it.
     */
    @Nullable
    private UserInfo getLoginInfo() {
        boolean isLogin = isLogin();
        if (isLogin) {
            String userInfo = SPUtil.getString("userInfo");
            if (TextUtils.isEmpty(userInfo)) {
                return null;
            }
            try {
                return new Gson().fromJson(userInfo, UserInfo.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Resets both keys together; the empty string is treated by getLoginInfo as no user.
     */
    private void clearLogin() {
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("userInfo", "");
    }

    /**
     * Builds a fresh config on each call, with legal links, localized feature texts and the SKU
     * list that requestProducts later queries; init calls it once.
     */
    @Override
    public VipCenterInfo getConfigInfo() {
        VipCenterInfo configInfo = new VipCenterInfo();
        configInfo.setTermsOfServiceUrl("https://legal.example/terms/");
        configInfo.setPrivacyPolicyUrl("https://legal.example/privacy/");
        // 功能列表
        List<String> featureList = new ArrayList<>();
        featureList.add(getString(com.tool.mimimicphone.R.string.feature_remove_ads));
        featureList.add(getString(com.tool.mimimicphone.R.string.custom_skin));
        featureList.add(getString(com.tool.mimimicphone.R.string.feature_intelligent_noise_cancellation));
        featureList.add(getString(com.tool.mimimicphone.R.string.feature_background_audio_uninterrupted));
        configInfo.setFeatureList(featureList);
        // SKU
        List<com.velrania.pay.base.product.IAPProduct> skuList = SKUUtils.getInstance().getSkuList(this);
        configInfo.setSkuList(skuList);
        configInfo.setDevEmail("developer@mail.example");
        return configInfo;
    }

    /**
     * The "isLaunchVip" flag is cleared after the demo screen starts, so only the first exit after
     * a launch-time visit opens it.
     */
    private void safetyFinish() {
        if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
            startActivity(new Intent(VipActivity_d.this, DemoActivity.class));
            SPUtils.getInstance().put("isLaunchVip", false);
            finish();
        } else {
            finish();
        }
    }
}
