/*
 * Shows a subscription (VIP) purchase screen: it loads store products for a fixed SKU list, shows
 * the annual product's price and buys it when the pay button is tapped. onCreate calls init, which
 * calls initData, initView and requestProducts in that order, and then runs a silent restore. The
 * product query callback stores the annual product and the full list in fields that the pay
 * button, setVipDesView and the pay-failure dialog read later. Product, purchase and restore
 * callbacks refresh the views through updateVipView or setVipDesView, and showErrorPage covers
 * offline or failed loads. Leaving the screen goes through safetyFinish, which may open
 * DemoActivity first.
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
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tool.mimimicphone.DemoActivity;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.WmFragmentVipEBinding;
import com.wm.common.privacy.WebActivity;
import com.wm.common.util.AnalysisUtil;
import com.wm.common.util.NetworkUtil;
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

public class VipActivity_e extends AppCompatActivity implements IConfigInfo<VipCenterInfo> {
    /**
     * Serves both as the extras key for the caller's source tag and, in initData, as the fallback
     * source value itself.
     */
    public static String PATH_SOURCE = "pathSource";
    private WmFragmentVipEBinding binding;
    private SubscriptionInstructionsDialog dialog;
    private VipCenterInfo configInfo;
    private Animation rotationAnimation;
    /**
     * Set to false before each purchase and not read anywhere in this class.
     */
    private final AtomicBoolean isCustom = new AtomicBoolean(false);
    /**
     * Holds the annual product from the latest successful query, and stays null until one arrives,
     * so a tap on the pay button before that does nothing.
     */
    private IAPProductResult yearProductResult;
    private VipCenterVM viewModel;
    /**
     * Replaced with the list from the product query callback; showPayErrorDialog reads entries 1
     * and 2 from it.
     */
    private List<IAPProductResult> productResultLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WmFragmentVipEBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The ViewModel is scoped to this activity and bound to the layout, so the source tag it
        // stores is shared by every analytics event sent from here.
        viewModel = new ViewModelProvider(this).get(VipCenterVM.class);
        binding.setModel(viewModel);
        binding.setLifecycleOwner(this);
        BarUtils.transparentStatusBar(this);
        //状态栏黑色字体的是否显示：dark:true为显示灰色，false为显示白色
        BarUtils.setStatusBarLightMode(this, true);
        // Registers this activity with the payment library before init starts the product query
        // and login calls.
        IAPCommon.getInstance().initStripeCallback(this);
        init();
        // Sends system back through safetyFinish so it behaves the same as the back arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                safetyFinish();
            }
        });
    }


    private void init() {
        configInfo = getConfigInfo();
        if (configInfo == null) {
            //不获取配置信息不让试用vip功能
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            // Without configuration there is no SKU list or policy links, so the screen closes
            // before any views or queries are set up.
            finish();
            return;
        }
        initData();
        initView();
        requestProducts();

        // Passing true makes the restore silent: the success or failure toast after the history
        // query is skipped.
        restoreVip(true);
    }

    private void initData() {
        // If extras exist the source comes from them and may be null when the key is absent;
        // without extras the saved launch flag picks the splash-screen tag, otherwise the literal
        // key text is used.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            viewModel.setPathSource(intent.getString(PATH_SOURCE));
        } else {

            if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
                viewModel.setPathSource("SplashAdActivity");
            } else {
                viewModel.setPathSource(PATH_SOURCE);
            }

        }

        // Loaded here so that showLoading, which requestProducts calls first, already has the
        // animation to start.
        rotationAnimation = AnimationUtils.loadAnimation(this, com.wm.common.R.anim.rotate_animation);
        AnalysisUtil.onEvent("vip_onCreate", "source", viewModel.getPathSource());
    }

    // 请求商品信息
    private void requestProducts() {
        showLoading();
        // The callback's list parameter shadows the field of the same name; it only replaces the
        // field on success.
        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (isSuccess, message, productResultLists) -> {

            if (isSuccess) {
                // A successful but empty result is treated as a failed load.
                if (productResultLists.isEmpty()) {
                    showErrorPage(); // 显示错误页面
                    return;
                }
                Log.e("SBI-->", "requestProducts: " + productResultLists.size());
                // Scans every product; if several are annual, the last one found is kept.
                for (IAPProductResult result : productResultLists) {
                    if (IAPDurationType.ANNUAL.equals(result.getIapDurationType())) {
                        yearProductResult = result;
                        ThreadUtils.runOnUiThread(() -> {
                            binding.tvPrice.setVisibility(View.VISIBLE);
                            if (yearProductResult.getFreeTrialDays() > 0) {
                                // With a trial, for example 7 days, the label is the trial text
                                // for 7 joined by a comma to the then-yearly text with the
                                // formatted price; without a trial it is the price followed by the
                                // per-year suffix.
                                binding.tvPrice.setText(getString(R.string.free_trial_days, yearProductResult.getFreeTrialDays())
                                        + "," + getString(com.wm.common.R.string.then_price_yearly, yearProductResult.getFormattedPrice()));
                            } else {
                                binding.tvPrice.setText(yearProductResult.getFormattedPrice() + getString(com.wm.common.R.string.str_year));
                            }
                        });

                    }
                }
                this.productResultLists = productResultLists;
                AnalysisUtil.onEvent("vip_list",
                        "status", "success",
                        "source", viewModel.getPathSource());
                dismissLoading();
                // Posting to the price view runs setVipDesView on the UI thread after the price
                // label update queued above.
                binding.tvPrice.post(() -> setVipDesView());
            } else {
                Log.i("LZzz!APP", "查询内购商品失败：" + message);
                showErrorPage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 检查网络连接
        if (!NetworkUtil.isConnected(this)) {
            showErrorPage();
        }
    }

    /**
     * 恢复VIP
     */
    private void restoreVip(boolean isOnCreate) {
        // Restoring needs a login first; the purchase history query runs only after login
        // succeeds.
        IAPCommon.getInstance().requestLogin(VipActivity_e.this, new IRequestListener<String>() {
            @Override
            public void onSuccess(String account) {
                // The view refresh and toast are posted to the UI thread, whatever thread the
                // history callback arrives on.
                IAPCommon.getInstance().queryPurchaseHistory((isSuccess, msg, errorCode, historyList) -> runOnUiThread(() -> {
                    updateVipView();
                    if (!isOnCreate) {
                        ToastUtils.showLong(isSuccess ? getString(com.wm.common.R.string.restore_success) : getString(com.wm.common.R.string.restore_failed));
                    }
                }));
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed login shows the failure toast in both the silent startup call and the
                // user-triggered restore.
                ToastUtils.showLong(getString(com.wm.common.R.string.restore_failed));
            }
        });
    }

    private void initView() {
        binding.shimmerLayout.startShimmerAnimation();
        binding.ivBack.setOnClickListener(v -> {
            safetyFinish();
        });
        binding.tvRestore.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_restore", "source", viewModel.getPathSource());
            restoreVip(false);
        });
        // Both discount labels share the same two-color gradient, given as ARGB values.
        int[] gradientColors = {0xff38d0ff, 0xff38ffdb};
        binding.tvDiscount.setGradientColors(gradientColors);
        binding.tvDiscount1.setGradientColors(gradientColors);
        binding.tvPayMoney.setOnClickListener(v -> {
            // Ignores taps until the product query has found an annual product.
            if (yearProductResult != null) {
                buy(yearProductResult);
            }

        });
        binding.tvPrivacypollcy.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_privacy", "source", viewModel.getPathSource());
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });

        binding.tvTermsOfService.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_service", "source", viewModel.getPathSource());
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });
        binding.tvSubscriptionManagement.setOnClickListener(v -> {
            jumpSubscriptionManagement();
        });
        binding.retryButton.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_retry", "source", viewModel.getPathSource());
            // Retries the whole load, which shows the loading state again before querying.
            requestProducts();
        });

        // 创建 SpannableString
        String text = getString(com.wm.common.R.string.login_out);
        SpannableString spannableString = new SpannableString(text);
        // 应用下划线效果
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        // Runs before any products arrive, so yearProductResult is null here and the pay button
        // text is only set later by setVipDesView.
        updateVipView(); // 更新 VIP 界面
    }

    /**
     * 更新VIP界面
     */
    private void updateVipView() {
        Log.d("LZzz!PAY", "[VIP]刷新用户状态");
        // Permanent VIPs only get a log line; the button and its text are changed only for
        // time-limited VIPs whose end date can be read.
        if (IAPCommon.getInstance().isVIP3()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {
                // 永久VIP
                Log.d("LZzz!PAY", "[VIP]永久VIP");
            } else {
                // 普通VIP
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = IAPCommon.getInstance().queryVIPDuration();
                // 判断VIP = null
                if (date == null) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                    // Without an end date the method leaves the button untouched, still shimmering
                    // and with its purchase text.
                    return;
                }
                // The shimmer is stopped and the button greyed out to show there is nothing left
                // to buy.
                binding.shimmerLayout.stopShimmerAnimation();
                binding.tvPayMoney.setBackground(getDrawable(R.drawable.shape_a9a9a9_r12));
                // The button text needs the annual product's trial days, so it is only set once
                // that product is known.
                if (yearProductResult != null) {
                    if (yearProductResult.getFreeTrialDays() > 0) {
                        if (TextUtils.isEmpty(format.format(date))) {
                            binding.tvPayMoney.setText(getString(R.string.free_trial_in_progress));
                        } else {
                            binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, format.format(date)));
                        }
                    } else {
                        binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, format.format(date)));
                    }
                }
            }
        } else {
            // 不是VIP
            Log.d("LZzz!PAY", "[VIP]非VIP");
        }
    }

    /**
     * 购买
     */
    private void buy(IAPProductResult productResult) {
        // A current VIP is told so and no purchase starts, which is why the button still responds
        // after the greyed-out state.
        if (IAPCommon.getInstance().isVIP3()) {
            ToastUtils.showShort(getString(R.string.already_vip));
            return;
        }
        if (productResult == null) {
            return;
        }
        AnalysisUtil.onEvent("vip_pay_click", "scene", "direct_pay",
                "product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "source", viewModel.getPathSource());

        isCustom.set(false);
        // The result callback's thread is not fixed, so UI work inside it goes through
        // runOnUiThread while analytics and tracking run directly.
        IAPCommon.getInstance().purchase(VipActivity_e.this, productResult, (isSuccess, msg, errorCode, successResult) -> {
            Log.d("LZzz!PAY", "[VIP]支付完成回调..." + isSuccess + " " + Thread.currentThread().getName());
            if (isSuccess) {
                AnalysisUtil.onEvent("vip_pay_success", "product_id",
                        productResult.getProductId(), "usd_price",
                        productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getPathSource());
                runOnUiThread(() -> {
                    Toast.makeText(VipActivity_e.this, getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT).show();
                    Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                    updateVipView(); // 更新 UI
                });
                try {
                    // The purchase is reported with quantity 1 and the USD price parsed as a
                    // double; a price string that is not a number only logs a warning and the
                    // purchase still counts as successful.
                    TrackManager.getInstance().purchaseEvent(this, productResult.getProductId(),
                            productResult.getCurrencyCode(), 1,
                            Double.parseDouble(productResult.getUsdPrice()));
                } catch (NumberFormatException e) {
                    Log.w("SBI-->", "转换失败：字符串格式错误！");
                }

            } else {
                Log.e("SBI-->", "buy: -->" + msg + "-->" + errorCode);
                // If no end time was ever saved, the default is now plus 300000 ms, which is later
                // than now, so the dialog shows; a saved time already in the past suppresses it.
                long endTime = SPUtils.getInstance().getLong("vip_end_time", System.currentTimeMillis() + 5 * 60 * 1000L);
                if (endTime > System.currentTimeMillis()) {
                    showPayErrorDialog();
                }
                // A cancel is told apart from other failures by comparing the message with the
                // cancel code, and each sends its own event; only the failure event carries the
                // message and error code.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(msg)) {
                    AnalysisUtil.onEvent("vip_pay_cancel", "product_id",
                            productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type",
                            IAPCommonInitializer.getType(), "source", viewModel.getPathSource());
                } else {
                    AnalysisUtil.onEvent("vip_pay_fail", "product_id",
                            productResult.getProductId(), "usd_price",
                            productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source",
                            viewModel.getPathSource(), "errMessage", msg, "errCode", String.valueOf(errorCode));
                }
            }
        });
    }

    private void showPayErrorDialog() {
        // Needs at least three products because entries 1 and 2 are read by position; with fewer
        // the dialog is not shown.
        if (productResultLists == null || productResultLists.size() < 3) {
            Log.e("PayErrorDialog", "产品列表无效或数据不足");
            return;
        }

        String oldPrice = "";
        String newPrice = "";
        int freeTrialDays = 0;
        try {

            // The entry at index 2 supplies the old price, and the entry at index 1 supplies the
            // new price and trial days.
            oldPrice = productResultLists.get(2).getFormattedPrice();
            newPrice = productResultLists.get(1).getFormattedPrice();
            freeTrialDays = productResultLists.get(1).getFreeTrialDays();
        } catch (Exception e) {
            Log.e("PayErrorDialog", "获取产品信息失败", e);
            return;
        }

        // A new dialog is built on every failed purchase; its start button buys the product at
        // index 2 through the same buy path, so a VIP check and a new failure dialog apply again.
        VipCancelDialog dialog = new VipCancelDialog(VipActivity_e.this, oldPrice, newPrice, freeTrialDays) {
            @Override
            public void start_free() {
                // 添加边界检查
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

        // Shows only while the activity is alive, so a purchase callback that arrives after finish
        // does not show a window on a dead activity.
        if (!isFinishing() && !isDestroyed() && !dialog.isShowing()) {
            AnalysisUtil.onEvent("vip_cancel_dialog_show", "source", viewModel.getPathSource());
            dialog.show();
        }
    }


    private void jumpSubscriptionManagement() {

        String platform = configInfo.getFlavorName();
        String titleText = getString(com.wm.common.R.string.subscription_information);
        String descriptionText = getString(com.wm.common.R.string.subscription_information);

        // Picks a description by store flavor name; any flavor not listed keeps the generic
        // subscription text.
        switch (platform) {
            case "huawei":
                descriptionText = getString(com.wm.common.R.string.subscription_information_hw);
                break;
            case "rustore":
                descriptionText = getString(com.wm.common.R.string.subscription_information_ru);
                break;
            case "samsung":
            case "oppo":
            case "vivo":
            case "transsion":
                descriptionText = getString(com.wm.common.R.string.subscription_information_stripe);
                break;
            case "xiaomi":
                descriptionText = getString(com.wm.common.R.string.subscription_information_xiaomi);
                break;
        }
        // The dialog is created on the first call and reused after that, so later calls show the
        // same description.
        if (dialog == null) {
            dialog = new SubscriptionInstructionsDialog(this, "", descriptionText);
        }

        dialog.show();
    }

    /**
     * Hides both the error and content groups so only the spinner is visible during a load.
     */
    private void showLoading() {
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.GONE);
        binding.loadingImageView.startAnimation(rotationAnimation);
    }

    private void dismissLoading() {
        // 停止加载图片动画
        binding.loadingImageView.clearAnimation();
        // 根据加载结果更新UI
        binding.loadingGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.VISIBLE);
        // The default placeholder, shown by showErrorPage, is hidden again once products load.
        binding.defaultContent.setVisibility(View.GONE);
    }


    private void setVipDesView() {
        // Nothing to show until the annual product is known, since every branch depends on its
        // trial days.
        if (yearProductResult == null) return;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = IAPCommon.getInstance().queryVIPDuration();

        // With a trial the text starts as start-for-free; a VIP then sees trial-in-progress if no
        // end date is available, else the until date.
        if (yearProductResult.getFreeTrialDays() > 0) {
            binding.tvPayMoney.setText(getString(R.string.start_for_free));
            if (IAPCommon.getInstance().isVIP3()) {
                if (date == null || TextUtils.isEmpty(format.format(date))) {
                    binding.tvPayMoney.setText(getString(R.string.free_trial_in_progress));
                } else {
                    binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, format.format(date)));
                }
            }
        } else {
            // Without a trial a VIP with a known end date sees the until date, a VIP without one
            // keeps the current text, and a non-VIP sees start-now.
            if (IAPCommon.getInstance().isVIP3()) {
                if (date != null) {
                    binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, format.format(date)));
                }

            } else {
                binding.tvPayMoney.setText(getString(R.string.start_now));
            }
        }
    }

    private void showErrorPage() {
        // Posted to the UI thread because it is called from the product query callback as well as
        // from onResume.
        runOnUiThread(() -> {
            AnalysisUtil.onEvent("vip_list",
                    "status", "failed",
                    "source", viewModel.getPathSource());
            binding.defaultContent.setVisibility(View.VISIBLE);
            // 停止加载图片动画
            binding.loadingImageView.clearAnimation();
            // 根据加载结果更新UI
            binding.loadingGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.VISIBLE);
            binding.vipContentGroup.setVisibility(View.GONE);
            // Connectivity is checked again here to choose between the offline message and the
            // request-failed message.
            if (!NetworkUtil.isConnected(this)) {
                // 网络未连接
                binding.errorMessage.setText(com.wm.common.R.string.network_error);
                binding.requestFailed.setVisibility(View.GONE);
                binding.networkLoss.setVisibility(View.VISIBLE);
            } else {
                // 请求数据失败
                binding.errorMessage.setText(com.wm.common.R.string.product_request_failed);
                binding.requestFailed.setVisibility(View.VISIBLE);
                binding.networkLoss.setVisibility(View.GONE);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loading animation in case the screen is closed while it is still running.
        if (rotationAnimation != null) {
            rotationAnimation.cancel();
        }
    }

    @Override
    public VipCenterInfo getConfigInfo() {

        // Builds a new object on each call, holding the policy and terms links, four feature
        // strings, the SKU list from SKUUtils and a contact email.
        VipCenterInfo configInfo = new VipCenterInfo();
        configInfo.setTermsOfServiceUrl("https://legal.example/terms-of-service/");
        configInfo.setPrivacyPolicyUrl("https://legal.example/privacy-policy/");
        List<String> featureList = new ArrayList<>();
        featureList.add(getString(R.string.feature_remove_ads));
        featureList.add(getString(R.string.custom_skin));
        featureList.add(getString(R.string.feature_intelligent_noise_cancellation));
        featureList.add(getString(R.string.feature_background_audio_uninterrupted));
        configInfo.setFeatureList(featureList);
        configInfo.setSkuList(SKUUtils.getInstance().getSkuList(this));
        configInfo.setDevEmail("developer@contact.example");
        return configInfo;
    }


    private void safetyFinish() {
        // When the screen was opened at launch, the launch flag is set, so leaving opens
        // DemoActivity and clears the flag so that later visits simply close.
        if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            SPUtils.getInstance().put("isLaunchVip", false);
            finish();
        } else {
            finish();
        }

    }


}
