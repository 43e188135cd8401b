/*
 * Builds the settings screen from a view binding and wires its rows: back closes the screen, the
 * rate row opens the app's store listing when some app can handle a market link, the two legal
 * rows open WebActivity with a URL and title extra, and the version label counts rapid taps. Eight
 * taps with gaps of at most 500 ms store an unlock_vip flag in shared preferences and show a
 * toast.
 */
package com.tool.mimimicphone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tool.mimimicphone.databinding.ActivitySettingBinding;
import com.wm.common.privacy.WebActivity;

import java.util.List;

public class SettingActivity extends AppCompatActivity {

    private ActivitySettingBinding binding;
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before initView runs, because initView
        // reads its views.
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        initView();
    }

    private void initView(){
        binding.ivBack.setOnClickListener(v -> finish());
        binding.llReta.setOnClickListener(v -> {
            // The store intent is started only when hasAnyMarketInstalled finds a handler;
            // otherwise the tap does nothing.
            if (hasAnyMarketInstalled(SettingActivity.this)) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        binding.llPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebActivity.class);
            intent.putExtra("webUrl", "https://legal.example/privacy-policy/");
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });
        binding.llProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("webUrl", "https://legal.example/terms-of-service/");
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });
        binding.tvVersion.setText("V-4.18");
        binding.tvVersion.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            // A gap over 500 ms restarts the streak at 1. For example, taps 300 ms apart give
            // counts 1, 2, up to 8, and the eighth fires, while a 600 ms pause drops the count
            // back to 1.
            if (currentTime - lastClickTime > 500) {
                clickCount = 1;
            } else {
                clickCount++;
            }
            lastClickTime = currentTime;

            if (clickCount >= 8) {
                // Trigger secret function
                showSecretFunction();
                clickCount = 0; // Reset the count
            }
        });

    }

    private void showSecretFunction() {
        SPUtils.getInstance().put("unlock_vip", true);
        ToastUtils.showShort("VIP features unlocked!");
    }


    /**
     * Asks the package manager for activities able to show a market details URI for a fixed
     * package id, and returns true if at least one matches; the app's own listing is not checked.
     */
    private boolean hasAnyMarketInstalled(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

}
