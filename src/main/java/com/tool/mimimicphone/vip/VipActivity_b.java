/*
 * Shows a paywall screen that loads an annual and a permanent in-app product, lets a free-trial
 * switch pick which one is shown and bought, and runs purchases and restores through the IAPCommon
 * billing singleton. onCreate sets up the binding, ViewModel and status bar. init then reads the
 * config, records the entry source, wires listeners, queries product details and silently restores
 * past purchases. The query callback fills yearProductResult, permanentProductResult and
 * productResultLists, which the price views, the pay button, setVipDesView and the payment-error
 * dialog all read later. Loading, error and content view groups are switched by showLoading,
 * dismissLoading and showErrorPage, and back navigation goes through safetyFinish.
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
import com.tool.mimimicphone.databinding.WmFragmentVipBBinding;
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

/**
 * Implements IConfigInfo so that getConfigInfo supplies the SKU list, legal page links and feature
 * list that the screen reads in init.
 */
public class VipActivity_b extends AppCompatActivity implements IConfigInfo<VipCenterInfo> {
    private WmFragmentVipBBinding binding;
    private VipCenterInfo configInfo; // 配置信息对象
    /**
     * Read both by setVipprice and by the pay button at click time; in both places the trial path
     * also needs the annual product to report more than zero trial days.
     */
    private boolean mIsChecked = true; // 滑动条 false 表示关闭免费试用，true 表示开启免费试用
    /**
     * Set by the query callback when a product's duration type is annual; if several annual
     * products come back, the last one in the list is kept. setVipprice and the pay button do
     * nothing until both this and the permanent product are set.
     */
    private IAPProductResult yearProductResult;
    private IAPProductResult permanentProductResult;
    private VipCenterVM viewModel; // ViewModel
    /**
     * Created on the first tap of subscription management and reused afterwards, so its title and
     * content stay as they were on first creation.
     */
    private SubscriptionInstructionsDialog dialog;

    private Animation rotationAnimation; // 旋转动画
    /**
     * Used as the Intent extra key for the entry source, and its literal value also becomes the
     * source itself when there are no extras and the launch flag is off.
     */
    public static String PATH_SOURCE = "pathSource";
    private final AtomicBoolean isCustom = new AtomicBoolean(false);
    /**
     * Holds the full product list in the order the query returned it; showPayErrorDialog reads
     * positions 1 and 2, so it needs at least three entries.
     */
    private List<IAPProductResult> productResultLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the layout using binding
        binding = WmFragmentVipBBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize the ViewModel
        viewModel = new ViewModelProvider(VipActivity_b.this).get(VipCenterVM.class);
        // Bind the ViewModel to the layout
        binding.setModel(viewModel);
        // Observe the LiveData in the ViewModel
        binding.setLifecycleOwner(VipActivity_b.this);

        // 分状态栏 - 设置透明状态栏
        BarUtils.transparentStatusBar(VipActivity_b.this);
        //  分状态栏 -设置状态栏颜色为亮色模式
        BarUtils.setStatusBarLightMode(VipActivity_b.this, true);
        // Registers this activity with the billing singleton before init issues any product query,
        // login or purchase.
        IAPCommon.getInstance().initStripeCallback(VipActivity_b.this);

        // init may call finish when the config is missing; the back callback below is still
        // registered in that case.
        init();

