/*
 * Plays one recording from the MUSIC intent extra and lets the user rename and save it before
 * leaving the screen. onCreate reads the extras and builds the output folder path, then initView
 * wires the buttons and the back handler, then playMusic prepares a MediaPlayer. The prepared
 * callback starts the progress timer, the spinning disc animation and playback. A Timer thread
 * posts seek bar and clock updates to the UI thread every 10 ms, and the isSeek and isPause flags
 * control it. Leaving the screen through tryFinish or a successful save may first show an
 * interstitial ad to non-VIP users, and finish() releases the player and timer.
 */
package com.tool.mimimicphone;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.hy.abtest.AbTestManage;
import com.cysano.common.BaseActivity;
import com.velrania.lib.base.IDataListener;
import com.lz.ad.base.util.FileUtil;
import com.lz.ad.log.ZLog;
import com.tool.mimimicphone.audioRecorder.FileUtils;
import com.tool.mimimicphone.bean.Music;
import com.tool.mimimicphone.util.AbTestKey;
import com.tool.mimimicphone.vip.Utils;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.lib.ad.interf.IRequestListener;
import com.velrania.lib.base.ManifestConfigReader;
import com.velrania.lib.dialog.FullScreenDialog;
import com.velrania.pay.base.iap.IAPCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Intent extra key for an int; the value 1 marks a launch from the main screen, and onDestroy
     * then keeps the source file.
     */
    public static final String SOURCE = "SOURCE";
    private final static String TAG = "MusicPlayActivity";
    public static final String MUSIC = "MUSIC";
    public static final int WRITE_SETTINGS_CODE_Play = 104;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private TextView mPlayOrPause;
    private TextView mMiddleTitleTx;
    private TextView mSongName;
    private MediaPlayer mMediaPlayer;
    private ImageView mBackground;
    private SeekBar mSeekBar;
    private Timer mTimer;//定时器
    private TimerTask mTimerTask;//用于更新进度的计时任务Task
    /**
     * Length in milliseconds: first taken from the Music extra for the label, then replaced by the
     * player's own duration once prepared.
     */
    private long mDuration = 0;
    private ObjectAnimator animator;//旋转动画
    private boolean isFromMain = false;
    private int source;
    /**
     * True while the user drags the seek bar, so the timer task does not overwrite the thumb
     * position mid-drag.
     */
    private boolean isSeek;
    private Music music;
    private String mSourcesfilePath;
    /**
     * Set by the play/pause button; while true, the running timer task sleeps in one-second steps
     * instead of posting updates.
     */
    private boolean isPause = false;
    private int type = -1;
    /**
     * Output folder for saved recordings, always ending in "/" so that a file name can be appended
     * directly.
     */
    private String PATH = "";
    Dialog dialogRename;
    private MaterialDialog backDialog;
    private ImageView mBack;
    private FullScreenDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        Intent i = getIntent();
        music = i.getParcelableExtra(MUSIC);
        type = i.getIntExtra("type", -1);
        LinearLayout toolbarLayout = findViewById(R.id.toolbarLayout);
        AnalysisUtil.onEvent(getClass().getSimpleName() + "_onCreate");
        if (music != null) {
            mSourcesfilePath = music.getFilePath();
            mDuration = music.getDuration();
        }
        source = i.getIntExtra(SOURCE, 0);
        isFromMain = source == 1;
        // PATH has to be set before initView, because the save and rename handlers build target
        // paths from it.
        PATH = FileUtil.getFilesPath(MusicPlayActivity.this,null,"Record")+"/";
        initView();
        playMusic();
    }

    private void initView() {
        mMiddleTitleTx = findViewById(R.id.middle_title_tx);
        mBackground = findViewById(R.id.discs_iv);
        mCurrentTime = findViewById(R.id.current_play_time);
        mTotalTime = findViewById(R.id.total_time);
        mPlayOrPause = findViewById(R.id.play_pause_button);

        mCurrentTime.setText("00:00");
        mTotalTime.setText(timeString(mDuration));
        mSongName = findViewById(R.id.song_name_tx);
        // initView reads music without a null check, so this screen needs the MUSIC extra to be
        // present.
        mSongName.setText(music.getFileName());

        mSongName.setOnClickListener(v -> {
            showRenameDialog(mSongName.getText().toString(), music.getFilePath());
        });

        mPlayOrPause.setOnClickListener(v -> {
            // The event label is computed before the state toggles, so it records the action being
            // taken rather than the state that results.
            AnalysisUtil.onEvent("music_play", new String[]{"event_type", mMediaPlayer != null && mMediaPlayer.isPlaying() ? "pause" : "play"});
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    stopAnimation();
                    isPause = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayOrPause.setText(R.string.play);
                        }
                    });
                } else {
                    mMediaPlayer.start();
                    startAnimation();
                    isPause = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayOrPause.setText(R.string.pause);
                        }
                    });
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            saveHandler(mSongName.getText().toString());
        });
        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setPadding(0, 0, 0, 0);//去掉滑动块和进度条之间的空隙
        mSeekBar.setThumbOffset(0);
        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(v -> {
            tryFinish();
        });
        // The system back action is routed through tryFinish as well, so it gets the same
        // ad-then-finish path as the on-screen back button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                tryFinish();
            }
        });
    }

    private void tryFinish() {
        // The VIP check below, not the A/B value logged here, decides whether an ad comes before
        // finishing.
        ZLog.d("保存AB测试...%s", (Object) AbTestManage.getInstance().getAbConfig(AbTestKey.VIP_RECORD_TYPE.uniqueKey, "type_a"));
        if (!IAPCommon.getInstance().isVIP3()) {
            showInterstitialAd("MusicPlayActivity_back", new IDataListener<String>() {
                @Override
                public void onData(String s) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void showRenameDialog(String name, String filePath) {
        // The name field is shown without the ".wav" extension; saveRecord adds it back.
        if (name.endsWith(".wav")) {
            name = name.substring(0, name.length() - 4);
        }
        dialogRename = new Dialog(this, R.style.CreateGroupDialog);
        View view = LayoutInflater.from(MusicPlayActivity.this).inflate(R.layout.dir_rename, null);
        EditText etDirName = view.findViewById(R.id.etDirName);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvQueDing = view.findViewById(R.id.tvQueDing);
        etDirName.setText(name);
        tvCancel.setOnClickListener(v -> {
            dialogRename.dismiss();
        });
        tvQueDing.setOnClickListener(v -> {
            saveRecord(etDirName.getText().toString(), filePath);
        });
        dialogRename.setContentView(view);
        Window dialogWindow = dialogRename.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        //设置位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Moves the centered dialog 20 pixels on the window's y axis from its gravity position.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialogRename.setCanceledOnTouchOutside(false);
        dialogRename.show();

        // Waits 200 ms so the dialog is on screen before the keyboard is asked to open, then puts
        // the cursor at the end of the name.
        mSongName.postDelayed(() -> {
            KeyboardUtils.showSoftInput(etDirName);
            etDirName.setSelection(etDirName.getText().length());
        }, 200);
    }

    /**
     * Only updates the displayed song name and closes the dialog; the file on disk is renamed
     * later by saveHandler, which reads that displayed name.
     */
    private void saveRecord(String fileName, String sourcePath) {
        if (TextUtils.isEmpty(fileName)) {
            // An empty name falls back to the current epoch milliseconds, e.g.
            // "1700000000000.wav".
            fileName = String.valueOf(System.currentTimeMillis());
        }
        if (!fileName.endsWith(".wav")) {
            fileName = fileName + ".wav";
        }
        String targetPath = PATH + fileName;
        // A target equal to the current file path skips the folder scan and goes straight to the
        // else branch toast.
        if (!(sourcePath.equals(targetPath))) {
            List<File> list = FileUtils.listFilesInDir(new File(PATH));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Compares full absolute paths, so only an exact name match in PATH blocks the
                    // rename and keeps the dialog open.
                    if (targetPath.equals(list.get(i).getAbsolutePath())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.wejianchunzai), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            mSongName.setText(fileName);
            dialogRename.dismiss();
        } else {
            Toast.makeText(getApplicationContext(), "文件已存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveHandler(String fileName) {
        AnalysisUtil.onEvent("play_save", new String[]{"event_step", "start"});
        String bTest = AbTestManage.getInstance().getAbConfig(AbTestKey.VIP_RECORD_TYPE.uniqueKey, "type_a");
        ZLog.d("保存AB测试...%s", bTest);
        // Under the "type_b" variant, non-VIP users are sent to the VIP page and nothing is saved.
        if (("type_b".equals(bTest))&&(!IAPCommon.getInstance().isVIP3())) {
            Utils.jumpVip(MusicPlayActivity.this, "MusicPlayActivity_save");
            return;
        }
        if (!fileName.endsWith(".wav")) {
            fileName = fileName + ".wav";
        }
        // For example, the name "rec1" becomes PATH + "rec1.wav" as the rename target.
        String targetPath = PATH + fileName;
        if (FileUtils.renameFile(music.getFilePath(), targetPath)) {
            AnalysisUtil.onEvent("play_save", new String[]{"event_step", "success"});
            ZLog.d("保存成功...");
            //type_b版本是不显示插屏的
            if ("type_a".equals(bTest)&&(!IAPCommon.getInstance().isVIP3())) {
                showInterstitialAd("MusicPlayActivity_save", new IDataListener<String>() {
                    @Override
                    public void onData(String s) {
                        setResult(RESULT_OK);
                        Toast.makeText(getApplicationContext(), getString(R.string.baocunchengong), Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }else{
                setResult(RESULT_OK);
                Toast.makeText(getApplicationContext(), getString(R.string.baocunchengong), Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            AnalysisUtil.onEvent("play_save", new String[]{"event_step", "failed"});
            ZLog.d("保存失败...");
            Toast.makeText(getApplicationContext(), getString(R.string.baocunsibai), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The listener is called once the ad finishes, fails to show or fails to load, so callers can
     * place finish() in it without a separate failure path. onAdDismissed does nothing, so on the
     * shown-ad path the continuation depends on onAdFinish.
     */
    protected void showInterstitialAd(String source, IDataListener<String> listener) {
        if (IAPCommon.getInstance().isVIP3()) {
            if (listener != null) {
                // VIP users get the callback straight away with no loading dialog or ad request.
                listener.onData(null);
                return;
            }
            return;
        }
        // The full-screen loading dialog blocks the screen while the ad loads, and both load
        // outcomes dismiss it.
        showLoadingDialog();
        //加载一条插屏缓存
        AdManager.getInstance().loadInterstitialAd(this, source, ManifestConfigReader.getMetaData(this, "ad_unit_interstitial"), 1, new IRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingDialog();
                //展示插屏
                AdManager.getInstance().showInterstitialAd(MusicPlayActivity.this, source, new IAdShowListener() {

                    @Override
                    public void onAdShowed() {

                    }

                    @Override
                    public void onAdFinish(int adEcpm) {
                        if (listener != null) {
                            listener.onData(null);
                        }
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        if (listener != null) {
                            listener.onData(null);
                        }
                    }

                    @Override
                    public void onAdDismissed() {

                    }
                });
            }

            @Override
            public void onFailed(int i, String s) {
                dismissLoadingDialog();
                if (listener != null) {
                    listener.onData(null);
                }
            }
        });
    }

    private void showLoadingDialog() {
        // The dialog is created lazily once and reused; the isShowing check prevents a second
        // show() when ads are requested back to back.
        if (loadingDialog == null) {
            loadingDialog = new FullScreenDialog(MusicPlayActivity.this);
        }
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here does not set isPause, so the timer keeps running, and its isPlaying checks
        // simply skip the updates.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            stopAnimation();
            mPlayOrPause.setText(R.string.play);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every exit route calls finish(), so stopping the timer and freeing the player here covers
     * back, the ad callbacks and save alike; mMediaPlayer is nulled so later callbacks see no
     * player.
     */
    @Override
    public void finish() {
        stopTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recordings opened from anywhere other than the main screen are treated as temporary, and
        // the file at the original path is deleted when the screen is destroyed.
        if (!isFromMain) {
            File file = new File(mSourcesfilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void playMusic() {
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mPlayOrPause.setText(R.string.play);
                mSeekBar.setProgress(mSeekBar.getMax());
                stopAnimation();
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
            }
        });
        try {
            if (mSourcesfilePath != null) {
                File file = new File(mSourcesfilePath);
                // The player is fed the file descriptor of an open stream, and try-with-resources
                // closes the stream after prepare() has returned.
                try (FileInputStream fis = new FileInputStream(file)) {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(fis.getFD());
                    mMediaPlayer.prepare();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.can_not_play_music), Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // If reading or preparing fails, only a toast is shown; the player object still
            // exists, so the buttons continue to find a non-null mMediaPlayer.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.can_not_play_music), Toast.LENGTH_SHORT).show();
        }

        // This callback is what starts playback, the timer and the animation on load; nothing else
        // in the class starts the first play.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mDuration = mediaPlayer.getDuration();
                setupTimeLabel();
                // The seek bar's range is set in milliseconds, so its progress values can be
                // passed straight to seekTo and timeString.
                mSeekBar.setMax((int) mDuration);
                startTimer();
                startAnimation();
                mMediaPlayer.start();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayOrPause.setText(R.string.pause);
                    }
                });
            }
        });
    }

    private void startAnimation() {
        // With a single target value the animator takes the disc's current rotation as its start,
        // so each resume continues from the angle where the pause left it.
        animator = ObjectAnimator.ofFloat(mBackground, "rotation", 360f);
        // One full turn every 15 seconds at constant speed.
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);//无限循环
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) animator.pause();
    }

    private void setupTimeLabel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTotalTime.setText(timeString(mDuration));
            }
        });

    }

    private void startTimer() {
        // The timer and task are reused if they already exist, so a repeated call does not create
        // a second timer thread.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The seek check runs on the timer thread, and the UI views are touched only
                    // inside the runOnUiThread block.
                    if (isSeek) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
                            }
                            if (mCurrentTime != null) {
                                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                    mCurrentTime.setText(timeString(mMediaPlayer.getCurrentPosition()));
                                }
                            }
                        }
                    });


                    // Holds this timer thread while paused; the identity check ends the loop once
                    // stopTimer clears mTimerTask, so finish() does not leave it spinning.
                    while (isPause && mTimerTask == this) {
                        try {
                            Log.i(TAG, "sleep(1000)...");
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }

                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Runs straight away and then every 10 ms; each run only posts one small UI update.
            mTimer.schedule(mTimerTask, 0, 10);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Converts milliseconds to zero-padded minutes and seconds, e.g. 125000 gives "02:05". Minutes
     * are not wrapped into hours, so 3600000 gives "60:00".
     */
    private String timeString(long duration) {
        duration /= 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Fires for timer updates and user drags alike, so the clock follows the thumb while the
        // user is seeking.
        mCurrentTime.setText(timeString(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Timer updates resume first, then the player jumps to the dragged position in
        // milliseconds.
        isSeek = false;
        //根据播放进度改变音乐
        mMediaPlayer.seekTo(seekBar.getProgress());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens the system screen for the "modify system settings" permission for this package; the
     * result comes back under WRITE_SETTINGS_CODE_Play.
     */
    private void requestWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, WRITE_SETTINGS_CODE_Play);
    }

}
