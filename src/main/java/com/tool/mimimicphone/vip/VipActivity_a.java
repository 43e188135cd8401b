/*
 * Shows the paid-membership screen: it loads the SKU list through IAPCommon, shows the products
 * with a price description and pay button, and starts purchases and restores. After onCreate, init
 * builds the config, reads the entry source, wires the views, queries products and runs a silent
 * restore. Purchase and restore results come back in callbacks that switch to the UI thread and
 * then call updateVipView or setVipDesView to refresh the pay button. The loading, error and
 * content view groups are switched so that only one shows at a time. A banner pager auto-advances
 * on a Handler, and onDestroy clears that Handler. Leaving the screen goes through safetyFinish,
 * which can open DemoActivity first.
 */
package com.tool.mimimicphone.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tool.mimimicphone.DemoActivity;
import com.tool.mimimicphone.databinding.WmFragmentVipABinding;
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

public class VipActivity_a extends AppCompatActivity implements IConfigInfo<VipCenterInfo> {

    /**
     * Used both as the Intent extra key for the entry source and as the fallback source value when
     * no extras and no launch flag are present.
     */
    public static String PATH_SOURCE = "pathSource";
    // 数据绑定对象
    private WmFragmentVipABinding binding;
    // 适配器对象
    private VipListAdapter vipListAdapter;
    /**
     * Set on the user comments list; no data is passed to it here.
     */
    private CommentsAdapter commentsAdapter;
    // ViewModel
    private VipCenterVM viewModel;
    // 配置对象
    private VipCenterInfo configInfo;
    // 加载动画
    private Animation rotationAnimation;
    // 订阅说明弹窗
    private SubscriptionInstructionsDialog dialog;
    /**
     * Unlike isCustom, nothing in this class reads or writes this field.
     */
    private boolean hintShown = false;
    // 自定义标签
    private final AtomicBoolean isCustom = new AtomicBoolean(false);
    // 产品列表
    private List<IAPProductResult> productResultLists = new ArrayList<>();
    // 自动滚动
    private Handler autoScrollHandler;


    /**
     * Order matters: the binding and ViewModel must exist before init, because initData writes the
     * path source into the ViewModel and initView reads the binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化databinding
        binding = WmFragmentVipABinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The ViewModel is bound to the layout, and the lifecycle owner is set so the layout's
        // bound data can update with the activity.
        viewModel = new ViewModelProvider(this).get(VipCenterVM.class);
        binding.setModel(viewModel);
        binding.setLifecycleOwner(this);

        // Makes the status bar transparent with dark icons so the page content draws behind it.
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // 初始化Stripe回调
        IAPCommon.getInstance().initStripeCallback(this);


        // Runs after the payment callback is set up, because init starts the product query and the
        // login/restore request at once.
        init();

        // Routes system back through safetyFinish so back and the toolbar back button leave the
        // screen the same way.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                safetyFinish();
            }
        });

    }


    /**
     * 页面初始化逻辑
     */
    private void init() {
        // getConfigInfo here always builds a new object, so the null branch only applies if that
        // method is changed.
        configInfo = getConfigInfo();
        if (configInfo == null) {
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            finish();
            return;
        }

        // Data comes first: initView binds vipListAdapter and reads the path source, and both are
        // created in initData.
        initData();
        initView();
        requestProducts(); // 查询并展示商品配置
        restoreVip(true); // 恢复购买查询
    }

    /**
     * 传参和数据集合的准备
     */
    private void initData() {

        // Path source priority: a caller's extra, then "SplashAdActivity" when the isLaunchVip
        // flag is set, else the literal "pathSource".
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

        // 加载动画
        rotationAnimation = AnimationUtils.loadAnimation(this, com.wm.common.R.anim.rotate_animation);
        // 初始化skus
        vipListAdapter = new VipListAdapter();
        // Selecting a product in the list calls setVipDesView with that product, so the
        // description and pay button follow the selection.
        vipListAdapter.setListener(VipActivity_a.this::setVipDesView);
        // 初始化评论列表
        commentsAdapter = new CommentsAdapter();
        // 打点
        AnalysisUtil.onEvent("vip_onCreate", new String[]{"source", viewModel.getPathSource()});
    }