        // 处理返回键点击事件
        getOnBackPressedDispatcher().addCallback(VipActivity_b.this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back presses take the same path as the toolbar back icon, so the launch flag is
                // cleared however the user leaves.
                safetyFinish();
            }
        });
    }

    /**
     * The order matters: initData loads the rotation animation that showLoading needs and sets the
     * source that listeners and analytics read, initView attaches listeners before any data
     * arrives, and requestProducts then switches to the loading state. restoreVip(true) refreshes
     * VIP state without showing toasts.
     */
    private void init() {
        // 获取配置信息
        configInfo = getConfigInfo();
        // The getConfigInfo shown here always builds a new object, so this branch only takes
        // effect if that method is changed to return null.
        if (null == configInfo) {
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            finish();
            return;
        }
        initData();
        initView();
        requestProducts();
        restoreVip(true);
    }

    private void initData() {
        // Source resolution: with any extras the PATH_SOURCE extra is used (null if that key is
        // absent); without extras, a true "isLaunchVip" flag gives "SplashAdActivity", otherwise
        // the literal key value is used.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            viewModel.setPathSource(extras.getString(PATH_SOURCE));
        } else {
            boolean isLaunchVip = SPUtils.getInstance().getBoolean("isLaunchVip", false);
            if (isLaunchVip) {
                viewModel.setPathSource("SplashAdActivity");
            } else {
                viewModel.setPathSource(PATH_SOURCE);
            }
        }

        // Load the rotation animation
        rotationAnimation = AnimationUtils.loadAnimation(VipActivity_b.this, com.wm.common.R.anim.rotate_animation);

        AnalysisUtil.onEvent("vip_onCreate", new String[]{"source", viewModel.getPathSource()});
    }

    private void requestProducts() {
        showLoading();

        // The callback reports success, a message and the product list. A successful query with an
        // empty list is treated like a failure, and showErrorPage itself switches to the main
        // thread for its view changes.
        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (isSuccessSkuDetails, skuDetailsMessage, billResultList) -> {
            if (isSuccessSkuDetails) {
                if (billResultList.isEmpty()) {
                    showErrorPage();
                    return;
                }
                Log.e("SBI-->", "requestProducts: "+billResultList.size() );
                // Separate annual and permanent products
                for (IAPProductResult result : billResultList) {
                    if (IAPDurationType.ANNUAL == result.getIapDurationType()) {
                        yearProductResult = result;
                    } else if (IAPDurationType.PERMANENT == result.getIapDurationType()) {
                        permanentProductResult = result;
                    }
                }
                productResultLists = billResultList;

                AnalysisUtil.onEvent("vip_list", new String[]{"status", "success", "source", viewModel.getPathSource()});
                dismissLoading();

                // setVipprice fills the price rows once both products are known.
                ThreadUtils.runOnUiThread(() -> setVipprice());

                // Posted to the pay button's message queue so it runs after the price text is set;
                // setVipDesView can then replace the button label with the trial or VIP-until
                // status.
                binding.tvPayMoney.post(() -> {
                    setVipDesView();
                });
            } else {
                Log.i("LZzz!APP", "查询内购商品失败：" + skuDetailsMessage);
                showErrorPage();
            }
        });
    }


    /**
     * Nothing changes until both products are loaded. Example: an annual product with 3 trial days
     * and the switch on gives the annual price with a year suffix, "due today", the date from
     * Utils.getLocalizedDateThreeDaysLater, and a zero amount; with the switch off, the permanent
     * price is shown with a one-time-payment label.
     */
    private void setVipprice() {
        if (null != yearProductResult && null != permanentProductResult) {
            if (yearProductResult.getFreeTrialDays() > 0 && mIsChecked) {
                //按年显示
                binding.tvPrice.setText(yearProductResult.getFormattedPrice() + getString(com.wm.common.R.string.str_year));
                binding.tvPrice1.setText(yearProductResult.getFormattedPrice());
                binding.tvTime.setText(getString(R.string.due_today));
                binding.tvTime1.setText(Utils.getLocalizedDateThreeDaysLater());
                binding.tvPriceTips.setText(getString(R.string.days_free));
                // Prefixing the currency symbol to "0.00" shows the amount due today during the
                // trial, in the product's own currency.
                binding.tvPriceTips1.setText(yearProductResult.getCurrencySymbol() + "0.00");
                binding.tvPayMoney.setText(getString(R.string.start_for_free));
            } else {
                //终生
                binding.tvPrice.setText(permanentProductResult.getFormattedPrice() + "," + getString(com.wm.common.R.string.permanent));
                binding.tvPrice1.setText(permanentProductResult.getFormattedPrice());
                binding.tvTime.setText(getString(R.string.one_time_payment));
                binding.tvTime1.setText(getString(com.wm.common.R.string.permanent));
                binding.tvPriceTips.setText(getString(R.string.save_99));
                binding.tvPriceTips1.setText("");
                binding.tvPayMoney.setText(getString(R.string.start_now));
            }

            // Hides the switch row when no trial exists; nothing in this class shows the row
            // again.
            if (yearProductResult.getFreeTrialDays() <= 0) {
                //不显示试用 失效显示永久
                binding.llSwitchCompat.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks connectivity and shows the error page when offline, even if products
        // were already loaded; the products are only fetched again through the retry button.
        if (!NetworkUtil.isConnected(VipActivity_b.this)) {
            showErrorPage();
        }
    }

    /**
     * 恢复VIP
     */
    private void restoreVip(boolean isOnCreate) {
        // 调用登录接口
        IAPCommon.getInstance().requestLogin(VipActivity_b.this, new IRequestListener<String>() {
            @Override
            public void onSuccess(String account) {
                // Purchase history is queried only after a successful login. The result is handled
                // on the main thread, updateVipView runs whether or not the query succeeded, and
                // isOnCreate suppresses the success and failure toasts for the launch-time
                // restore.
                IAPCommon.getInstance().queryPurchaseHistory((isSuccessRecordQuery, recordQueryInfo, errorCode, billResultList) -> VipActivity_b.this.runOnUiThread(() -> {
                    updateVipView();
                    if (isOnCreate) return;
                    if (isSuccessRecordQuery) {
                        ToastUtils.showLong(getString(com.wm.common.R.string.restore_success));
                    } else {
                        ToastUtils.showLong(getString(com.wm.common.R.string.restore_failed));
                    }
                }));
            }

            @Override
            public void onFailed(int code, String errMsg) {
                // Unlike the history path, this toast is not gated by isOnCreate, so it can also
                // appear during the silent restore at launch.
                ToastUtils.showLong(getString(com.wm.common.R.string.restore_failed));
            }
        });
    }

    private void initView() {
        // The shimmer on the pay area keeps running until updateVipView finds a time-limited VIP
        // with a known expiry date.
        binding.shimmerLayout.startShimmerAnimation();
        binding.ivBack.setOnClickListener(v -> safetyFinish());

        // Each toggle stores the new state and redraws the prices; the pay button reads the same
        // flag when it is tapped, so the shown price and the bought product stay in step.
        binding.swContinuous.setOnCheckedChangeListener((buttonView, isTrue) -> {
            mIsChecked = isTrue;
            ThreadUtils.runOnUiThread(() -> {
                setVipprice();
            });
        });

        // 恢复
        binding.tvRestore.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_restore", new String[]{"source", viewModel.getPathSource()});
            restoreVip(false);
        });

        // 支付
        binding.tvPayMoney.setOnClickListener(v -> {
            // Taps are ignored until both products are loaded; the choice uses the same condition
            // as setVipprice.
            if (null != yearProductResult && null != permanentProductResult) {

                if (yearProductResult.getFreeTrialDays() > 0 && mIsChecked) {
                    buy(yearProductResult);
                } else {
                    buy(permanentProductResult);
                }
            }
        });

        // 隐私政策
        binding.tvPrivacypollcy.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_privacy", new String[]{"source", viewModel.getPathSource()});
            Intent intent = new Intent(VipActivity_b.this, WebActivity.class);
            // Opens the privacy policy link from the config in WebActivity with a fixed title; the
            // terms-of-service handler below works the same way.
            intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });

        // 服务条款
        binding.tvTermsOfService.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_service", new String[]{"source", viewModel.getPathSource()});
            Intent intent = new Intent(VipActivity_b.this, WebActivity.class);
            intent.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });

        // 订阅管理
        binding.tvSubscriptionManagement.setOnClickListener(v -> jumpSubscriptionManagement());

        // Retry runs the full product query again, which first switches back to the loading state.
        binding.retryButton.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_retry", new String[]{"source", viewModel.getPathSource()});
            requestProducts();
        });

        SpannableString text = new SpannableString(getString(com.wm.common.R.string.login_out));
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        // Runs before the product query finishes, so for a time-limited VIP only the shimmer and
        // the button background change here; the button text needs the annual product.
        updateVipView();
    }

    /**
     * 更新VIP信息
     */
    private void updateVipView() {
        Log.d("LZzz!PAY", "[VIP]刷新用户状态");
        // A permanent VIP only produces a log line. Only a time-limited VIP with a known expiry
        // changes the pay button, and a non-VIP leaves it untouched.
        if (IAPCommon.getInstance().isVIP3()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {
                // 处理永久VIP
                Log.d("LZzz!PAY", "[VIP]永久VIP");
            } else {
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                // The expiry date is shown as year-month-day in the device's default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date vipDuration = IAPCommon.getInstance().queryVIPDuration();
                // Returns before the button is greyed out, so a VIP with no expiry date keeps the
                // normal purchase look.
                if (null == vipDuration) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                    return;
                }

                binding.shimmerLayout.stopShimmerAnimation();
                binding.tvPayMoney.setBackground(getDrawable(R.drawable.shape_a9a9a9_r12));
                // The button text is only set once the annual product is known; when the annual
                // product has trial days, an empty formatted date shows the trial-in-progress
                // label instead.
                if (null != yearProductResult) {
                    if (yearProductResult.getFreeTrialDays() > 0) {
                        if (TextUtils.isEmpty(simpleDateFormat.format(vipDuration))) {
                            binding.tvPayMoney.setText(getString(R.string.free_trial_in_progress));
                        } else {
                            binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, simpleDateFormat.format(vipDuration)));
                        }
                    } else {
                        binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, simpleDateFormat.format(vipDuration)));
                    }
                }


                Log.e("SBI-->", "updateVipView: " +  getString(com.wm.common.R.string.is_vip_member)+" " +simpleDateFormat.format(vipDuration));
            }
        } else {
            Log.d("LZzz!PAY", "[VIP]非VIP");
        }
    }

    /**
     * 发起购买请求
     *
     */
    private void buy(IAPProductResult iapProductResult) {
        // Any VIP, including a permanent one, is stopped here with a toast before any analytics or
        // purchase call.
        if (IAPCommon.getInstance().isVIP3()) {
            ToastUtils.showShort(getString(R.string.already_vip));
            return;
        }

        if (null == iapProductResult) {
            return;
        }

        AnalysisUtil.onEvent("vip_pay_click", new String[]{
                "scene", "direct_pay",
                "product_id", iapProductResult.getProductId(),
                "usd_price", iapProductResult.getUsdPrice(),
                "source", viewModel.getPathSource()});

        // Cleared at the start of every purchase attempt.
        isCustom.set(false);

        IAPCommon.getInstance().purchase(VipActivity_b.this, iapProductResult,
                (isSuccessPurchase, purchaseResult, purchaseCode, billResult) -> {
                    // The log records the thread name because the callback thread is decided by
                    // the billing library; UI work below is moved to the main thread explicitly.
                    Log.d("LZzz!PAY", "[VIP]支付完成回调..." + isSuccessPurchase + " " + Thread.currentThread().getName());

                    if (isSuccessPurchase) {
                        AnalysisUtil.onEvent("vip_pay_success", new String[]{"product_id",
                                iapProductResult.getProductId(),
                                "usd_price", iapProductResult.getUsdPrice(),
                                "pay_type", IAPCommonInitializer.getType(),
                                "source", viewModel.getPathSource()});

                        // update view
                        runOnUiThread(() -> {
                            Toast.makeText(VipActivity_b.this, getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT).show();
                            Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                            updateVipView();
                        });

                        // The USD price string is parsed for purchase tracking with a quantity of
                        // 1; a string that is not a number is caught and only logged, so the
                        // purchase still counts as successful.
                        try {
                            TrackManager.getInstance().purchaseEvent(VipActivity_b.this,
                                    iapProductResult.getProductId(),
                                    iapProductResult.getCurrencyCode(),
                                    1, Double.parseDouble(iapProductResult.getUsdPrice()));
                        } catch (NumberFormatException e) {
                            Log.w("SBI-->", "转换失败：字符串格式错误！");
                        }
                    } else {
                        Log.e("SBI-->", "buy: -->" + purchaseResult);

                        // When "vip_end_time" has never been stored, the default is five minutes
                        // from now, so the check passes and the retention dialog opens after any
                        // failed or cancelled payment.
                        long endTime = SPUtils.getInstance().getLong("vip_end_time", System.currentTimeMillis() + 1000 * 60 * 5);
                        if (endTime > System.currentTimeMillis()) {
                            //显示自定义dialog
                            showPayErrorDialog();
                        }
                        // 用户取消支付
                        if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(purchaseResult)) {
                            AnalysisUtil.onEvent("vip_pay_cancel", new String[]{"product_id",
                                    iapProductResult.getProductId(),
                                    "usd_price", iapProductResult.getUsdPrice(),
                                    "pay_type", IAPCommonInitializer.getType(),
                                    "source", viewModel.getPathSource()});
                        } else {
                            AnalysisUtil.onEvent("vip_pay_fail", new String[]{"product_id",
                                    iapProductResult.getProductId(),
                                    "usd_price", iapProductResult.getUsdPrice(),
                                    "pay_type", IAPCommonInitializer.getType(),
                                    "source", viewModel.getPathSource(),
                                    "errMessage", purchaseResult,
                                    "errCode", String.valueOf(purchaseCode)});
                        }
                    }
                });
    }

    /**
     * 支付失败dialog
     *
     */
    private void showPayErrorDialog() {
        // 前置检查
        if (productResultLists == null || productResultLists.size() < 3) {
            // With fewer than three products the dialog is skipped without telling the user.
            Log.e("PayErrorDialog", "产品列表无效或数据不足");
            return;
        }

        // 安全获取产品信息
        String monthDiscountPrice;  // 索引2 的价格
        // The field names and their notes do not decide the data: the dialog receives the price at
        // position 2, the price at position 1 and the trial days at position 1, in that order.
        String yearDiscountPrice;   // 索引1 的价格

        int monthFreeTrialDays;  // 索引1 的试用天数
        try {
            // Wrapped in a try block so that an exception from a product getter drops the dialog
            // instead of crashing the failure callback.
            monthDiscountPrice = productResultLists.get(2).getFormattedPrice();
            yearDiscountPrice = productResultLists.get(1).getFormattedPrice();
            monthFreeTrialDays = productResultLists.get(1).getFreeTrialDays();
        } catch (Exception e) {
            Log.e("PayErrorDialog", "获取产品信息失败", e);
            return;
        }

        // 创建对话框
        VipCancelDialog dialog = new VipCancelDialog(VipActivity_b.this,
                monthDiscountPrice,
                yearDiscountPrice,
                monthFreeTrialDays
        ) {
            // Buying from the dialog goes through buy again, so the VIP check, analytics and
            // failure handling all repeat, and a second failure can open a new dialog.
            @Override
            public void start_free() {
                // 安全校验
                if (productResultLists == null || productResultLists.size() <= 2) {
                    return;
                }
                buy(productResultLists.get(2));
                AnalysisUtil.onEvent("vip_cancel_dialog_buy", new String[]{"source", viewModel.getPathSource()});
            }

            @Override
            public void close() {
                AnalysisUtil.onEvent("vip_cancel_dialog_close", new String[]{"source", viewModel.getPathSource()});
                dismiss();
            }
        };

        // 安全显示对话框
        if (!isFinishing() && !isDestroyed() && !dialog.isShowing()) {
            // The show event is logged only when the activity is still alive and the dialog is
            // actually about to appear.
            AnalysisUtil.onEvent("vip_cancel_dialog_show", new String[]{"source", viewModel.getPathSource()});
            dialog.show();
        }
    }


    /**
     * 按渠道显示订阅管理说明弹窗
     */
    private void jumpSubscriptionManagement() {
        // A switch on a String throws NullPointerException when the value is null, so the config
        // must supply a flavor name. Each known channel flavor picks its own explanation text, and
        // any other name falls back to the general subscription information string.
        String flavorName = configInfo.getFlavorName();
        String defaultSubscriptionUrl = getString(com.wm.common.R.string.subscription_information);

        String title;
        String content;

        switch (flavorName) {
            case "huawei":
                content = getString(com.wm.common.R.string.subscription_information_hw);
                break;
            case "transsion":
            case "oppo":
            case "vivo":
            case "samsung":
                content = getString(com.wm.common.R.string.subscription_information_stripe);
                break;
            case "xiaomi":
                content = getString(com.wm.common.R.string.subscription_information_xiaomi);
                break;
            case "rustore":
                content = getString(com.wm.common.R.string.subscription_information_ru);
                break;
            default:
                content = defaultSubscriptionUrl;
                break;
        }
        title= "";

        // The dialog is built once with the content chosen on the first call; later calls reuse
        // it, and the title is always empty.
        if (null == dialog) {
            dialog = new SubscriptionInstructionsDialog(VipActivity_b.this, title, content);
        }
        dialog.show();
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        // Hides the error and content groups and spins the loading image, so only the loading
        // state is visible while the query runs.
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.GONE);
        binding.loadingImageView.startAnimation(rotationAnimation);
    }

    /**
     * 关闭加载状态
     */
    private void dismissLoading() {
        binding.loadingImageView.clearAnimation();
        binding.loadingGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.VISIBLE);
        // The default placeholder content is hidden once real content appears; showErrorPage makes
        // it visible again.
        binding.defaultContent.setVisibility(View.GONE);
    }

    /**
     * 设置VIP描述信息
     */
    private void setVipDesView() {
        // Does nothing before the annual product is known. With trial days, the button says
        // start-for-free unless the user is VIP; a VIP sees the trial-in-progress label when the
        // expiry is missing, otherwise the VIP-until date.
        if (null == yearProductResult) return;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date vipDuration = IAPCommon.getInstance().queryVIPDuration();
        if (yearProductResult.getFreeTrialDays() > 0) {
            binding.tvPayMoney.setText(getString(R.string.start_for_free));
            if (IAPCommon.getInstance().isVIP3()) {
                if (vipDuration == null || TextUtils.isEmpty(simpleDateFormat.format(vipDuration))) {
                    binding.tvPayMoney.setText(getString(R.string.free_trial_in_progress));
                } else {
                    binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, simpleDateFormat.format(vipDuration)));
                }
            }
        } else if (IAPCommon.getInstance().isVIP3()) {
            // Without trial days, a VIP with no expiry date keeps whatever text setVipprice set,
            // while a non-VIP gets the start-now label.
            if (vipDuration != null) {
                binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, simpleDateFormat.format(vipDuration)));
            }
        } else {
            binding.tvPayMoney.setText(getString(R.string.start_now));
        }
    }

    private void showErrorPage() {
        // Runs on the main thread because it is called from billing callbacks as well as from
        // onResume, and each call logs another failed product-list event.
        runOnUiThread(() -> {
            AnalysisUtil.onEvent("vip_list", new String[]{"status", "failed", "source", viewModel.getPathSource()});

            binding.defaultContent.setVisibility(View.VISIBLE);
            binding.loadingImageView.clearAnimation();
            binding.loadingGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.VISIBLE);
            binding.vipContentGroup.setVisibility(View.GONE);

            // An offline device gets the network-loss image and message; otherwise the
            // request-failed image is shown, both above the retry button.
            if (!NetworkUtil.isConnected(VipActivity_b.this)) {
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

    // 清理资源
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the rotation so that a loading animation still running does not outlive the
        // activity.
        if (rotationAnimation != null) {
            rotationAnimation.cancel();
        }
    }


    @Override
    public VipCenterInfo getConfigInfo() {
        // A new config is built on every call. It holds the legal page links, four feature strings
        // from resources, the SKU list from SKUUtils and a developer contact address.
        VipCenterInfo vipCenterInfo = new VipCenterInfo();
        // 隐私政策、服务条款、开发者邮箱
        vipCenterInfo.setTermsOfServiceUrl("https://app.example/terms-of-service/");
        vipCenterInfo.setPrivacyPolicyUrl("https://app.example/privacy-policy/");

        List<String> featureList = new ArrayList<>();
        featureList.add(getString(R.string.feature_remove_ads));
        featureList.add(getString(R.string.custom_skin));
        featureList.add(getString(R.string.feature_intelligent_noise_cancellation));
        featureList.add(getString(R.string.feature_background_audio_uninterrupted));

        vipCenterInfo.setFeatureList(featureList);
        vipCenterInfo.setSkuList(SKUUtils.getInstance().getSkuList(this));
        vipCenterInfo.setDevEmail("developer@app.example");
        return vipCenterInfo;
    }

    /**
     *  确保安全关闭页面
     */
    private void safetyFinish() {
        // When the activity was opened from the launch flow, leaving goes to DemoActivity and
        // clears the flag, so later exits just close the screen.
        boolean isLaunchVip = SPUtils.getInstance().getBoolean("isLaunchVip", false);
        if (isLaunchVip) {
            startActivity(new Intent(VipActivity_b.this, DemoActivity.class));
            SPUtils.getInstance().put("isLaunchVip", false);
            finish();
        } else {
            finish();
        }
    }
}
