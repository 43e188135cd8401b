/*
 * Shows a VIP purchase screen whose settings come from the subclass through getConfigInfo.
 * onViewCreated binds a VipCenterVM shared with the host activity; init then loads the config,
 * records the launch source, wires the buttons and starts an async SKU query whose result switches
 * the screen between loading, error and content groups. The product selected in VipListAdapter
 * drives the description text and the pay button label. Purchase, restore, login and VIP status go
 * through the IAPCommon singleton, whose callbacks are moved onto the main thread with
 * runOnUiThread before most view work. Login state for the STRIPE pay type is read from and
 * cleared in SPUtil preferences.
 */
package com.wm.common.vip;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wm.common.R;
import com.wm.common.bean.UserInfo;
import com.wm.common.databinding.WmFragmentVipBinding;
import com.wm.common.privacy.WebActivity;
import com.wm.common.util.AnalysisUtil;
import com.wm.common.util.NetworkUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.vip.adapter.FeatureListAdapter;
import com.wm.common.vip.adapter.VipListAdapter;
import com.wm.common.vip.bean.VipCenterInfo;
import com.wm.common.vip.interf.IConfigInfo;
import com.wm.common.vip.vm.VipCenterVM;
import com.velrania.lib.track.TrackManager;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.enums.PayType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.product.IAPProductResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: VIP页面
 */
public abstract class VipCenterFragment extends Fragment implements IConfigInfo<VipCenterInfo> {

    /**
     * Intent extra key for the entry source; when the activity has no extras at all, this key
     * string itself is stored as the source value.
     */
    public static String PATH_SOURCE = "pathSource";

    /**
     * Set in onCreateView; the null checks in the loading and error helpers only matter for calls
     * made before the view is inflated.
     */
    private WmFragmentVipBinding binding;
    /**
     * Scoped to the host activity rather than this fragment, so other fragments of the same
     * activity read the same path source.
     */
    private VipCenterVM viewModel;
    private VipListAdapter vipListAdapter;
    private Animation rotationAnimation;
    private ValueAnimator scrollHintAnimator;
    /**
     * True from the moment the scroll hint starts until its fade-out finishes; it blocks a second
     * start and makes hideDownHint return early when nothing is showing.
     */
    private boolean hintShown = false;
    /**
     * Read once in init; every later click handler and the product query take their SKU list,
     * URLs, flavor and email from this object.
     */
    private VipCenterInfo configInfo;
    /**
     * Reset to false before each purchase; the first purchase callback flips it to true, so any
     * further callback for that purchase is logged and dropped.
     */
    private final AtomicBoolean isCustom = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = WmFragmentVipBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before init, because initData and the click handlers read the
        // path source from it.
        viewModel = new ViewModelProvider(requireActivity()).get(VipCenterVM.class);
        binding.setModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        init();