    /**
     * 查询SKU，展示列表
     */
    private void requestProducts() {
        // The callback may arrive off the main thread, so the success path posts its UI work to
        // rvVip, and showErrorPage uses runOnUiThread itself.
        showLoading();

        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (success, msg, list) -> {
            if (success) {
                // A successful query with no products is treated like a failure, so the user sees
                // the retry page rather than an empty list.
                if (list.isEmpty()) {
                    showErrorPage();
                } else {
                    Log.e("SBI-->", "requestProducts: " + list.size());
                    // Kept so showPayErrorDialog can later read products by position.
                    this.productResultLists = list;
                    AnalysisUtil.onEvent("vip_list", new String[]{"status", "success",
                            "source", viewModel.getPathSource()});
                    binding.rvVip.post(() -> {
                        dismissLoading();
                        vipListAdapter.setData(list);
                        // Passing null makes setVipDesView fall back to the adapter's selected
                        // item, so the text matches the default selection after loading.
                        setVipDesView(null);

                    });
                }
            } else {
                Log.i("LZzz!APP", "查询内购商品失败：" + msg);
                showErrorPage();
            }
        });
    }

    /**
     * Checked on every resume, so going offline swaps even an already loaded list for the
     * network-error page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtil.isConnected(this)) {
            showErrorPage();
        }
    }

    /**
     * 恢复Vip信息
     */
    private void restoreVip(boolean isOnCreate) {
        // Restore needs a login first; the purchase history query runs only inside a successful
        // login callback.
        IAPCommon.getInstance().requestLogin(this, new IRequestListener<String>() {
            @Override
            public void onSuccess(String returnJsonStr) {

                IAPCommon.getInstance().queryPurchaseHistory((success, errorMessage, code, data) -> {
                    // Refreshes the VIP view whether or not the history query succeeded; only the
                    // toast depends on the result.
                    runOnUiThread(() -> {
                        // 更新UI
                        updateVipView();
                        // The startup restore (isOnCreate true) stays silent, and only a restore
                        // the user taps shows a success or failure toast.
                        if (!isOnCreate) {
                            ToastUtils.showLong(VipActivity_a.this.getString(success ? com.wm.common.R.string.restore_success : com.wm.common.R.string.restore_failed));
                        }
                    });
                });


            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A login failure shows the restore-failed toast whatever the value of isOnCreate.
                ToastUtils.showLong(VipActivity_a.this.getString(com.wm.common.R.string.restore_failed));
            }
        });
    }

    /**
     * 初始化View信息
     */
    private void initView() {
        // The shimmer on the pay area runs until updateVipView finds a non-permanent VIP with a
        // known end date.
        binding.shimmerLayout.startShimmerAnimation();

        binding.ivBack.setOnClickListener(v -> safetyFinish());

        binding.tvRestore.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_restore", new String[]{"source", viewModel.getPathSource()});
            restoreVip(false);
        });

        binding.rvVip.setAdapter(vipListAdapter);
        // Item animations are turned off, so refreshing the data does not animate the rows.
        binding.rvVip.setItemAnimator(null);

        binding.rvUserComments.setAdapter(commentsAdapter);

        // Buys whatever product is currently selected; buy ignores a null selection and refuses
        // when the user is already VIP.
        binding.tvPayMoney.setOnClickListener(v -> buy(vipListAdapter.getSelectItem()));

        binding.tvPrivacypollcy.setOnClickListener(view -> {
            AnalysisUtil.onEvent("vip_privacy", new String[]{"source", viewModel.getPathSource()});
            // 实现网页跳转
            Intent startPrivacy = new Intent(this, WebActivity.class);
            startPrivacy.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            startPrivacy.putExtra("title", "Privacy Policy");
            startActivity(startPrivacy);
        });

        binding.tvTermsOfService.setOnClickListener(view -> {
            AnalysisUtil.onEvent("vip_service", new String[]{"source", viewModel.getPathSource()});
            // 实现网页跳转
            Intent startTerms = new Intent(this, WebActivity.class);
            startTerms.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
            startTerms.putExtra("title", "Terms of Service");
            startActivity(startTerms);
        });

        binding.tvSubscriptionManagement.setOnClickListener(view -> {
            jumpSubscriptionManagement();
        });

        // Retry repeats the whole product query, which first switches back to the loading state.
        binding.retryButton.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_retry", new String[]{"source", viewModel.getPathSource()});
            requestProducts();
        });

        SpannableString content = new SpannableString(getString(com.wm.common.R.string.login_out));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        // At this point the product list is not loaded yet, so the pay button text depends only on
        // the VIP state; setVipDesView updates it again once products arrive.
        updateVipView();

        initBanner();
    }

    /**
     * Builds five carousel pages, each from a label, a description and a drawable, then links the
     * dots indicator to the pager.
     */
    private void initBanner() {
        List<CarouselItem> mItems = new ArrayList<>();
        mItems.add(new CarouselItem("视图1", "这是第一个视图的描述", com.tool.mimimicphone.R.drawable.new_banner1));
        mItems.add(new CarouselItem("视图2", getString(com.tool.mimimicphone.R.string.feature_background_audio_uninterrupted), com.tool.mimimicphone.R.drawable.new_banner1));
        mItems.add(new CarouselItem("视图3", getString(com.tool.mimimicphone.R.string.feature_intelligent_noise_cancellation), com.tool.mimimicphone.R.drawable.new_banner2));
        mItems.add(new CarouselItem("视图4", getString(com.tool.mimimicphone.R.string.custom_skin), com.tool.mimimicphone.R.drawable.new_banner3));
        mItems.add(new CarouselItem("视图5", getString(com.tool.mimimicphone.R.string.feature_remove_ads), com.tool.mimimicphone.R.drawable.new_banner4));

        CarouselAdapter adapter = new CarouselAdapter(this, mItems);
        binding.viewPager.setAdapter(adapter);
        binding.dotsIndicator.setViewPager2(binding.viewPager);
        setupAutoScroll();
    }

    // 自动滚动
    private void setupAutoScroll() {
        // Kept in a field so onDestroy can remove pending scroll callbacks before the binding goes
        // away.
        Handler handler = new Handler();
        autoScrollHandler = handler;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Advances one page every 5000 ms and wraps from the last page back to 0: with
                // five items, page 4 goes to page 0.
                if (binding.viewPager.getCurrentItem() == binding.viewPager.getAdapter().getItemCount() - 1) {
                    binding.viewPager.setCurrentItem(0, true);
                } else {
                    binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                }
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(runnable, 5000);
        // Any page change, whether a swipe or the auto advance, removes the pending runnable and
        // schedules a new one. This restarts the 5 second wait and keeps one scroll chain running,
        // even though run also reposts itself.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /**
     * 更新Vip状态
     */
    private void updateVipView() {
        // Only a non-permanent VIP with a known end date changes the UI. Permanent VIP, non-VIP,
        // and a null end date only write to the log.
        Log.d("LZzz!PAY", "[VIP]刷新用户状态");

        // 是否是VIP
        if (IAPCommon.getInstance().isVIP3()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {    // 是否是永久会员
                // 已经是会员
                Log.d("LZzz!PAY", "[VIP]永久VIP");
            } else {    // 非永久会员
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Ends the method early if the library cannot give an end date, leaving the
                // shimmer and the button as they were.
                Date endData = IAPCommon.getInstance().queryVIPDuration();
                if (endData == null) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                    return;
                }
                binding.shimmerLayout.stopShimmerAnimation();
                // Greys out the pay button for an active subscriber.
                binding.tvPayMoney.setBackground(getDrawable(com.tool.mimimicphone.R.drawable.shape_a9a9a9_r12));

                // The button text is set only when a product is selected. Otherwise it keeps its
                // current text, for example during the first call from initView before products
                // load.
                if (vipListAdapter != null && vipListAdapter.getSelectItem() != null) {
                    if (vipListAdapter.getSelectItem().getFreeTrialDays() > 0) { // Vip 免费试用中
                        if (TextUtils.isEmpty(sdf.format(endData))) {
                            // Vip 试用中
                            binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                        } else {
                            // Vip 到期时间
                            binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, sdf.format(endData)));
                        }

                    } else { // Vip 未试用时
                        // Vip 到期时间
                        binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, sdf.format(endData)));
                    }
                }
                Log.e("SBI-->", "updateVipView: " + getString(com.wm.common.R.string.is_vip_member) + " " + sdf.format(endData));
            }
        } else { // 不是VIP
            Log.d("LZzz!PAY", "[VIP]非VIP");
        }

    }


    /**
     * 刷新底部文案
     *
     * @param item 要展示价格的商品
     */
    private void setVipDesView(IAPProductResult item) {
        // Called with null from requestProducts and with the tapped product from the list
        // listener; it gives up if there is still no product.
        if (item == null) {
            item = vipListAdapter.getSelectItem();
        }
        if (item == null) {
            return;
        }
        // Auto-renewing products and one-time products both show the product's duration in days in
        // different templates; a permanent product shows a template with no number.
        if (item.isAutoRenew()) { // 自动续费类型
            binding.tvVipDes.setText(getString(com.wm.common.R.string.mei_ci_hui_yuan_des, item.getIapDurationType().days));
        } else if (item.getIapDurationType() == IAPDurationType.PERMANENT) {
            binding.tvVipDes.setText(getString(com.wm.common.R.string.yong_jiu_hui_yuan_des));
        } else {
            binding.tvVipDes.setText(getString(com.wm.common.R.string.yi_ci_hui_yuan_des, item.getIapDurationType().days));
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date endData = IAPCommon.getInstance().queryVIPDuration();
        // A trial puts its day count in front of the description. For example, with 3 trial days
        // the text becomes the trial template for 3, then ", ", then the description set above.
        if (item.getFreeTrialDays() > 0) { // 有免费试用
            binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.start_for_free));
            String originalText = binding.tvVipDes.getText().toString();

            binding.tvVipDes.setText(getString(com.wm.common.R.string.mian_fei_shi_yong_tian, item.getFreeTrialDays()) + ", " + originalText);

            // For a VIP, the expiry text replaces "start for free" on the pay button; without a
            // known end date it reads as a trial in progress.
            if (IAPCommon.getInstance().isVIP3()) {
                if (endData == null || TextUtils.isEmpty(sdf.format(endData))) {
                    // Vip 试用中
                    binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.free_trial_in_progress));
                } else {
                    // Vip 到期时间
                    binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, sdf.format(endData)));
                }
            }

        } else { // 没有免费试用
            // A VIP without trial sees the end date only when one is known; otherwise the button
            // keeps its previous text.
            if (IAPCommon.getInstance().isVIP3()) {
                // Vip 到期时间
                if (endData != null) {
                    binding.tvPayMoney.setText(getString(com.wm.common.R.string.vip_until, sdf.format(endData)));
                }
            } else {
                // Non-VIP users on a product without trial get the plain start label.
                binding.tvPayMoney.setText(getString(com.tool.mimimicphone.R.string.start_now));
            }
        }
    }

    /**
     * @param item 要支付的商品
     */
    private void buy(IAPProductResult item) {
        // The VIP check comes before the null check, so an existing subscriber gets the
        // already-VIP toast even with nothing selected.
        if (IAPCommon.getInstance().isVIP3()) {
            ToastUtils.showShort(getString(com.tool.mimimicphone.R.string.already_vip));
            return;
        }
        if (item == null) {
            return;
        }
        AnalysisUtil.onEvent("vip_pay_click", new String[]{"scene", "direct_pay",
                "product_id", item.getProductId(),
                "usd_price", item.getUsdPrice(),
                "source", viewModel.getPathSource()});

        // 开始购买
        isCustom.set(false);
        // The purchase callback may arrive off the main thread (it logs the thread name), so all
        // UI work inside it goes through runOnUiThread.
        IAPCommon.getInstance().purchase(this, item, (success, errorMessage, code, data) -> {
            Log.d("LZzz!PAY", "[VIP]支付完成回调..." + success + " " + Thread.currentThread().getName());
            if (success) { // 购买成功
                AnalysisUtil.onEvent("vip_pay_success", new String[]{
                        "product_id", item.getProductId(),
                        "usd_price", item.getUsdPrice(),
                        "pay_type", IAPCommonInitializer.getType(),
                        "source", viewModel.getPathSource()});
                runOnUiThread(() -> {
                    Toast.makeText(this, getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT).show();
                    // 刷新用户状态
                    Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                    updateVipView();
                });

                try {
                    // The USD price is parsed as a double for the purchase event; a price string
                    // that does not parse skips this event and only writes a warning.
                    TrackManager.getInstance().purchaseEvent(VipActivity_a.this, item.getProductId(), item.getCurrencyCode(), 1, Double.parseDouble(item.getUsdPrice()));
                } catch (NumberFormatException e) {
                    Log.w("SBI-->", "转换失败：字符串格式错误！");
                }

            } else { // 购买失败
                Log.e("SBI-->", "buy: -->" + errorMessage);

                // 展示挽留弹窗
                if (SPUtils.getInstance().getLong("vip_end_time", System.currentTimeMillis() + 1000 * 60 * 5) > System.currentTimeMillis()) {
                    runOnUiThread(this::showPayErrorDialog);
                }

                // A failure whose message equals the payment-cancelled code is counted as a
                // cancel; every other failure is counted as a fail with its message and code.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(errorMessage)) {
                    // 购买取消使用单独的打点
                    AnalysisUtil.onEvent("vip_pay_cancel", new String[]{
                            "product_id", item.getProductId(),
                            "usd_price", item.getUsdPrice(),
                            "pay_type", IAPCommonInitializer.getType(),
                            "source", viewModel.getPathSource()});

                } else {
                    AnalysisUtil.onEvent("vip_pay_fail", new String[]{
                            "product_id", item.getProductId(),
                            "usd_price", item.getUsdPrice(),
                            "pay_type", IAPCommonInitializer.getType(),
                            "source", viewModel.getPathSource(),
                            "errMessage", errorMessage,
                            "errCode", String.valueOf(code)});
                }
            }
        });

    }

    /**
     * Needs at least three products in query order. It reads the formatted price at position 2 as
     * vipPrice, and the price and trial days at position 1 as monthlyPrice and days.
     */
    private void showPayErrorDialog() {
        if (productResultLists == null || productResultLists.size() < 3) {
            Log.e("PayErrorDialog", "产品列表无效或数据不足");
            return;
        }

        String vipPrice = null, monthlyPrice = null;
        int days = 0;

        try {
            vipPrice = productResultLists.get(2).getFormattedPrice();
            monthlyPrice = productResultLists.get(1).getFormattedPrice();
            days = productResultLists.get(1).getFreeTrialDays();
        } catch (Exception e) {
            Log.e("PayErrorDialog", "获取产品信息失败", e);
            return;
        }
        VipCancelDialog payErrorDialog = new VipCancelDialog(this, vipPrice, monthlyPrice, days) {
            @Override
            public void start_free() {
                // Checks the list size again because productResultLists can be replaced by a later
                // query while the dialog is open; the dialog's buy starts the product at position
                // 2.
                if (productResultLists != null && productResultLists.size() > 2) {
                    buy(productResultLists.get(2));
                    AnalysisUtil.onEvent("vip_cancel_dialog_buy", new String[]{"source", viewModel.getPathSource()});
                }
            }

            @Override
            public void close() {
                AnalysisUtil.onEvent("vip_cancel_dialog_close", new String[]{"source", viewModel.getPathSource()});
                dismiss();
            }
        };
        // Shows the dialog only while the activity is alive, since this runs through runOnUiThread
        // after a purchase callback.
        if (!isFinishing() && !isDestroyed() && !payErrorDialog.isShowing()) {
            AnalysisUtil.onEvent("vip_cancel_dialog_show", new String[]{"source", viewModel.getPathSource()});
            payErrorDialog.show();
        }
    }

    private void jumpSubscriptionManagement() {
        // Picks the subscription help text by build flavor name; unknown flavors keep the general
        // text. Several flavors share one text.
        String flavorName = configInfo.getFlavorName();
        String contentText = getString(com.wm.common.R.string.subscription_information);
        switch (flavorName) {
            case "huawei":
                contentText = getString(com.wm.common.R.string.subscription_information_hw);
                break;
            case "xiaomi":
                contentText = getString(com.wm.common.R.string.subscription_information_xiaomi);
                break;
            case "oppo":
            case "vivo":
            case "samsung":
            case "transsion": // 传音
                contentText = getString(com.wm.common.R.string.subscription_information_stripe);
                break;
            case "rustore":
                contentText = getString(com.wm.common.R.string.subscription_information_ru);
                break;
            default:
                break;
        }

        // The dialog is built once and reused on later taps, so it keeps the text chosen the first
        // time.
        if (dialog == null) {
            dialog = new SubscriptionInstructionsDialog(VipActivity_a.this, "", contentText);
        }
        dialog.show();
    }

    /**
     * 切换加载动画
     */
    private void showLoading() {
        // Loading, error and content groups are mutually exclusive; each of these three methods
        // sets all of them so no two show together.
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.GONE);
        binding.loadingImageView.startAnimation(rotationAnimation);
    }

    /**
     * 取消加载动画
     */
    private void dismissLoading() {
        binding.loadingImageView.clearAnimation();
        binding.loadingGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.VISIBLE);
        // defaultContent is shown only on the error page and hidden again when content loads.
        binding.defaultContent.setVisibility(View.GONE);
    }

    /**
     * 切换错误状态展示View
     */
    private void showErrorPage() {
        // Posted to the UI thread because this is called from the product query callback as well
        // as from onResume.
        runOnUiThread(() -> {
            AnalysisUtil.onEvent("vip_list", new String[]{"status", "failed",
                    "source", viewModel.getPathSource()});
            binding.defaultContent.setVisibility(View.VISIBLE);
            binding.loadingImageView.clearAnimation();
            binding.loadingGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.VISIBLE);
            binding.vipContentGroup.setVisibility(View.GONE);
            // 设置文案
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
        if (rotationAnimation != null) {
            rotationAnimation.cancel();
        }
        // Removing every pending message stops the auto-scroll runnable from using the pager after
        // the activity is destroyed.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 以下与个人信息相关
     */
    private boolean isLogin() {
        return SPUtil.getBoolean("isLogin", false);
    }

    /**
     * Returns null when logged out, when the stored JSON is empty, or when Gson cannot parse it;
     * the catch turns every parse error into null.
     */
    private UserInfo getLoginInfo() {
        if (isLogin()) {
            String userInfo = SPUtil.getString("userInfo");
            if (TextUtils.isEmpty(userInfo)) {
                return null;
            }
            try {
                Gson gson = new Gson();
                return gson.fromJson(userInfo, UserInfo.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Clears both the login flag and the stored user JSON so getLoginInfo returns null afterwards.
     */
    private void clearLogin() {
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("userInfo", "");
    }

    /**
     * 配置信息
     */
    @Override
    public VipCenterInfo getConfigInfo() {

        // A new config is built on every call, with fixed policy links, four feature strings and
        // the SKU list from SKUUtils.
        VipCenterInfo configInfo = new VipCenterInfo();

        configInfo.setTermsOfServiceUrl("https://app.example/terms-of-service/");
        configInfo.setPrivacyPolicyUrl("https://app.example/privacy-policy/");

        List<String> features = new ArrayList<>();
        features.add(getString(com.tool.mimimicphone.R.string.feature_remove_ads));
        features.add(getString(com.tool.mimimicphone.R.string.custom_skin));
        features.add(getString(com.tool.mimimicphone.R.string.feature_intelligent_noise_cancellation));
        features.add(getString(com.tool.mimimicphone.R.string.feature_background_audio_uninterrupted));


        configInfo.setFeatureList(features);

        // The SKU ids queried by requestProducts come from here, so their order decides the
        // positions that showPayErrorDialog reads.
        configInfo.setSkuList(SKUUtils.getInstance().getSkuList(this));


        configInfo.setDevEmail("developer@mail.example");

        return configInfo;
    }

    /**
     * When the screen was opened at launch (isLaunchVip set), leaving it opens DemoActivity and
     * clears the flag so later visits just finish.
     */
    private void safetyFinish() {
        if (SPUtils.getInstance().getBoolean("isLaunchVip", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            SPUtils.getInstance().put("isLaunchVip", false);
            finish();
        } else {
            finish();
        }
    }
}
