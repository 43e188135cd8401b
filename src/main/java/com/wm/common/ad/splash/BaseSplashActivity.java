/*
 * Abstract splash screen whose subclasses supply the icon, background, texts, policy URLs, target
 * screen, open-ad id and progress styling. onCreate builds the UI and stores the icon and
 * background ids in the shared app info. It then shows the privacy dialog when agreement is
 * required and not yet stored; otherwise it goes straight to adLogic. adLogic sends VIP users
 * directly to the target. For other users it races a countdown timer against an open-ad load:
 * whichever first calls toTargetActivity finishes the activity, and the isFinishing checks keep
 * the other path from navigating a second time.
 */
package com.wm.common.ad.splash;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.privacy.SdkInitListener;
import com.wm.common.util.AnalysisUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.StyleUtils;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.pay.base.iap.IAPCommon;

/**
 * Splash基类抽象
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    private static final String TAG = "LZzz!COMMON";

    private ImageView splashPlaceholder;

    private ProgressBar progressBar;
    private TextView tv_load_tips;

    private CountDownTimer countDownTimer;

    /**
     * Elapsed-realtime stamp taken when the countdown starts; progress is computed from it rather
     * than from the timer's remaining time.
     */
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalysisUtil.onEvent("BaseSplashActivity_onCreate");
        setContentView(R.layout.wm_activity_splash_new);

        // Lets content draw behind the system bars; the insets listener below pads only the top so
        // the layout clears the status bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.wm_activity_splash_new);

        // The insets are returned unconsumed so child views still receive them; left, right and
        // bottom padding are set to zero.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, insets.top, 0, 0);
            return windowInsets;
        });

        splashPlaceholder = findViewById(R.id.splash_placeholder);

        ImageView ivIcon = findViewById(R.id.iv_app_icon);
        LinearLayout ll_info = findViewById(R.id.ll_app_info);
        TextView tvName = findViewById(R.id.tv_app_name);
        TextView tvIntro = findViewById(R.id.tv_app_intro);
        LinearLayout ll_bottom = findViewById(R.id.ll_app_bottom);

        progressBar = findViewById(R.id.wm_progress_bar);
        tv_load_tips = findViewById(R.id.tv_load_tips);

        //系统原始Icon，作为主题icon
        CommonConfig.getInstance().getAppInfo().appIconId = getAppIconResId() > 0 ?
                getAppIconResId() : CommonConfig.getInstance().getContext().getApplicationInfo().icon;
        // The icon id stored just above comes from the subclass when it is greater than 0, and
        // otherwise from the application's own icon. The background id is stored in the same
        // shared app info.
        CommonConfig.getInstance().getAppInfo().backgroundResId = getBackgroundResId();

        // A bad resource id or a failing getter is only logged, so the splash still reaches the
        // privacy and ad logic. Views set before the exception keep what they were given.
        try {
            splashPlaceholder.setImageResource(getBackgroundResId());

            //内容设置
            if (getAppIconResId() > 0) {
                ivIcon.setImageResource(getAppIconResId());
            } else {
                ivIcon.setImageResource(CommonConfig.getInstance().getContext().getApplicationInfo().icon);
            }

            // Three cases: a non-empty name is shown, exactly "" hides the name view, and null
            // falls back to the application's label resource.
            if (!TextUtils.isEmpty(getAppName())) {
                tvName.setText(getAppName());
            } else if ("".equals(getAppName())) {
                //主动置空，隐藏
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setText(CommonConfig.getInstance().getContext().getApplicationInfo().labelRes);
            }

            if (!TextUtils.isEmpty(getAppIntro())) {
                tvIntro.setText(getAppIntro());
            } else {
                tvIntro.setVisibility(View.GONE);
            }

            // Checks the text, not the visibility, so a name hidden with GONE counts as empty only
            // if its inflated text is empty too.
            if (TextUtils.isEmpty(tvName.getText()) && TextUtils.isEmpty(tvIntro.getText())) {
                ll_info.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Splash设置UI异常!!", e);
        }

        // INVISIBLE keeps the bottom layout's space, so the rest of the layout does not shift.
        if (!isShowBottomLayout()) {
            ll_bottom.setVisibility(View.INVISIBLE);
        }

        //隐私策略
        if (!SPUtil.getBoolean("isPrivacyPolicyAgree", false) && CommonConfig.getInstance().isNeedAgreePrivacy()) {
            Log.d(TAG, "用户未同意隐私政策，显示隐私政策弹窗...");
            PrivacyManager.getInstance().showPolicyDescriptionDialog2(BaseSplashActivity.this, getTermOfUseUrl(), getPrivacyPolicyUrl(), new PrivacyManager.Callback() {
                @Override
                public void onSure() {
                    // On agreement, third-party SDKs are initialized through the subclass listener
                    // before the ad logic starts. Cancelling finishes the splash without opening
                    // the target screen.
                    PrivacyManager.getInstance().privacyPolicyCheckAndInitThirdSdk(initThirdSdk(), 1);
                    AnalysisUtil.onEvent("agree_privacy");
                    adLogic();
                }
                @Override
                public void onCancel() {
                    AnalysisUtil.onEvent("close_privacy");
                    finish();
                }
            });
        } else {
            Log.d(TAG, "用户已同意隐私政策，准备加载广告...");
            adLogic();
        }
    }

    //回传splashView给外部
    public SplashLayout getSplashView() {
        // Generic findViewById casts to SplashLayout; returns null if the layout has no view with
        // this id.
        return findViewById(R.id.splash);
    }


    public abstract SdkInitListener initThirdSdk();

    /**
     * 自定义 隐私政策弹窗的 样式
     * @return
     */
    protected abstract boolean showCustomOption(PrivacyManager.Callback callback);

    /**
     * A value of 0 or less makes the splash use the application's own icon.
     */
    public abstract int getAppIconResId();

    public abstract int getBackgroundResId();

    /**
     * null falls back to the application label, while "" hides the name.
     */
    public abstract String getAppName();

    /**
     * null or empty hides the intro.
     */
    public abstract String getAppIntro();

    public abstract String getTermOfUseUrl();

    public abstract String getPrivacyPolicyUrl();

    /**
     * 需要哪些权限 自定义实现
     * @return
     */
    public String[] getPermissions() {
        // Default is an empty array, meaning no permissions are requested.
        return new String[]{};
    }

    /**
     * Takes precedence over getTargetClass; when both are null, toTargetActivity only finishes the
     * splash.
     */
    public abstract Intent getTargetIntent();

    public abstract Class getTargetClass();

    protected boolean isShowBottomLayout() {
        return true;
    }

    /**
     * 权限被永久拒绝时的处理，返回true表示已自行处理
     */
    public boolean refuseRequestPermissionForever(PrivacyManager.Callback callback) {
        return false;
    }

    /**
     * 跳转到目标页面并关闭开屏
     */
    private void toTargetActivity() {
        if (getTargetIntent() != null) {
            startActivity(getTargetIntent());
        } else if (getTargetClass() != null) {
            Intent mainIntent = new Intent(this, getTargetClass());
            startActivity(mainIntent);
        }
        // Finishing here makes isFinishing true, which is what stops the timer and ad callbacks
        // from navigating again.
        finish();
    }


    /**
     * Total countdown in milliseconds and the denominator for progress, so overriding it changes
     * both the timeout and the bar's speed.
     */
    protected int getCountDownTime() {
        return 4000;
    }


    /**
     * 开屏加载ID
     * @return
     */
    public abstract String getOpenAppAdId();

    /**
     * A value of 0 keeps the default progress background; the same rule applies to the text color
     * below.
     */
    public abstract int getProgressBackgroundResId();
    public abstract int getProgressTextColorResId();
    public abstract String getSplashTag();

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from opening the target after the activity is
        // destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 加载开屏广告
     */
    private void adLogic() {
        // VIP用户直接进入首页
        if (IAPCommon.getInstance().isVIP3()) {
            Log.d(TAG, "VIP用户，直接进入首页...");
            toTargetActivity();
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);

            BaseSplashActivity.this.tv_load_tips.setVisibility(View.VISIBLE);
        }

        if (getProgressTextColorResId() != 0) {
            tv_load_tips.setTextColor(ContextCompat.getColor(this, getProgressTextColorResId()));
        }
        if (getProgressBackgroundResId() != 0 && progressBar != null) {
            StyleUtils.updateProgressBackground(progressBar, getProgressBackgroundResId());
        }

        // Taken just before the timer starts so the first tick measures from zero.
        startTime = SystemClock.elapsedRealtime();
        // With the default of 4000 ms and 50 ms ticks, onTick runs about 80 times before onFinish.
        countDownTimer = new CountDownTimer(getCountDownTime(), 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 1000 ms elapsed out of 4000 gives 25f, cast to progress 25. Each
                // tick animates to that value over 50 ms, matching the tick interval.
                float progress = (float) (SystemClock.elapsedRealtime() - startTime) / getCountDownTime() * 100f;
                if (progressBar != null) {
                    ObjectAnimator.ofInt(progressBar, "progress", (int) progress)
                            .setDuration(50)
                            .start();
                }
            }

            @Override
            public void onFinish() {
                // 检查Activity是否还存活
                if (!isFinishing() && progressBar != null) {
                    Log.w(TAG, "广告处理超过倒计时，直接跳转到首页!!");

                    AnalysisUtil.onEvent("show_ad", new String[]{"type", "open_ad", "step", "count_down_finish"});

                    progressBar.setVisibility(View.GONE);
                    tv_load_tips.setVisibility(View.GONE);

                    toTargetActivity();
                }
            }
        }.start();

        //加载并展示开屏广告
        AdManager.getInstance().loadAndShowOpenAd(this, getOpenAppAdId(), new IAdShowListener() {
            @Override
            public void onAdDismissed() {
                //Activity未结束时才跳转
                if (!isFinishing()) {
                    cancelTimerAndHideProgress();
                    toTargetActivity();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                //Activity未结束时才跳转
                if (!isFinishing()) {
                    cancelTimerAndHideProgress();
                    toTargetActivity();
                }
            }

            @Override
            public void onAdShowed() {
                // Once the ad is shown the timer is stopped so the timeout cannot cut it short.
                // Navigation then waits for dismissal or failure. The field is not nulled here;
                // the later cancel in cancelTimerAndHideProgress is harmless.
                if (countDownTimer != null) {
                    countDownTimer.cancel();

                    if (progressBar != null) {
                        // 添加渐隐动画，让进度条平滑消失
                        progressBar.animate()
                                .alpha(0.5f)
                                .setDuration(300)
                                .withEndAction(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    BaseSplashActivity.this.tv_load_tips.setVisibility(View.GONE);
                                })
                                .start();
                    }
                }
            }

            @Override
            public void onAdFinish(int adType) {
                // Activity已销毁时不再操作视图
                if (!isDestroyed() && progressBar != null) {
                    progressBar.setVisibility(View.GONE);

                    BaseSplashActivity.this.tv_load_tips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 取消倒计时并隐藏进度条
     */
    private void cancelTimerAndHideProgress() {
        // Nulling the field means onDestroy has no timer left to cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (progressBar != null) {
            // 添加渐隐动画，让进度条平滑消失
            progressBar.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(() -> {
                        progressBar.setVisibility(View.GONE);
                        tv_load_tips.setVisibility(View.GONE);
                    })
                    .start();
        }
    }
}
