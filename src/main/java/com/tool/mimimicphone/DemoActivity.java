/*
 * Runs the main microphone screen. Once RECORD_AUDIO is granted, localInit builds a 16 kHz mono
 * AudioRecord and AudioTrack, and startRecordAndPlay starts both plus a RecordPlayThread that
 * copies each recorded block to the speaker; stopRecordAndPlay or stopAudioResources takes them
 * down again. A separate file recording path runs through AudioRecoderUtils and hands the finished
 * file to MusicPlayActivity. The selected pager page, the VIP state from IAPCommon and the SPUtils
 * flags "noise_reduction" and "backstage" decide which features run. Permission requests go
 * through PermissionX, and "FAST_RECORD" and "FAST_CONNECT" record an earlier denial so that later
 * taps lead to the app settings page.
 */
package com.tool.mimimicphone;

import ak.sh.ay.musicwave.MusicWave;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cysano.common.BaseActivity;
import com.lz.ad.base.util.FileUtil;
import com.lz.ad.expand.material.util.ActivityUtils;
import com.lz.ad.log.ZLog;
import com.permissionx.guolindev.PermissionX;
import com.tool.mimimicphone.adapter.MicPagerAdapter;
import com.tool.mimimicphone.audioRecorder.AudioRecoderUtils;
import com.tool.mimimicphone.bean.Music;
import com.tool.mimimicphone.util.AbTestKey;
import com.tool.mimimicphone.util.AudioHelper;
import com.tool.mimimicphone.util.FunUtil;
import com.tool.mimimicphone.util.ViewUtils;
import com.tool.mimimicphone.vip.SKUUtils;
import com.tool.mimimicphone.vip.SubscriptionInstructionsDialog;
import com.tool.mimimicphone.vip.Utils;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.base.ManifestConfigReader;
import com.velrania.lib.dialog.FullScreenDialog;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.product.IAPProductResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DemoActivity extends BaseActivity {

    private static final String TAG = "DemoActivity";
    /**
     * Request code checked in onRequestPermissionsResult. A denial of the first result turns the
     * mic switch off, a grant runs localInit(false), and a denied second result only shows the
     * cannot-use-Bluetooth toast.
     */
    private static final int RECORD_AUDIO_CODE = 2001;
    /**
     * Request code that openBluetoothActivity passes to ActivityCompat.requestPermissions. On
     * Android 12+ it covers the Bluetooth connect and scan pair, and on older releases it covers
     * the fine location permission. A granted first result opens BluetoothActivity.
     */
    private static final int ACCESS_FINE_LOCATION_CODE = 2002;
    /**
     * Matches the BluetoothActivity launches in onActivityResult, where the returned list of
     * connected devices is checked.
     */
    private static final int START_BLUETOOTH_ACTIVITY_CODE = 1002;
    /**
     * Sample rate in Hz, shared by the AudioRecord, the AudioTrack and both minimum buffer
     * queries. Recording and playback must use the same rate, or the looped-back voice plays at
     * the wrong speed and pitch.
     */
    private static final int FREQUENCY = 16000;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final String CHANNEL_ID = "recording_service_channel";
    public static final int NOTIFICATION_ID = 10001;
    AudioRecoderUtils recoderUtils;
    /**
     * isRecording gates the live loopback that RecordPlayThread polls. isRecording2 tracks the
     * separate file recording that handlerRecord toggles and that the recorder's onError callback
     * resets.
     */
    boolean isRecording = false, isRecording2 = false;
    /**
     * recBufSize is the minimum AudioRecord buffer in bytes and sets the size of
     * RecordPlayThread's read block. playBufSize is the minimum AudioTrack buffer in bytes and is
     * passed to each AudioTrack constructor.
     */
    private int recBufSize, playBufSize;
    private SeekBar skbVolume;
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private CustomSwitch mSwitch;
    private Switch mBlueToothSwitch;
    private ArrayList<BluetoothDevice> mConnectedDevices;
    /**
     * Set around each programmatic mBlueToothSwitch.setChecked(false) so the switch listener
     * ignores that change instead of opening Bluetooth screens or dialogs. The listener clears it
     * when it fires. Callers also clear it right after setChecked, because CompoundButton does not
     * call the listener when the state is already false, and the flag would otherwise swallow the
     * next real tap.
     */
    private boolean mIsSettingProgrammatically = false;
    private ViewPager2 viewPager;
    private ImageView btnPrev, btnNext;
    private MicPagerAdapter adapter;
    private RecordPlayThread recordPlayThread;
    private NoiseSuppressor noiseSuppressor;
    private AcousticEchoCanceler echoCanceler;
    /**
     * Directory for recordings under the app files path, with a trailing slash added in initData.
     */
    private String PATH = "";
    private ImageView mIvRecord;
    private TextView btn_try_now;
    private TextView tv_record;
    private Visualizer mVisualizer;
    private MusicWave mWaveformView;
    private FullScreenDialog loadingDialog;
    private TextView tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_off_50;
    private ConstraintLayout cl_vip;
    private ImageView iv_gif_vip;
    private ImageView iv_noise_reduction, iv_backstage;
    private TextView tv_backstage, tv_noise_reduction;
    private CountDownTimer timer;
    /**
     * Countdown deadline in epoch milliseconds, read from and written back to the
     * "vip_end_time_ad" preference by startCountdown.
     */
    private long targetTime;
    private FrameLayout bannercontainer;
    /**
     * Set true when startRecordAndPlay starts a new loopback thread and false in
     * stopRecordAndPlay. Elsewhere it is only read in the onCreate log line.
     */
    private final AtomicBoolean isThreadRunning = new AtomicBoolean(false);

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        Log.d(TAG, "onCreate:  线程是否运行" + isThreadRunning);
        // initData must come first so the recorder callbacks exist. initView then finds the views,
        // and localInit comes after it because it looks up skbVolume and waveView.
        initData();
        initView();
        // Passing true builds the AudioTrack without the AudioHelper echo canceller. The first
        // startRecordAndPlay after a stop rebuilds both objects with localInit(false).
        localInit(true);
        initInterstitial();
        bannercontainer = findViewById(R.id.banner_view);
        findViewById(R.id.iv_setting).setOnClickListener(view -> startActivity(new Intent(this,SettingActivity.class)));
        // The "is_app_start" flag makes "app_start" fire only on the first launch. onDestroy also
        // writes the flag, so any later launch skips the event.
        if (!SPUtils.getInstance().getBoolean("is_app_start", false)) {
            SPUtils.getInstance().put("is_app_start", true);
            AnalysisUtil.onEvent("app_start");
        }
        AnalysisUtil.onEvent("DemoActivity_onCreate");
    }

    private void initData() {
        PATH = FileUtil.getFilesPath(DemoActivity.this, null, "Record") + "/";
        // The recorder listener below drives the record button. onStop resets the button and opens
        // the player, and onError undoes the state that handlerRecord set.
        recoderUtils = new AudioRecoderUtils();
        //录音回调
        recoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onStop(String filePath) {
                ZLog.d("音频录制结束...%s", filePath);
                // Returns the record button and label to their idle look before the player opens.
                CancelAnimator();
                AnalysisUtil.onEvent("record", new String[]{"event_step", "end"});
                // Opens MusicPlayActivity for the finished file. A RESULT_OK from it continues to
                // the recording list.
                intoPlayAct(new File(filePath));
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onError(String error) {
                // The recording never started, so the button goes back to Record.
                runOnUiThread(() -> {
                    isRecording2 = false;
                    Glide.with(DemoActivity.this).clear(mIvRecord);
                    CancelAnimator();
                });
            }
        });
    }

    private void initAd() {
        // VIP users get no native ad. onResume also removes the banner container for them.
        if (IAPCommon.getInstance().isVIP3()){
            return;
        }
        AdManager.getInstance().loadAndShowNativeAd(this, bannercontainer, getClass().getSimpleName()+"_native", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new IAdShowListener() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdFinish(int code) {

            }

            @Override
            public void onAdFailed(int errorCode, String msg) {

            }

            @Override
            public void onAdDismissed() {

            }
        });
    }


    /**
     * Asks for RECORD_AUDIO for the live mic switch. A grant rebuilds the audio objects and starts
     * the loopback at once, and a denial turns the switch and the adapter's mic state off.
     */
    private void requestRecordPermission() {
        // 1. 检查是否应该显示解释
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // No rationale allowed plus a stored "FAST_RECORD" means the user denied before and
            // the system will not show its dialog again. The settings dialog is shown instead. On
            // a first-ever request the rationale is also false, but the flag is still unset, so
            // the request goes ahead.
            if (SPUtils.getInstance().getBoolean("FAST_RECORD", false)) {
                showPermissionSettingsDialog("record", getString(R.string.record_permission_explanation));
                return;
            }
        }

        // 2. 请求权限
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, permissions, beforeRequest) -> {
                    if (beforeRequest) {
                        scope.showRequestReasonDialog(permissions, getString(R.string.permissionMessage_record), getString(R.string.accspect), getString(R.string.cancel));
                    } else {
                        // PermissionX calls this with beforeRequest false after a denial, so the
                        // flag is set only once the user has refused.
                        SPUtils.getInstance().put("FAST_RECORD", true);
                    }
                })
                .onForwardToSettings((scope, deniedList) -> {

                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // The grant arrives after onCreate's localInit(true) returned early for
                        // lack of permission, so the objects are built here with the
                        // echo-canceller path allowed.
                        localInit(false);
                        isRecording = true;
                        startRecordAndPlay();
                        if (adapter != null) adapter.toggleMicState(true);
                    } else {
                        mSwitch.setStatus(false);
                        if (adapter != null) adapter.toggleMicState(false);
                    }
                });
    }

    /**
     * Same flow as requestRecordPermission, but for the permissions Bluetooth device access needs
     * on this OS release. A grant opens BluetoothActivity, and a denial unchecks the Bluetooth
     * switch without reacting to that change.
     */
    private void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                // "FAST_CONNECT" is shared by both OS branches, so a denial on either branch leads
                // later taps to the settings dialog.
                if (SPUtils.getInstance().getBoolean("FAST_CONNECT", false)) {
                    showPermissionSettingsDialog("scan", getString(R.string.bluetooth_permission_explanation));
                    return;
                }
            }
            PermissionX.init(this)
                    .permissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, permissions, beforeRequest) -> {
                        if (beforeRequest) {
                            scope.showRequestReasonDialog(permissions, getString(R.string.permissionMessage_bluetooth), getString(R.string.accspect), getString(R.string.cancel));
                        } else {
                            SPUtils.getInstance().put("FAST_CONNECT", true);
                        }
                    })
                    .onForwardToSettings((scope, deniedList) -> {

                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Intent intent = new Intent(DemoActivity.this, BluetoothActivity.class);
                            startActivityForResult(intent, START_BLUETOOTH_ACTIVITY_CODE);
                        } else {
                            // Unchecks the switch while the flag tells its listener to ignore the
                            // change.
                            mIsSettingProgrammatically = true;
                            mBlueToothSwitch.setChecked(false);
                            mIsSettingProgrammatically = false;
                        }
                    });
        } else { // Android 11 及以下
            // Before Android 12, finding Bluetooth devices needs fine location rather than the
            // Bluetooth connect permission, so this branch asks for location.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (SPUtils.getInstance().getBoolean("FAST_CONNECT", false)) {
                    showPermissionSettingsDialog("scan", getString(R.string.bluetooth_permission_explanation));
                    return;
                }
            }
            PermissionX.init(this)
                    .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((scope, permissions, beforeRequest) -> {
                        if (beforeRequest) {
                            scope.showRequestReasonDialog(permissions, getString(R.string.permissionMessage_bluetooth), getString(R.string.accspect), getString(R.string.cancel));
                        } else {
                            SPUtils.getInstance().put("FAST_CONNECT", true);
                        }
                    })
                    .onForwardToSettings((scope, deniedList) -> {

                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Intent intent = new Intent(DemoActivity.this, BluetoothActivity.class);
                            startActivityForResult(intent, START_BLUETOOTH_ACTIVITY_CODE);
                        } else {
                            mIsSettingProgrammatically = true;
                            mBlueToothSwitch.setChecked(false);
                            mIsSettingProgrammatically = false;
                        }
                    });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 空结果检查
        if (permissions.length == 0 || grantResults.length == 0) {
            Log.e("Permissions", "Invalid permission results received");
            return;
        }

        switch (requestCode) {
            case RECORD_AUDIO_CODE:
                // Each index maps to a fixed permission. Index 0 decides whether the audio objects
                // get built, and index 1 only warns about Bluetooth.
                for (int i = 0; i < permissions.length; ++i) {
                    if (i == 0) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            mSwitch.setStatus(false);
                            return;
                        } else {
                            localInit(false);
                        }
                    } else if (i == 1) {
                        if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, getResources().getString(R.string.cannot_use_bluetooth), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
                break;
            case ACCESS_FINE_LOCATION_CODE:
                // Only the first result is read. On Android 12+ that is Bluetooth connect, so a
                // granted connect with a denied scan still opens BluetoothActivity.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DemoActivity.this, BluetoothActivity.class);
                    startActivityForResult(intent, START_BLUETOOTH_ACTIVITY_CODE);
                } else {
                    mIsSettingProgrammatically = true;
                    mBlueToothSwitch.setChecked(false);
                    mIsSettingProgrammatically = false;
                }
                break;
        }
    }

    /**
     * 显示权限设置对话框
     */
    private void showPermissionSettingsDialog(String type, String message) {
        // Non-cancelable, so the user must choose. Settings opens this app's details page. Cancel
        // turns off the switch that matches the type: "scan" means the Bluetooth switch, and any
        // other type means the mic switch.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_required)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> startBluetoothSetting())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if ("scan".equals(type)) {
                        mIsSettingProgrammatically = true;
                        mBlueToothSwitch.setChecked(false);
                        mIsSettingProgrammatically = false;
                    } else {
                        mSwitch.setStatus(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 启动权限设置页面
     */
    private void startBluetoothSetting() {
        // Builds a package: URI for this app so the settings screen opens on its own details page.
        // If no activity handles it, the failure is only logged.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 处理无法启动设置界面的情况
            Log.e(TAG, "Failed to open app settings", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_BLUETOOTH_ACTIVITY_CODE:
                // Any result other than RESULT_OK leaves the switch as it is. With RESULT_OK, a
                // null or empty device list unchecks the Bluetooth switch silently.
                if (resultCode == RESULT_OK) {
                    mConnectedDevices = data.getParcelableArrayListExtra("CONNECTED_DEVICES_KEY");
                    if (mConnectedDevices == null || mConnectedDevices.size() == 0) {
                        Log.d(TAG, "onActivityResult: 没有任何已经连接的设备");
                        mIsSettingProgrammatically = true;
                        mBlueToothSwitch.setChecked(false);
                        mIsSettingProgrammatically = false;
                    }
                }
                break;
        }
    }

    @SuppressLint("MissingInflatedId")
    private void initView() {
        // Binds every view and listener on the screen. The VIP countdown panel shows only for the
        // A/B group whose preference flag was set elsewhere.
        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_time_2 = findViewById(R.id.tv_time_2);
        tv_time_3 = findViewById(R.id.tv_time_3);
        tv_time_4 = findViewById(R.id.tv_time_4);
        tv_off_50 = findViewById(R.id.tv_off_50);
        cl_vip = findViewById(R.id.cl_vip);
        cl_vip.setOnClickListener(view -> {
            querySkuDetails();
        });
        iv_gif_vip = findViewById(R.id.iv_gif_vip);
        Glide.with(this).asGif().load(R.drawable.ic_vip_gif).into(iv_gif_vip);
        iv_gif_vip.setOnClickListener(view -> Utils.jumpVip(this, "DemoActivity_icon"));
        // In group b the countdown panel replaces the animated VIP icon. Group c does the same but
        // swaps the discount text for the sale-ends text.
        if (AbTestKey.isVip_Permanent_b()) {
            if (SPUtils.getInstance().getBoolean("isVip_Permanent_b_show", false)) {
                iv_gif_vip.setVisibility(View.GONE);
                cl_vip.setVisibility(View.VISIBLE);
                startCountdown();
            }
        } else if (AbTestKey.isVip_Permanent_c()) {
            if (SPUtils.getInstance().getBoolean("isVip_Permanent_c_show", false)) {
                iv_gif_vip.setVisibility(View.GONE);
                cl_vip.setVisibility(View.VISIBLE);
                tv_off_50.setText(getString(R.string.sale_ends));
                startCountdown();
            }
        }
        iv_noise_reduction = findViewById(R.id.iv_noise_reduction);
        iv_backstage = findViewById(R.id.iv_backstage);
        tv_backstage = findViewById(R.id.tv_backstage);
        tv_noise_reduction = findViewById(R.id.tv_noise_reduction);
        // Sets the icons from the saved flags so they match what localInit and onPause will do,
        // without waiting for a tap.
        if (!SPUtils.getInstance().getBoolean("noise_reduction", false)) {
            iv_noise_reduction.setImageResource(R.drawable.ic_noise_reduction_un);
        } else {
            iv_noise_reduction.setImageResource(R.drawable.ic_noise_reduction);
        }
        if (!SPUtils.getInstance().getBoolean("backstage", false)) {
            iv_backstage.setImageResource(R.drawable.ic_backstage_un);
        } else {
            iv_backstage.setImageResource(R.drawable.ic_backstage);
        }
        viewPager = findViewById(R.id.pager);
        btnPrev = findViewById(R.id.btnPrev);
        btnNext = findViewById(R.id.btnNext);
        mSwitch = findViewById(R.id.switch1);
        btn_try_now = findViewById(R.id.btn_try_now);
        adapter = new MicPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // 在ViewPager2中使用ViewPager2.OnPageChangeCallback
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page changes update the arrow buttons, store the position in the adapter, then
                // move the switch and start or stop audio for the new page.
                Log.d(TAG, "切换到位置: " + position);
                updateButtons();
                adapter.setCurrentPosition(position);
                updateSwitchPositionLocation(position);
            }
        });

        // Runs after the page callback is registered, so the restored page also goes through
        // updateSwitchPositionLocation.
        restorePosition();

        // 按钮点击
        btnPrev.setOnClickListener(v -> {
            AnalysisUtil.onEvent("ViewPager_prev");
            Log.e(TAG, "onClick: " + viewPager.getCurrentItem());
            int currentItem = viewPager.getCurrentItem();
            // Guards both ends so the arrows never ask for a page outside 0 to itemCount-1.
            if (currentItem > 0) {
                viewPager.setCurrentItem(currentItem - 1, true);
            }
        });
        btnNext.setOnClickListener(v -> {
            AnalysisUtil.onEvent("ViewPager_next");
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < adapter.getItemCount() - 1) {
                viewPager.setCurrentItem(currentItem + 1, true);
            }
        });
        btn_try_now.setOnClickListener(view -> {
            AnalysisUtil.onEvent("DemoActivity_try_now");
            Utils.jumpVip(this,"DemoActivity_try_now");
        });
        iv_noise_reduction.setOnClickListener(view -> {
            AnalysisUtil.onEvent("DemoActivity_noise_reduction");
            // Noise reduction is VIP only, and other users go to the VIP page. The flag is only
            // read in localInit, so a change applies the next time the AudioRecord is rebuilt.
            if (!IAPCommon.getInstance().isVIP3()) {
                Utils.jumpVip(this, "DemoActivity_noise_reduction");
            } else {
                if (!SPUtils.getInstance().getBoolean("noise_reduction", false)) {
                    iv_noise_reduction.setImageResource(R.drawable.ic_noise_reduction);
                    SPUtils.getInstance().put("noise_reduction", true);
                    ToastUtils.showLong(getString(R.string.toast_noise_reduction_enabled));
                } else {
                    iv_noise_reduction.setImageResource(R.drawable.ic_noise_reduction_un);
                    SPUtils.getInstance().put("noise_reduction", false);
                    ToastUtils.showLong(getString(R.string.toast_noise_reduction_disabled));
                }
            }
        });
        iv_backstage.setOnClickListener(view -> {
            AnalysisUtil.onEvent("DemoActivity_backstage");
            // The "backstage" flag is read by onPause, which skips stopping audio, and by
            // startBackgroundService, which starts the foreground service only when it is set.
            if (!IAPCommon.getInstance().isVIP3()) {
                Utils.jumpVip(this, "DemoActivity_backstage");
            } else {
                if (!SPUtils.getInstance().getBoolean("backstage", false)) {
                    iv_backstage.setImageResource(R.drawable.ic_backstage);
                    SPUtils.getInstance().put("backstage", true);
                    ToastUtils.showLong(getString(R.string.toast_background_operation_enabled));
                } else {
                    iv_backstage.setImageResource(R.drawable.ic_backstage_un);
                    SPUtils.getInstance().put("backstage", false);
                    ToastUtils.showLong(getString(R.string.toast_background_operation_disabled));
                }
            }
        });
        tv_noise_reduction.setOnClickListener(view -> new SubscriptionInstructionsDialog(this, getString(R.string.instructions_title), getString(R.string.noise_reduction_instructions)).show());
        tv_backstage.setOnClickListener(view -> new SubscriptionInstructionsDialog(this, getString(R.string.instructions_title), getString(R.string.background_operation_instructions)).show());
        // 初始化开关
        mSwitch.setOnSwitchChangedListener(new CustomSwitch.OnSwitchChangedListener() {
            @SuppressLint({"LaunchActivityFromNotification", "UnspecifiedRegisterReceiverFlag", "SuspiciousIndentation"})
            @Override
            public void onSwitchChanged(CustomSwitch view, int status) {
                AnalysisUtil.onEvent("DemoActivity_switch");
                // Pages after the first are VIP only. A non-VIP toggle there shows a toast, opens
                // the VIP page and returns without touching audio.
                if (viewPager.getCurrentItem() > 0 && !IAPCommon.getInstance().isVIP3()) {
                    ToastUtils.showLong(getString(R.string.unlock_vip));
                    Utils.jumpVip(DemoActivity.this, "DemoActivity_switch");
                    return;
                }
                // Without permission the request flow handles start-up itself. Its grant callback
                // sets isRecording and starts the loopback whatever status this event carried.
                if (ContextCompat.checkSelfPermission(DemoActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestRecordPermission();
                } else {
                    isRecording = status == CustomSwitch.SWITCH_ON;
                    Log.e("SBI-->", "onSwitchChanged: " + isRecording + "  " + status);
                    if (isRecording) {
                        startRecordAndPlay();
                        if (adapter != null) adapter.toggleMicState(true);
                    } else {
                        stopRecordAndPlay();
                        if (adapter != null) adapter.toggleMicState(false);
                    }
                }
            }
        });
        // 蓝牙
        mBlueToothSwitch = findViewById(R.id.bluetooth_switch);
        mBlueToothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips events caused by the code itself. Clearing here means a later real tap is
                // handled even if the setter never resets the flag.
                if (mIsSettingProgrammatically) {
                    mIsSettingProgrammatically = false;
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
                    if (ContextCompat.checkSelfPermission(DemoActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        //申请蓝牙权限
                        requestBluetoothPermission();
                        return;
                    }
                } else { // Android 11 及以下
                    if (ContextCompat.checkSelfPermission(DemoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        //申请位置权限
                        requestBluetoothPermission();
                        return;
                    }
                }
                Log.d(TAG, "onSwitchChanged: 开启蓝牙设置界面 -->" + isChecked);
                if (isChecked) {
                    Log.d(TAG, "onSwitchChanged: 开启蓝牙设置界面");
                    openBluetoothActivity();
                } else {
                    Log.d(TAG, "onSwitchChanged: 开启蓝牙设置界面");
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Switching off only asks to disable the adapter when it is on. The confirm
                    // button disables it only if Bluetooth connect is granted, and Cancel changes
                    // nothing.
                    if (mBluetoothAdapter.isEnabled()) {
                        AlertDialog dialog = new AlertDialog.Builder(DemoActivity.this)
                                .setTitle(R.string.requestionPermission)
                                .setMessage(R.string.closeBluepermission)
                                .setCancelable(false)
                                .setNegativeButton(R.string.cancel, (dialog15, which) -> dialog15.dismiss())
                                .setPositiveButton(R.string.accspect, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (ActivityCompat.checkSelfPermission(DemoActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        mBluetoothAdapter.disable();
                                    }
                                })
                                .create();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    Log.d(TAG, "onSwitchChanged: 断开蓝牙连接");
                }
            }
        });
        // 录音
        mIvRecord = findViewById(R.id.record_iv);
        // The icon and its label run the same handler, so either one starts or stops a file
        // recording.
        mIvRecord.setOnClickListener(view -> recordClickHandler());
        tv_record = findViewById(R.id.tv_record);
        tv_record.setOnClickListener(view -> recordClickHandler());
        findViewById(R.id.iv_record_list).setOnClickListener(view -> tryIntoRecordListAct());
    }

    private void tryIntoRecordListAct() {
        AnalysisUtil.onEvent("record_list", new String[]{"event_step", "start"});
        // Same denial shortcut as requestRecordPermission. The list screen needs RECORD_AUDIO, and
        // a grant leads straight to it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO)) {
            if (SPUtils.getInstance().getBoolean("FAST_RECORD", false)) {
                showPermissionSettingsDialog("record", getString(R.string.record_permission_explanation));
                return;
            }
        }

        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, permissions, beforeRequest) -> {
                    if (beforeRequest) {
                        scope.showRequestReasonDialog(permissions, getString(R.string.permissionMessage_record), getString(R.string.accspect), getString(R.string.cancel));
                    } else {
                        SPUtils.getInstance().put("FAST_RECORD", true);
                    }
                })
                .onForwardToSettings((scope, deniedList) -> {

                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        initRecordListAct();
                    }
                });
    }

    private void initRecordListAct() {
        // Logs the success step to pair with the "start" step logged in tryIntoRecordListAct.
        AnalysisUtil.onEvent("record_list", new String[]{"event_step", "success"});
        Intent intent = new Intent(this, RecordingListActivity.class);
        startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    private void recordClickHandler() {
        AnalysisUtil.onEvent("record", new String[]{"event_step", "start"});
        // Entry point for file recording. Once RECORD_AUDIO is confirmed, handlerRecord toggles
        // between start and stop. A denial leaves isRecording2 as it was.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO)) {
            if (SPUtils.getInstance().getBoolean("FAST_RECORD", false)) {
                showPermissionSettingsDialog("record", getString(R.string.record_permission_explanation));
                return;
            }
        }

        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, permissions, beforeRequest) -> {
                    if (beforeRequest) {
                        scope.showRequestReasonDialog(permissions, getString(R.string.permissionMessage_record), getString(R.string.accspect), getString(R.string.cancel));
                    } else {
                        SPUtils.getInstance().put("FAST_RECORD", true);
                    }
                })
                .onForwardToSettings((scope, deniedList) -> {

                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        handlerRecord();
                    }
                });
    }


    private void handlerRecord() {
        // isRecording2 is false for idle. Starting switches the icon and then runs RecordAnimator,
        // whose Glide GIF takes over the image view. Stopping restores the static icon, and the
        // recorder's onStop callback later resets the label.
        if (!isRecording2) {
            //开始录音
            mIvRecord.setImageResource(R.drawable.icon_luyining);
            recoderUtils.startRecord();
            RecordAnimator();
        } else {
            //停止录音
            mIvRecord.setAlpha(1.0f);
            mIvRecord.setImageResource(R.drawable.icon_luzhi);
            recoderUtils.stopRecord();
        }
        // Flips after either branch, so each successful tap alternates between start and stop.
        // onError sets it back to false if the start fails.
        isRecording2 = !isRecording2;
    }

    private void RecordAnimator() {
        // Glide loads the animated GIF into the record icon while recording runs. CancelAnimator's
        // setImageResource replaces it when recording ends.
        Glide.with(this).asGif().load(R.drawable.gif_lu_zhi_zhong).into(mIvRecord);
        tv_record.setText(R.string.recording);
        tv_record.setTextColor(ContextCompat.getColor(this, R.color.lu_zhi_active));
    }

    private void CancelAnimator() {
        mIvRecord.setImageResource(R.drawable.icon_luzhi);
        tv_record.setText(R.string.lu_zhi);
        tv_record.setTextColor(ContextCompat.getColor(this, R.color.lu_zhi_normal));
    }

    private void intoPlayAct(File file) {
        // Wraps the file in a Music bean with its path and name, the form MusicPlayActivity reads
        // from the "MUSIC" extra.
        Intent intent = new Intent(this, MusicPlayActivity.class);
        Music music = new Music();
        music.setFilePath(file.getPath());
        music.setFileName(file.getName());
        intent.putExtra("MUSIC", music);
        ActivityUtils.requestActivityResult(this, intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                tryIntoRecordListAct();
            }
        });
    }

    // 恢复位置
    private void restorePosition() {
        int savedPosition = adapter.getCurrentPosition();

        // Clamps only the upper end. For example, a saved position of 12 with 10 pages gives page
        // 9.
        final int validPosition = Math.min(savedPosition, adapter.getItemCount() - 1);

        viewPager.setCurrentItem(validPosition, false);
    }

    private void updateSwitchPositionLocation(int position) {
        Log.e(TAG, "updateSwitchPositionLocation: " + position + "  " + adapter.isMicOpen());
        // VIP users never see the try-now button, and the adapter's mic state is resynced before
        // the page-specific handling below.
        if (IAPCommon.getInstance().isVIP3()) {
            btn_try_now.setVisibility(View.GONE);
            adapter.syncMicState();
        }
        // Page 0 is free, so it reopens the loopback if the adapter reports the mic as open.
        if (position == 0) {
            ViewUtils.setBottomMargin(mSwitch, 20);
            btn_try_now.setVisibility(View.GONE);
            if (adapter.isMicOpen()) {
                startRecordAndPlay();
            }
        } else {
            // Non-VIP users lose the loopback on any paid page, and the adapter's mic state is
            // closed to match.
            if (!IAPCommon.getInstance().isVIP3()) {
                stopRecordAndPlay();
                adapter.closeMicState();
            }
            CustomSwitch target = mSwitch;
            int bottomPadding;
            // Bottom margins per page, for example 40 for page 3 and 60 for page 7. Pages 4, 5 and
            // 8 and any page after 9 use 140.
            if (position == 1) {
                bottomPadding = 170;
            } else if (position == 2) {
                bottomPadding = 160;
            } else if (position == 3) {
                bottomPadding = 40;
            } else if (position == 4 || position == 5) {
                bottomPadding = 140;
            } else if (position == 6) {
                bottomPadding = 150;
            } else if (position == 7) {
                bottomPadding = 60;
            } else if (position == 8) {
                bottomPadding = 140;
            } else if (position == 9) {
                bottomPadding = 130;
            } else bottomPadding = 140;
            ViewUtils.setBottomMargin(target, bottomPadding);
            btn_try_now.setVisibility(IAPCommon.getInstance().isVIP3() ? View.GONE : View.VISIBLE);
        }
    }

    // 更新按钮状态
    private void updateButtons() {
        // Dims an arrow to 30% and disables it at its end of the pager. With a single page both
        // arrows are disabled.
        int currentItem = viewPager.getCurrentItem();
        int itemCount = adapter.getItemCount();

        // 处理上一页按钮
        if (currentItem == 0) {
            btnPrev.setEnabled(false);
            btnPrev.setAlpha(0.3f);
        } else {
            btnPrev.setEnabled(true);
            btnPrev.setAlpha(1.0f);
        }

        // 处理下一页按钮
        if (currentItem == itemCount - 1) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.3f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        }
    }

    /**
     * Builds the AudioRecord, optional effects, the AudioTrack, the volume slider and the
     * visualizer. It returns early without RECORD_AUDIO or when the buffer query fails, leaving
     * the fields as they were.
     */
    private void localInit(boolean skipAEC) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 计算最小缓冲区
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING);
        Log.e("", "recBufSize:" + recBufSize);
        // getMinBufferSize returns a negative error code for unsupported parameters, and that
        // value cannot be used as a buffer size.
        if (recBufSize <= 0) {
            Log.e(TAG, "getMinBufferSize failed: " + recBufSize);
            return;
        }

        // Effects are tied to the old record session, so they are released before a new
        // AudioRecord gets a new session id.
        releaseAudioEffects();
        // The voice communication source lets the platform apply its own voice processing to the
        // microphone input.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING, recBufSize);

        // The platform echo canceller and noise suppressor attach to the record session only when
        // the saved noise reduction flag is on. Creation can throw at runtime on some devices, so
        // failures are caught and logged.
        if (SPUtils.getInstance().getBoolean("noise_reduction", false)) {
            try {
                if (AcousticEchoCanceler.isAvailable()) {
                    Log.d(TAG, "AcousticEchoCanceler isAvailable.");
                    echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (echoCanceler != null) {
                        int result = echoCanceler.setEnabled(true);
                        if (result == AudioEffect.SUCCESS) {
                            Log.d(TAG, "AcousticEchoCanceler AudioEffect SUCCESS");
                        }
                    }
                }

                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        int result = noiseSuppressor.setEnabled(true);
                        if (result == AudioEffect.SUCCESS) {
                            Log.d("SBI-->", "NoiseSuppressor AudioEffect SUCCESS");
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.e("SBI-->", "Error creating NoiseSuppressor", e);
            }
        }


        // 播放 buffer
        playBufSize = AudioTrack.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_OUT_MONO, AUDIO_ENCODING);
        // With skipAEC false and an AudioHelper echo canceller set up, the AudioTrack is created
        // on the record's session id so the canceller sees playback and capture together. Every
        // other case gets a track with its own session.
        if (!skipAEC) {
            if (AudioHelper.isDeviceSupport() && AudioHelper.getInstance().initAEC(audioRecord.getAudioSessionId())) {
                AudioHelper.getInstance().setAECEnabled(true);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_OUT_MONO, AUDIO_ENCODING, playBufSize, AudioTrack.MODE_STREAM, audioRecord.getAudioSessionId());
            } else {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_OUT_MONO, AUDIO_ENCODING, playBufSize, AudioTrack.MODE_STREAM);
            }

        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_OUT_MONO, AUDIO_ENCODING, playBufSize, AudioTrack.MODE_STREAM);
        }


        Log.d("devon", " audioRecord.getAudioSessionId() ----" + audioRecord.getAudioSessionId() + "------audioTrack---" + audioTrack.getAudioSessionId());

        // 音量滑块
        skbVolume = findViewById(R.id.skbVolume);
        // The slider runs 0 to 80 and starts at 50, while playback starts at a fixed 0.5.
        skbVolume.setMax(80);
        skbVolume.setProgress(50);
        if (audioTrack != null) audioTrack.setVolume(0.5f);
        skbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when a drag ends. For example, progress 40 of 80 gives 40/80 = 0.5.
                float volume = seekBar.getProgress() / (float) seekBar.getMax();
                if (audioTrack == null) {
                    Log.e(TAG, "audioTrack is null, cannot set volume");
                    return;
                }
                audioTrack.setVolume(volume);
            }
        });

        mWaveformView = findViewById(R.id.waveView);
        // The visualizer follows the track's session, so the waveform shows what is played back,
        // not the raw input.
        prepareVisualizer(audioTrack.getAudioSessionId());
    }

    private void releaseAudioEffects() {
        // Release and null each effect so a second call, as from onDestroy after localInit, does
        // nothing.
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }

    private void openBluetoothActivity() {
        // A null default adapter means the device has no Bluetooth. The switch is unchecked
        // without reaching its listener.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Toast.makeText(this, getResources().getString(R.string.device_not_support_bluetooth), Toast.LENGTH_SHORT).show();
            mIsSettingProgrammatically = true;
            mBlueToothSwitch.setChecked(false);
            mIsSettingProgrammatically = false;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // -1 is PackageManager.PERMISSION_DENIED. The explain dialog shows only when both
            // connect and scan are denied, and otherwise BluetoothActivity opens directly.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == -1) && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == -1) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.requestionPermission)
                        .setMessage(R.string.openbluepermission)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                        .setPositiveButton(R.string.accspect, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The result returns to onRequestPermissionsResult under
                                // ACCESS_FINE_LOCATION_CODE, where a grant opens
                                // BluetoothActivity.
                                ActivityCompat.requestPermissions(DemoActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,}, ACCESS_FINE_LOCATION_CODE);
                            }
                        })
                        .create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                startActivityForResult(new Intent(this, BluetoothActivity.class), START_BLUETOOTH_ACTIVITY_CODE);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.requestionPermission)
                        .setMessage(R.string.openbluepermission)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton(R.string.accspect, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(DemoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_CODE);
                            }
                        })
                        .create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                startActivityForResult(new Intent(this, BluetoothActivity.class), START_BLUETOOTH_ACTIVITY_CODE);
            }
        }
    }

    private void prepareVisualizer(int audioSessionId) {
        try {
            // Only one Visualizer is kept. The previous one is released before a new one is
            // attached to another session.
            if (mVisualizer != null) {
                mVisualizer.release();
            }
            mVisualizer = new Visualizer(audioSessionId);
            // Element 1 of the capture size range is the largest allowed capture size.
            int range = Visualizer.getCaptureSizeRange()[1];
            mVisualizer.setCaptureSize(range);
            // Waveform data is requested and FFT data is not. The capture rate is half the maximum
            // rate in milliHertz, and each capture goes to the wave view.
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    mWaveformView.updateVisualizer(waveform);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        } catch (Exception e) {
            // A failure leaves mVisualizer null, which onDestroy checks before releasing.
            Log.e(TAG, "Visualizer init failed", e);
            mVisualizer = null;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // A VIP user's banner container is taken out of the layout. initAd then returns early, so
        // no ad is loaded into it.
        if (IAPCommon.getInstance().isVIP3()) {
            btn_try_now.setVisibility(View.GONE);
            if (bannercontainer != null) {
                ViewGroup parent = (ViewGroup) bannercontainer.getParent();
                if (parent != null) {
                    parent.removeView(bannercontainer);
                    bannercontainer.setVisibility(View.GONE);
                }
            }
        }
        initAd();
        // Permissions can be revoked in settings while the app is in the background, so the
        // switches are turned off to match on return.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (mSwitch != null && mSwitch.getStatus()) mSwitch.setStatus(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                if (mBlueToothSwitch != null && mBlueToothSwitch.isChecked()) {
                    mIsSettingProgrammatically = true;
                    mBlueToothSwitch.setChecked(false);
                    mIsSettingProgrammatically = false;
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (mBlueToothSwitch != null && mBlueToothSwitch.isChecked()) {
                    mIsSettingProgrammatically = true;
                    mBlueToothSwitch.setChecked(false);
                    mIsSettingProgrammatically = false;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " + SPUtils.getInstance().getBoolean("backstage", false));
        // With background running on, the loopback and its thread keep going after the screen is
        // left.
        if (!SPUtils.getInstance().getBoolean("backstage", false)) {
            stopAudioResources(true);
        }
    }

    /**
     * 安全停止录音和播放，不显式 stop 所有 AudioEffect
     *
     * @param pauseOnly true=仅暂停，false=完全销毁
     */
    private synchronized void stopAudioResources(boolean pauseOnly) {
        // 停止线程
        if (recordPlayThread != null) {
            // Tells the thread to leave its loop, then waits at most 300 ms so onPause is not held
            // up by a blocked read.
            recordPlayThread.stopThread();
            try {
                recordPlayThread.join(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
            recordPlayThread = null;
        }

        // 停止录音
        if (audioRecord != null) {
            try {
                // The state checks avoid stopping objects that are not running. An
                // IllegalStateException from an uninitialized object is swallowed so cleanup
                // continues.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
                if (!pauseOnly) audioRecord.release();
            } catch (IllegalStateException ignored) {
            }
        }

        // 停止播放
        if (audioTrack != null) {
            try {
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) audioTrack.stop();
                if (!pauseOnly) {
                    audioTrack.flush();
                    audioTrack.release();
                }
            } catch (IllegalStateException ignored) {
            }
        }


        // A pause keeps the objects, so startRecordAndPlay can restart them without localInit. A
        // full teardown nulls them, and the next start then rebuilds both.
        if (pauseOnly) {
            isRecording = false;
            if (adapter != null) adapter.toggleMicState(false);
        } else {
            audioRecord = null;
            audioTrack = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The remaining teardown follows: the timer, the audio thread and objects, effects, the
        // visualizer, AudioHelper, any unfinished file recording, and the native ad.
        CancelAnimator();
        releaseTimer();
        // 停止线程和音频资源
        stopAudioResources(false);
        // Runs after stopAudioResources so the effects are released only once their record session
        // has stopped.
        releaseAudioEffects();
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        // 释放 AudioHelper
        if (AudioHelper.getInstance() != null) {
            AudioHelper.getInstance().release();
        }
        if (recoderUtils != null) {
            recoderUtils.cancelRecord();
        }
        Log.e(TAG, "onDestroy: ");
        // Keeps the first-launch flag set so "app_start" is not sent again on a later onCreate.
        SPUtils.getInstance().put("is_app_start", true);
        AdManager.getInstance().releaseNativeAd(getClass().getSimpleName()+"_native");
    }

    private void startRecordAndPlay() {
        // Rebuilds after a full teardown, since stopRecordAndPlay and stopAudioResources(false)
        // leave these fields null.
        if (audioRecord == null || audioTrack == null) {
            localInit(false);
        }

        try {
            // localInit can return early without permission or on a bad buffer size, leaving
            // audioRecord null. Its getState call then throws, and the catch below tears
            // everything down.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) return;
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) return;

            // Recording starts before playback, and isRecording is set last, so the thread only
            // copies once both are running.
            audioRecord.startRecording();
            audioTrack.play();
            isRecording = true;

            // A thread that is still alive keeps looping, and its checks pick up the new objects,
            // so no second copier is started.
            if (recordPlayThread == null || !recordPlayThread.isAlive()) {
                recordPlayThread = new RecordPlayThread();
                recordPlayThread.start();
                isThreadRunning.set(true);
            }
            // 启动后台服务
            startBackgroundService();

        } catch (Exception e) {
            Log.e(TAG, "Audio start failed", e);
            stopAudioResources(false);
        }
    }

    private void stopRecordAndPlay() {
        // The stop work goes to FunUtil.runWithThrottle as one unit. isRecording is cleared first
        // so the copy thread stops touching the objects before they are released.
        FunUtil.runWithThrottle(() -> {
            try {
                isRecording = false;
                isThreadRunning.set(false);

                if (audioRecord != null) {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    // Unlike a pause, this always releases, so the next start has to go through
                    // localInit.
                    audioRecord.release();
                    audioRecord = null;
                }

                if (audioTrack != null) {
                    if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.stop();
                    }
                    audioTrack.release();
                    audioTrack = null;
                }

                if (recordPlayThread != null) {
                    // Interrupting wakes the thread from its 50 ms idle sleep. The
                    // InterruptedException lands in its general catch, which ends the loop.
                    recordPlayThread.interrupt();
                    recordPlayThread = null;
                }
                // 停止后台服务
                stopBackgroundService();

            } catch (Exception e) {
                Log.e(TAG, "Audio stop failed", e);
            }
        });
    }

    private void initInterstitial() {
        if (IAPCommon.getInstance().isVIP3()) {
            return;
        }
        // The full-screen loading dialog covers the screen until the interstitial calls back with
        // shown, finished, failed or dismissed. Each of these dismisses it.
        showLoadingDialog(this);
        AdManager.getInstance().loadAndShowInterstitialAd(this, "DemoActivity", ManifestConfigReader.getMetaData(this, "ad_unit_interstitial"), new IAdShowListener() {
            @Override
            public void onAdShowed() {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFinish(int closeType) {
                dismissLoadingDialog();
            }

            @Override
            public void onAdFailed(int closeType, String msg) {
                dismissLoadingDialog();
                //以下逻辑进是A/B实验组
                if (AbTestKey.isShowAdStyle_b()) {
                    Utils.jumpVip(DemoActivity.this, "DemoActivity_ad");
                }
            }

            @Override
            public void onAdDismissed() {
                dismissLoadingDialog();
                //以下逻辑进是A/B实验组
                if (AbTestKey.isShowAdStyle_b()) {
                    Utils.jumpVip(DemoActivity.this, "DemoActivity_ad");
                }
            }
        });
    }

    private void showLoadingDialog(Activity mActivity) {
        // Creates a fresh dialog on each call and stores it so dismissLoadingDialog can find it.
        loadingDialog = new FullScreenDialog(mActivity);
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it was not showing, so later callbacks see null and do nothing.
        loadingDialog = null;
    }

    private boolean hasAnyMarketInstalled(Context context) {
        // Returns true when at least one installed activity can handle a market details URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    private boolean isServiceRunning(@NonNull Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Compares full class names against the running services that ActivityManager reports,
            // so that an already started recording service is not started twice.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startBackgroundService() {
        // The foreground service runs only when background running is enabled. Otherwise the
        // loopback is tied to the activity's lifecycle.
        if (!SPUtils.getInstance().getBoolean("backstage", false)) {
            return;
        }

        if (!isServiceRunning(RecordingService.class)) {
            Intent serviceIntent = new Intent(this, RecordingService.class);
            try {
                ContextCompat.startForegroundService(this, serviceIntent);
                Log.d(TAG, "Background service started");
            } catch (Exception e) {
                Log.e(TAG, "Failed to start background service", e);
            }
        } else {
            Log.d(TAG, "Background service already running");
        }
    }

    private void stopBackgroundService() {
        // Stops the service whether or not it is running. stopService with a service that is not
        // running has no effect.
        Intent serviceIntent = new Intent(this, RecordingService.class);
        stopService(serviceIntent);
        Log.d(TAG, "Background service stopped");
    }

    public void startCountdown() {
        // The first call stores now plus 30 minutes, 1,800,000 ms, as the deadline. Later launches
        // read the stored value back and count down to that same moment.
        targetTime = SPUtils.getInstance().getLong("vip_end_time_ad", System.currentTimeMillis() + (30 * 60 * 1000));
        SPUtils.getInstance().put("vip_end_time_ad", targetTime);
        if (targetTime <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // After the deadline this is zero or negative, and CountDownTimer then goes straight to
        // onFinish, which puts the VIP icon back.
        long millisLeft = targetTime - currentTime;

        timer = new CountDownTimer(millisLeft, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into four digit views. For example, 754,000 ms is 754
                // s, that is 12 min 34 s, shown as 1, 2, 3, 4. The first view holds minutes/10, so
                // 100 minutes or more would show a two-digit number there.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                // 拆分四位数字
                int m1 = (int) (minutes / 10);
                int m2 = (int) (minutes % 10);
                int s1 = (int) (seconds / 10);
                int s2 = (int) (seconds % 10);

                tv_time_1.setText(String.valueOf(m1));
                tv_time_2.setText(String.valueOf(m2));
                tv_time_3.setText(String.valueOf(s1));
                tv_time_4.setText(String.valueOf(s2));
            }

            @Override
            public void onFinish() {
                tv_time_1.setText(String.valueOf(0));
                tv_time_2.setText(String.valueOf(0));
                tv_time_3.setText(String.valueOf(0));
                tv_time_4.setText(String.valueOf(0));

                // When the countdown ends, the offer panel gives way to the normal animated VIP
                // icon.
                iv_gif_vip.setVisibility(View.VISIBLE);
                cl_vip.setVisibility(View.GONE);
            }
        }.start();
    }

    private void releaseTimer() {
        // Cancelling stops further onTick calls touching views after onDestroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    private void querySkuDetails() {
        // The query callback may arrive off the main thread, so results are handled through
        // runOnUiThread. Each product with a permanent duration type goes to buy.
        IAPCommon.getInstance().querySkuDetails(SKUUtils.getInstance().getSkuList(this), (success, errorMessage, productResultList) -> {
            runOnUiThread(() -> {
                if (success) {
                    for (IAPProductResult productResult : productResultList) {
                        if (IAPDurationType.PERMANENT == productResult.getIapDurationType()) {
                            buy(productResult);
                        }
                    }
                }
            });
        });
    }

    private void buy(final IAPProductResult productResult) {
        // A VIP user gets an "already VIP" toast and no new purchase flow.
        if (IAPCommon.getInstance().isVIP3()) {
            ToastUtils.showShort(getString(R.string.already_vip));
            return;
        }
        if (productResult == null) {
            return;
        }
        IAPCommon.getInstance().purchase(DemoActivity.this, productResult, (success, errorMessage, errorCode, order) -> {
            Log.d("LZzz!PAY", "[VIP]支付完成回调..." + success + " " + Thread.currentThread().getName());
            if (success) {
                AnalysisUtil.onEvent("vip_pay_success", new String[]{"product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", "DemoActivity_top"});
                runOnUiThread(() -> {
                    Toast.makeText(DemoActivity.this, getString(com.wm.common.R.string.purchase_success), Toast.LENGTH_SHORT).show();
                    Log.d("LZzz!PAY", "[VIP]刷新用户状态--updateVipView");
                    updateVipView();
                });
            } else {
                // A cancel is matched by comparing the error message with the cancelled-payment
                // code. It is logged as a cancel, and every other failure is logged with its
                // message and code.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(errorMessage)) {
                    AnalysisUtil.onEvent("vip_pay_cancel", new String[]{"product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", "DemoActivity_top"});
                } else {
                    AnalysisUtil.onEvent("vip_pay_fail", new String[]{"product_id", productResult.getProductId(), "usd_price", productResult.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", "DemoActivity_top", "errMessage", errorMessage, "errCode", String.valueOf(errorCode)});
                }
            }
        });
    }

    private void updateVipView() {
        // Called after a successful purchase. It hides the countdown offer and removes the banner,
        // as onResume does for VIP users.
        iv_gif_vip.setVisibility(View.VISIBLE);
        cl_vip.setVisibility(View.GONE);
        if (bannercontainer != null) {
            ViewGroup parent = (ViewGroup) bannercontainer.getParent();
            if (parent != null) {
                parent.removeView(bannercontainer);
                bannercontainer.setVisibility(View.GONE);
            }
        }
    }

    private class RecordPlayThread extends Thread {
        /**
         * Starts true and is cleared by stopThread or by any read or write failure. Once false the
         * loop exits and the thread ends, so a new thread is needed to restart.
         */
        private final AtomicBoolean running = new AtomicBoolean(true);

        public void stopThread() {
            running.set(false);
        }

        @Override
        public void run() {
            // recBufSize is in bytes, and each short holds two bytes, so this reads half the
            // minimum buffer per pass. For example, 1280 bytes gives 320 samples, about 20 ms at
            // 16 kHz mono.
            int bufferSize = recBufSize / 4;
            short[] buffer = new short[bufferSize];

            while (running.get()) {
                try {
                    // Copies only while both objects exist, are initialized and are actively
                    // recording and playing. Right after a pause or a teardown this is false, and
                    // the loop idles instead.
                    if (isRecording && audioRecord != null && audioTrack != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioTrack.getState() == AudioTrack.STATE_INITIALIZED && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        int read = audioRecord.read(buffer, 0, bufferSize);

                        // Writes exactly the number of samples read, so a short read never plays
                        // stale buffer contents.
                        if (read > 0) {
                            try {
                                audioTrack.write(buffer, 0, read);
                            } catch (IllegalStateException e) {
                                Log.e(TAG, "AudioTrack write failed", e);
                                running.set(false);
                            }
                        } else if (read < 0) {
                            // Negative values are AudioRecord error codes, for example from a
                            // released or invalid record. The thread ends, and the next
                            // startRecordAndPlay creates a new one.
                            Log.w(TAG, "AudioRecord read error: " + read);
                            running.set(false);
                        }
                    } else {
                        // Sleeps 50 ms between checks while there is nothing to copy, so the loop
                        // does not burn CPU.
                        Thread.sleep(50); // 避免空转
                    }
                } catch (Exception e) {
                    Log.e(TAG, "RecordPlayThread exception", e);
                    running.set(false);
                }
            }

            Log.d(TAG, "RecordPlayThread exited safely");
        }
    }
}