        setupHintAnimation();
        // The 300 ms delay gives rvFeatures time to lay out, since isScrollableView reads the last
        // completely visible position, which layout determines.
        new Handler().postDelayed(this::showDownHint, 300);
    }

    private void init() {
        // 获取配置信息
        configInfo = getConfigInfo();
        // Without config the activity is finished and the rest of init is skipped, so no listeners
        // are attached and no products are requested.
        if (configInfo == null) {
            Log.e("LZzz!APP", "VIP页面未获取到配置信息!!!");
            requireActivity().finish();
            return;
        }
        // initData must run first: initView attaches vipListAdapter, and showLoading in
        // requestProducts starts rotationAnimation, both created there.
        initData();
        initView();

        // 请求商品列表
        requestProducts();
    }

    private void initData() {
        // 获取启动参数
        Bundle bundle = requireActivity().getIntent().getExtras();
        // An intent with extras but no source entry stores null as the source.
        if (bundle != null) {
            viewModel.setPathSource(bundle.getString(PATH_SOURCE));
        } else {
            viewModel.setPathSource(PATH_SOURCE);
        }

        // 初始化Loading旋转动画
        rotationAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate_animation);

        // 初始化VIP列表
        vipListAdapter = new VipListAdapter();
        // Tapping a product re-renders the description and pay button for that product instead of
        // reading the adapter's selection.
        vipListAdapter.setListener((IAPProductResult iapProductResult) -> {
            setVipDesView(iapProductResult);
        });

        // 统计打点
        AnalysisUtil.onEvent("vip_onCreate",
                "source",
                viewModel.getPathSource()
        );
    }

    /**
     * 请求商品列表
     */
    private void requestProducts() {
        showLoading();
        // The callback can fire after the fragment has left its activity, and its thread is not
        // fixed here, so view work is moved onto the main thread.
        IAPCommon.getInstance().querySkuDetails(configInfo.getSkuList(), (isSuccess, errorMessage, list) -> {
            // 此时页面可能已销毁
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (isSuccess) {
                    // A successful query that returns no products is handled like a failure and
                    // shows the error page.
                    if (list.isEmpty()) {
                        showErrorPage();
                    } else {
                        AnalysisUtil.onEvent("vip_list",
                                "status",
                                "success",
                                "source",
                                viewModel.getPathSource()
                        );
                        dismissLoading();
                        Log.d("LZzz!APP", "查询到VIP列表数据，回调..." + new Gson().toJson(list));
                        // setVipDesView(null) falls back to the adapter's selected item, so it
                        // must run after setData inside the same posted block.
                        binding.rvVip.post(() -> {
                            vipListAdapter.setData(list);
                            setVipDesView(null);
                        });
                    }
                } else {
                    Log.i("LZzz!APP", "查询内购商品失败：" + errorMessage);
                    showErrorPage();
                }
            });
        });
    }

    private void initView() {
        // 隐藏返回按钮
        if ("HomeActivity".equals(requireActivity().getClass().getSimpleName())) {
            binding.ivBack.setVisibility(View.GONE);
        }

        // 返回按钮
        binding.ivBack.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_close",
                    "source",
                    viewModel.getPathSource()
            );
            requireActivity().finish();
        });

        // 恢复购买按钮
        binding.tvRestore.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_restore",
                    "source",
                    viewModel.getPathSource()
            );
            // Restore needs a login first; after the purchase history query the VIP view is
            // refreshed whatever the outcome, and the toast reports success or failure.
            IAPCommon.getInstance().requestLogin(requireActivity(), new IRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    IAPCommon.getInstance().queryPurchaseHistory((isSuccess, message, code, purchaseList) -> {
                        requireActivity().runOnUiThread(() -> {
                            // 刷新页面数据
                            updateVipView();
                            Toast.makeText(requireActivity(), isSuccess ? R.string.restore_success : R.string.restore_failed, Toast.LENGTH_SHORT).show();
                        });
                    });
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    Toast.makeText(requireActivity(), R.string.restore_failed, Toast.LENGTH_SHORT).show();
                }
            });
        });

        // 设置VIP特权列表
        FeatureListAdapter adapter = new FeatureListAdapter(configInfo.getFeatureList());
        binding.rvFeatures.setAdapter(adapter);
        // Any downward scroll (dy > 0) fades out the scroll hint; upward scrolls leave it alone.
        binding.rvFeatures.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) hideDownHint();
            }
        });
        // 设置VIP商品列表
        binding.rvVip.setAdapter(vipListAdapter);
        // 消除刷新闪烁
        binding.rvVip.setItemAnimator(null);

        binding.tvPayMoney.setOnClickListener(v -> {
            buy();
        });

        // 隐私政策
        binding.tvPrivacypollcy.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_privacy",
                    "source",
                    viewModel.getPathSource()
            );

            Intent intent = new Intent(requireActivity(), WebActivity.class);
            intent.putExtra("webUrl", configInfo.getPrivacyPolicyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });

        // 服务条款
        binding.tvTermsOfService.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_service",
                    "source",
                    viewModel.getPathSource()
            );

            Intent intent = new Intent(requireActivity(), WebActivity.class);
            intent.putExtra("webUrl", configInfo.getTermsOfServiceUrl());
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });

        // 订阅管理
        if (PayType.STRIPE.getCode().equals(IAPCommonInitializer.getType())) {
            binding.tvSubscriptionManagement.setVisibility(View.GONE);
        }
        binding.tvSubscriptionManagement.setOnClickListener(v -> {
            this.jumpSubscriptionManagement();
        });

        // 重试按钮
        binding.retryButton.setOnClickListener(v -> {
            AnalysisUtil.onEvent("vip_retry",
                    "source",
                    viewModel.getPathSource()
            );

            // Retrying calls requestProducts again, which brings back the loading spinner before
            // the new result arrives.
            requestProducts();
        });

        String flavorName = configInfo.getFlavorName();
        // The flavor name picks one subscription-info string; four flavors share the STRIPE text
        // and unknown names get the default string.
        switch (flavorName) {
            case "huawei":
                binding.subscriptionInfoTextView.setText(R.string.subscription_information_hw);
                break;
            case "xiaomi":
                binding.subscriptionInfoTextView.setText(R.string.subscription_information_xiaomi);
                break;
            case "oppo":
            case "vivo":
            case "transsion":
            case "samsung":
                binding.subscriptionInfoTextView.setText(R.string.subscription_information_stripe);
                break;
            case "rustore":
                binding.subscriptionInfoTextView.setText(R.string.subscription_information_ru);
                break;
            default:
                binding.subscriptionInfoTextView.setText(R.string.subscription_information);
                break;
        }

        // 动态替换 Subscription 信息页面的客服邮箱
        String devEmail = configInfo.getDevEmail();
        // The replacement runs on the text already displayed, so it applies to whichever flavor
        // string was chosen above; an empty email leaves that text unchanged.
        if (!TextUtils.isEmpty(devEmail)) {
            String content = binding.subscriptionInfoTextView.getText().toString();
            content = content.replace("developer@mail.example", devEmail);
            binding.subscriptionInfoTextView.setText(content);
        }

        // 用户信息/登录
        binding.tvUserId.setOnClickListener(v -> {
            // When already logged in, tapping the user id does nothing; a failed login is ignored
            // and leaves the view as it was.
            if (isLogin()) return;

            IAPCommon.getInstance().requestLogin(requireActivity(), new IRequestListener<String>() {
                @Override
                public void onSuccess(String result) {
                    updateUserView();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                }
            });
        });

        // 登出按钮
        SpannableString ss = new SpannableString(getString(R.string.login_out));
        // The underline spans the whole string, from index 0 to its length.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
        binding.tvLogout.setText(ss);
        binding.tvLogout.setOnClickListener(v -> {
            // After clearing, updateUserView shows the login prompt again and hides the logout
            // link for the STRIPE pay type.
            clearLogin();
            updateUserView();
        });

        // VIP状态展示
        updateVipView();
    }

    /**
     * 展示VIP描述
     */
    private void setVipDesView(IAPProductResult iapProductResult) {
        // A null argument means the current adapter selection; when nothing is selected yet, such
        // as before the list loads, the method returns without changing the views.
        if (iapProductResult == null)
            iapProductResult = vipListAdapter.getSelectItem();

        if (iapProductResult == null) return;

        // 刷新VIP描述
        if (iapProductResult.isAutoRenew()) {
            // The duration type's days value fills the string; for example an auto-renew product
            // whose duration type has days = 30 gets 30 formatted into the per-period description.
            binding.tvVipDes.setText(getString(R.string.mei_ci_hui_yuan_des, iapProductResult.getIapDurationType().days));
        } else {
            if (iapProductResult.getIapDurationType() == IAPDurationType.PERMANENT)
                binding.tvVipDes.setText(getString(R.string.yong_jiu_hui_yuan_des));
            else
                binding.tvVipDes.setText(getString(R.string.yi_ci_hui_yuan_des, iapProductResult.getIapDurationType().days));
        }

        // 是否支持免费试用
        if (iapProductResult.getFreeTrialDays() > 0) {
            binding.tvPayMoney.setText(getString(R.string.mian_fei_shi_yong));
            String vipDesStr = binding.tvVipDes.getText().toString();
            vipDesStr = getString(R.string.mian_fei_shi_yong_tian, iapProductResult.getFreeTrialDays()) + ", " + vipDesStr;
            binding.tvVipDes.setText(vipDesStr);
        } else {
            binding.tvPayMoney.setText(getString(R.string.buy_now));
        }
    }

    /**
     * 设置动画
     */
    private void setupHintAnimation() {
        // The value goes from 0 to 10 and back every 800 ms; since translationY is set to its
        // negative, the hint bobs up to 10 pixels upward.
        scrollHintAnimator = ValueAnimator.ofFloat(0f, 10f); // 上下移动
        scrollHintAnimator.setDuration(800L);
        scrollHintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scrollHintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scrollHintAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollHintAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            binding.vDownHint.setTranslationY(-value);
        });
    }

    private void showDownHint() {
        // Each guard prevents a start: a hint already showing, missing views, or a feature list
        // that fits on screen.
        if (hintShown || binding.rvFeatures == null || binding.vDownHint == null) return;
        if (!isScrollableView()) return;
        binding.vDownHint.setVisibility(View.VISIBLE);
        scrollHintAnimator.start();
        // hideDownHint runs ten seconds after this, or sooner on a scroll; the later call returns
        // early once the fade has reset hintShown.
        hintShown = true;

        // 延迟10秒关闭动画
        new Handler().postDelayed(this::hideDownHint, 10 * 1000);
    }

    private void hideDownHint() {
        if (!hintShown) return;
        // The hint fades to alpha 0 over 500 ms, and only when the fade ends is it set to GONE,
        // the bobbing cancelled and the flag cleared.
        binding.vDownHint.animate()
                .alpha(0f)
                .setDuration(500L)
                .withEndAction(() -> {
                    binding.vDownHint.setVisibility(View.GONE);
                    scrollHintAnimator.cancel();
                    hintShown = false;
                })
                .start();
    }

    private boolean isScrollableView() {
        RecyclerView.Adapter<?> adapter = binding.rvFeatures.getAdapter();
        if (adapter == null) return false;

        // This cast requires rvFeatures to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvFeatures.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // With 5 features and index 3 as the last fully visible item, 3 < 4 gives true; with no
        // item fully visible the call returns -1, which also counts as scrollable while the list
        // holds at least one item.
        return lastVisibleItemPosition < binding.rvFeatures.getAdapter().getItemCount() - 1;
    }

    /**
     * 购买按钮
     */
    @UiThread
    private void buy() {
        // 拦截永久VIP的购买操作
        if (IAPCommon.getInstance().isPermanentVIP()) {
            // A permanent VIP cannot buy again; the toast and the tip line both show the permanent
            // status.
            Toast.makeText(requireActivity(), R.string.is_vip_member_permanent, Toast.LENGTH_SHORT).show();
            binding.tvVipTips.setText(R.string.is_vip_member_permanent);
            return;
        }

        // 获取用户选择的商品
        IAPProductResult currProduct = vipListAdapter.getSelectItem();
        // With no product selected the tap is ignored without any message.
        if (currProduct == null) {
            return;
        }

        // 购买打点
        AnalysisUtil.onEvent("vip_pay_click",
                "scene",
                "direct_pay",
                "product_id",
                currProduct.getProductId(),
                "usd_price",
                currProduct.getUsdPrice(),
                "source",
                viewModel.getPathSource()
        );

        // 接收回调信息
        isCustom.set(false);
        IAPCommon.getInstance().purchase(requireActivity(), currProduct, (isSuccess, errMessage, errorCode, iapPurchaseOrder) -> {
            // getAndSet returns the old value, so only the first callback after the reset sees
            // false and goes on.
            if (isCustom.getAndSet(true)) {
                // 防止重复回调
                Log.w("LZzz!PAY", "[VIP]支付完成回调重复..." + isSuccess + " " + Thread.currentThread().getName());
                return;
            }
            Log.d("LZzz!PAY", "[VIP]支付完成回调..." + isSuccess + " " + Thread.currentThread().getName());

            if (isSuccess) {
                AnalysisUtil.onEvent("vip_pay_success",
                        "product_id",
                        currProduct.getProductId(),
                        "usd_price",
                        currProduct.getUsdPrice(),
                        "pay_type",
                        IAPCommonInitializer.getType(),
                        "source",
                        viewModel.getPathSource()
                );

                // The USD price string must parse as a double, for example "4.99" becomes 4.99; on
                // a format error only this tracking event is skipped and the success handling goes
                // on.
                try {
                    TrackManager.getInstance().purchaseEvent(requireActivity(),
                            currProduct.getProductId(),
                            currProduct.getCurrencyCode(),
                            1,
                            Double.parseDouble(currProduct.getUsdPrice())
                    );
                } catch (NumberFormatException e) {
                    Log.w("SBI-->", "转换失败：字符串格式错误！");
                }

                // 刷新页面
                FragmentActivity fa = getActivity();
                // The fragment may already be detached when the purchase finishes, so the success
                // toast and refresh are skipped then.
                if (fa == null) {
                    // 此时页面可能已被销毁
                    Log.w("LZzz!PAY", "[VIP]支付完成回调...页面已销毁!!");
                    return;
                }

                fa.runOnUiThread(() -> {
                    Toast.makeText(requireActivity(), getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
                    updateVipView();
                });
            } else {
                // Failure first refreshes the login row, then reports the failure as a cancel or a
                // fail event.
                updateUserView();

                // A cancellation is recognized by errMessage equal to the PAYMENT_CANCELLED code,
                // not by errorCode; any other failure also logs the message and code.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(errMessage)) {
                    AnalysisUtil.onEvent("vip_pay_cancel",
                            "product_id",
                            currProduct.getProductId(),
                            "usd_price",
                            currProduct.getUsdPrice(),
                            "pay_type",
                            IAPCommonInitializer.getType(),
                            "source",
                            viewModel.getPathSource()
                    );
                } else {
                    AnalysisUtil.onEvent("vip_pay_fail",
                            "product_id",
                            currProduct.getProductId(),
                            "usd_price",
                            currProduct.getUsdPrice(),
                            "pay_type",
                            IAPCommonInitializer.getType(),
                            "source",
                            viewModel.getPathSource(),
                            "errMessage",
                            errMessage,
                            "errCode",
                            String.valueOf(errorCode)
                    );
                }

                // The failure string is formatted with an empty argument, so the toast shows no
                // error detail in either case.
                Toast.makeText(requireActivity(), getString(R.string.purchase_failure, ""), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新用户展示
     */
    private void updateUserView() {
        // For any pay type other than STRIPE, both the user id and the logout link are hidden and
        // no stored login is read.
        if (!PayType.STRIPE.getCode().equals(IAPCommonInitializer.getType())) {
            binding.tvUserId.setVisibility(View.GONE);
            binding.tvLogout.setVisibility(View.GONE);
            return;
        }

        UserInfo userInfo = getLoginInfo();
        // getLoginInfo returns null when the flag is false or when the stored JSON is empty or
        // does not parse, and each of these shows the login prompt.
        if (userInfo == null) {
            binding.tvUserId.setText(R.string.login);
            binding.tvUserId.setVisibility(View.VISIBLE);
            binding.tvLogout.setVisibility(View.GONE);
        } else {
            Log.d("LZzz!APP", "显示用户数据：" + new Gson().toJson(userInfo));
            binding.tvUserId.setText(userInfo.getId());
            binding.tvUserId.setVisibility(View.VISIBLE);
            binding.tvLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新VIP展示
     */
    private void updateVipView() {
        Log.d("LZzz!PAY", "[VIP]刷新用户状态");
        this.updateUserView();

        // Status here comes from isVIP2 and isPermanentVIP2, while buy blocks purchases through
        // isPermanentVIP.
        if (IAPCommon.getInstance().isVIP2()) {
            if (IAPCommon.getInstance().isPermanentVIP2()) {
                // 刷新永久VIP展示
                Log.d("LZzz!PAY", "[VIP]永久VIP");
                binding.tvVipTips.setText(getString(R.string.is_vip_member_permanent));
            } else {
                // 刷新VIP有效时长展示
                Log.d("LZzz!PAY", "[VIP]普通VIP");
                String format = "yyyy-MM-dd HH:mm:ss";
                // The expiry is formatted in local time with the default locale, as year-month-day
                // then hours, minutes and seconds.
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                Date date = IAPCommon.getInstance().queryVIPDuration();
                // Without an expiry date the method returns and the tip keeps whatever text it
                // showed before.
                if (date == null) {
                    Log.e("LZzz!PAY", "[VIP]普通VIP获取有效时长失败!!");
                    return;
                }
                String vipExpiration = sdf.format(date);
                binding.tvVipTips.setText(getString(R.string.is_vip_member) + " " + vipExpiration);
            }
        } else {
            Log.d("LZzz!PAY", "[VIP]非VIP");
            binding.tvVipTips.setText(getString(R.string.no_vip_member));
        }
    }

    /**
     * 订阅管理
     */
    private void jumpSubscriptionManagement() {
        AnalysisUtil.onEvent("vip_subscriptionManagement",
                "source",
                viewModel.getPathSource()
        );

        // IAPCommon opens its own subscription management screen from the host activity.
        IAPCommon.getInstance().openSubscriptionManagement(requireActivity());
    }

    /**
     * 显示Loading状态
     */
    private void showLoading() {
        if (binding == null) return;

        // Only one of the loading, error and content groups is visible at a time; this and the
        // next two methods each switch to one of them.
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.GONE);
        binding.loadingImageView.startAnimation(rotationAnimation);
    }

    /**
     * 取消Loading状态
     */
    private void dismissLoading() {
        if (binding == null) return;

        binding.loadingImageView.clearAnimation();
        binding.loadingGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.GONE);
        binding.vipContentGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误页
     */
    private void showErrorPage() {
        // The work is posted with runOnUiThread, so this method can be called from any thread; on
        // the main thread it runs at once.
        if (binding == null) return;
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            AnalysisUtil.onEvent("vip_list",
                    "status",
                    "failed",
                    "source",
                    viewModel.getPathSource()
            );

            binding.loadingImageView.clearAnimation();
            binding.loadingGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.VISIBLE);
            binding.vipContentGroup.setVisibility(View.GONE);

            // The message depends on connectivity at the time of display: no connection shows the
            // network error, otherwise the product request failure.
            if (!NetworkUtil.isConnected(requireActivity())) {
                binding.errorMessage.setText(R.string.network_error);
                binding.requestFailed.setVisibility(View.GONE);
                binding.networkLoss.setVisibility(View.VISIBLE);
            } else {
                binding.errorMessage.setText(R.string.product_request_failed);
                binding.requestFailed.setVisibility(View.VISIBLE);
                binding.networkLoss.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both animations may still be running here, so they are stopped when the fragment is
        // destroyed.
        if (null != scrollHintAnimator)
            scrollHintAnimator.cancel();

        if (null != rotationAnimation)
            rotationAnimation.cancel();
    }

    /**
     * 判断是否已登录
     */
    private boolean isLogin() {
        // The login flag defaults to false when it has never been stored.
        return SPUtil.getBoolean("isLogin", false);
    }

    /**
     * 获取已保存的登录用户信息
     */
    private UserInfo getLoginInfo() {
        if (isLogin()) {
            String info = SPUtil.getString("userInfo");
            if (!TextUtils.isEmpty(info)) {
                try {
                    // Any parse exception is swallowed, and the method then returns null as if no
                    // user were logged in.
                    return new Gson().fromJson(info, UserInfo.class);
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 清除登录信息
     */
    private void clearLogin() {
        // Writing false and an empty string means both isLogin and getLoginInfo see no user
        // afterwards.
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("userInfo", "");
    }

}
