/*
 * Lists the .wav recordings found in the app's Record folder, newest first, and lets the user
 * play, share, rename or delete each one. initData scans the folder into fileList and builds
 * mList, a list of row beans at the same indexes, then setAdapter binds a fresh
 * RecordingListAdapter. The adapter reports a row index through playState or editClick, which is
 * stored in mPosition. The play, path, share, rename and delete actions then read
 * fileList.get(mPosition). After a successful rename or delete, message 1 is sent to mHandler so
 * initData rebuilds both lists from disk. At most one MediaPlayer is held in mMediaPlayer, and it
 * is released in onDestroy.
 */
package com.tool.mimimicphone;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lz.ad.base.util.FileUtil;
import com.lz.ad.expand.material.util.UriUtils;
import com.lz.ad.expand.util.ScreenUtil;
import com.lz.ad.expand.util.ShareUtil;
import com.lz.ad.log.ZLog;
import com.tool.mimimicphone.adapter.RecordingListAdapter;
import com.tool.mimimicphone.audioRecorder.FileUtils;
import com.tool.mimimicphone.bean.PianoRecordingListBean;
import com.tool.mimimicphone.bean.RecordFileBean;
import com.tool.mimimicphone.vip.Utils;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.track.TrackManager;
import com.velrania.pay.base.iap.IAPCommon;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音列表
 */
public class RecordingListActivity extends AppCompatActivity implements View.OnClickListener, RecordingListAdapter.playStateListener {

    ListView mListView;
    /**
     * Folder of the recordings with a trailing slash, set by initData. Rename builds the target
     * path by appending the new file name to it.
     */
    private String PATH = "";

    private Handler mHandler;
    ImageView ivBack;
    /**
     * Row beans for the adapter. They are kept index-aligned with fileList, which holds each
     * file's name, formatted date and full path.
     */
    ArrayList<PianoRecordingListBean> mList = new ArrayList<>();
    ArrayList<RecordFileBean> fileList = new ArrayList<>();

    MediaPlayer mMediaPlayer;
    TextView tvDelete, tvRename, tvQuXiao, tvTiShi;
    private RelativeLayout tvShare;
    /**
     * Index of the row last played or edited, and -1 until the adapter reports one. initData does
     * not reset it, so it keeps its value across a rescan.
     */
    int mPosition = -1;
    /**
     * Set when the rename check finds a name clash. It is cleared again before the early return,
     * so the next attempt starts from false.
     */
    boolean isExist = false;
    /**
     * Each dialog is built anew every time it is shown. These fields hold the latest instance so
     * the close helpers and onDestroy can dismiss it.
     */
    private Dialog dialogRename, dialogDelete, dialogEdit;
    private EditText etDirName;
    private TextView tvCancel, tvQueDing, tvSureCancel, tvSureQueDing;

    RecordingListAdapter mRecordingListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        setContentView(R.layout.activity_recording_list);
        initView();

        // Pads the title bar by the system-bar top inset because the status bar is made
        // transparent above. Without this the title would draw under it.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rlTitle), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, systemBars.top, 0, 0);
            return insets;
        });
        // The handler must exist before any rename or delete click can send message 1 to it.
        initHandler();
        initData();

        initAd();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initAd() {
    }

    /**
     * Attaches listeners to the current mMediaPlayer. onPlay calls this right after prepareAsync,
     * so playback begins only once the asynchronous preparation reports back.
     */
    private void setListener() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            mMediaPlayer.start();
        });

        //播放完毕监听
        mMediaPlayer.setOnCompletionListener(mp -> {
            // When a track finishes, the adapter rows are put back with setDefault and redrawn.
            if (mRecordingListAdapter != null) {
                mRecordingListAdapter.setDefault();
                mRecordingListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initHandler() {
        // Main-thread handler in which message 0 rebinds the adapter and message 1 rescans the
        // folder. In the code shown, only message 1 is sent, after a successful rename or delete.
        mHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 0:
                        setAdapter();
                        break;
                    case 1:
                        initData();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 时间戳→日期
     */
    public static String stampToDate(String s) {
        String res;
        // Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, so under UTC
        // the input "0" gives 1970-01-01 00:00:00. Milliseconds are dropped, and a non-numeric
        // string throws NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = s;
        long lt = new Long(str);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * 开启播放音频
     */
    public void onPlay() {
        // Any previous player is released first, so a brand-new MediaPlayer is created for every
        // play request.
        releaseMediaPlay();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fileList.get(mPosition).getFilePath());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation runs asynchronously, and start is called from the OnPreparedListener set
            // by setListener.
            mMediaPlayer.prepareAsync();
            setListener();
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlay();
            if (mRecordingListAdapter != null) {
                mRecordingListAdapter.setDefault();
                mRecordingListAdapter.notifyDataSetChanged();
            }
            Toast.makeText(getApplicationContext(), getString(R.string.can_not_play_music), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止播放音频
     */
    public void stopMediaPlay() {
        // Stops and resets the player but keeps the instance. onPlay releases it anyway before
        // creating a new one.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
    }

    /**
     * 彻底释放资源
     */
    public void releaseMediaPlay() {
        // The field is nulled after release, so later stop or release calls do nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void initData() {
        // Both lists are cleared and the adapter is notified first, so a rescan after rename or
        // delete does not duplicate rows.
        mList.clear();
        fileList.clear();
        if (null != mRecordingListAdapter) {
            mRecordingListAdapter.notifyDataSetChanged();
        }
        // Record folder under the path returned by FileUtil.getFilesPath for this activity.
        PATH = FileUtil.getFilesPath(RecordingListActivity.this, null, "Record") + "/";
        File file = new File(PATH);
        List<File> files = FileUtils.listFilesInDir(file);
        if (null != files && !files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                file = files.get(i);
                // Only plain files whose names end in .wav are listed. The date check passes for
                // every file because stampToDate always returns a formatted string.
                if (!file.isDirectory()) {
                    // 获取文件修改时间
                    String content_time = stampToDate(String.valueOf(file.lastModified()));
                    if (content_time != null && !content_time.isEmpty() && file.getName().endsWith(".wav")) {
                        fileList.add(new RecordFileBean(file.getName(), content_time, file.getPath()));
                    }
                }
            }
            if (fileList != null && !fileList.isEmpty()) {
                // Sorts newest first by parsing the formatted dates back to milliseconds, and
                // comparing o2 to o1 gives descending order. For example, a file modified at
                // 12:00:05 sorts above one from 11:59:59 on the same day. Files within the same
                // second compare equal.
                Collections.sort(fileList, (o1, o2) -> {
                    if (o1 == null && o2 == null) {
                        return 0;
                    }
                    // A null bean sorts after any non-null one.
                    if (o1 == null) {
                        return 1;
                    }
                    if (o2 == null) {
                        return -1;
                    }
                    if (o1.getFileDate().isEmpty() || o2.getFileDate().isEmpty()) {
                        return 1;
                    }

                    return Long.compare(FileUtils.string2Milliseconds(o2.getFileDate()), FileUtils.string2Milliseconds(o1.getFileDate()));
                });
            }
        }
        if (fileList != null && !fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                // Each row starts with the play icon and the not-playing flag. Its name and date
                // come from the file bean at the same index.
                mList.add(new PianoRecordingListBean(R.drawable.four_icon_play,
                        R.drawable.three_icon_more,
                        fileList.get(i).getFileName(),
                        fileList.get(i).getFileDate(),
                        false));
            }
        }
        // With no recordings, setAdapter is skipped. After the last file is deleted, the adapter
        // that was cleared and notified above keeps showing an empty list.
        if (null != mList && !mList.isEmpty()) {
            setAdapter();
        }
    }

    /**
     * Creates a new adapter over mList on every call and passes this activity, which implements
     * the adapter's playStateListener.
     */
    private void setAdapter() {
        mListView.setDivider(new ColorDrawable(Color.BLACK));
        mListView.setDividerHeight(1);
        mRecordingListAdapter = new RecordingListAdapter(this, mList);
        mListView.setAdapter(mRecordingListAdapter);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lvListView);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button and the buttons inside the three dialogs. Dialog ids
        // only arrive here after showEdit, deleteDialog or showRenameDialog has registered this
        // listener on them.
        int id = v.getId();
        if (id == R.id.ivBack) {
            TrackManager.getInstance().logEvent(this, "RecordingList_back");
            finish();

        } else if (id == R.id.tvTiShi) {
            // Shows the selected recording's full path in a long toast, formatted with the
            // cun_chu_lu_jin_wei string resource.
            Object[] objArr = {fileList.get(mPosition).getFilePath()};
            closeEditDialog();
            ToastUtils.showLong(getString(R.string.cun_chu_lu_jin_wei, objArr));
            closeEditDialog();

        } else if (id == R.id.tvShare) {
            TrackManager.getInstance().logEvent(this, "RecordingList_share");
            closeEditDialog();
            shareClick();

        } else if (id == R.id.tvRename) {
            TrackManager.getInstance().logEvent(this, "RecordingList_rename", "event_step", "start");
            closeEditDialog();
            // The bottom sheet is closed before the rename dialog opens, so only one of them is on
            // screen.
            showRenameDialog();

        } else if (id == R.id.tvDelete) {
            TrackManager.getInstance().logEvent(this, "RecordingList_delete", "event_step", "start");
            closeEditDialog();
            deleteDialog();

        } else if (id == R.id.tvQuXiao) {
            TrackManager.getInstance().logEvent(this, "RecordingList_alert", "event_step", "cancel");
            closeEditDialog();

        } else if (id == R.id.tvSureQueDing) {
            TrackManager.getInstance().logEvent(this, "RecordingList_delete", "event_step", "sure");
            // Deletes the file at mPosition but does not edit the lists here. On success, message
            // 1 triggers a rescan that drops the row. On failure the confirm dialog still closes
            // and a failure toast is shown.
            if (null != fileList && !fileList.isEmpty()) {
                boolean result = FileUtils.deleteFile(fileList.get(mPosition).getFilePath());
                closeDeleteDialog();
                if (result) {
                    Toast.makeText(getApplicationContext(), getString(R.string.shanchuchengong), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(1);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (id == R.id.tvSureCancel) {
            TrackManager.getInstance().logEvent(this, "RecordingList_delete", "event_step", "cancel");
            closeDeleteDialog();

        } else if (id == R.id.tvCancel) {
            TrackManager.getInstance().logEvent(this, "RecordingList_rename", "event_step", "cancel");
            closeRenameDialog();

        } else if (id == R.id.tvQueDing) {
            TrackManager.getInstance().logEvent(this, "RecordingList_rename", "event_step", "sure");
            String fileName;
            StringBuilder localDir = new StringBuilder();
            // Appends .wav when it is missing, so "take2" and "take2.wav" both target PATH +
            // "take2.wav".
            fileName = etDirName.getText().toString();
            localDir.append(fileName);
            if (!fileName.endsWith(".wav")) {
                localDir.append(".wav");
            }
            String newName = localDir.toString();
            String newPath = PATH + newName;

            // Empty input does nothing and leaves the rename dialog open.
            if (fileName != null && fileName.length() > 0) {
                // 列表中的文件名带有 .wav 后缀，需与补全后缀的新名称比较
                if (newName.equals(fileList.get(mPosition).getFileName())) {
                    isExist = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.wejianchunzai), Toast.LENGTH_SHORT).show();
                } else {
                    // Compares the completed name against every listed file and stops at the first
                    // match.
                    for (int i = 0; i < fileList.size(); i++) {
                        if (newName.equals(fileList.get(i).getFileName())) {
                            isExist = true;
                            Toast.makeText(getApplicationContext(), getString(R.string.wejianchunzai), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                if (isExist) {
                    isExist = false;
                    return;
                } else {
                    // On success the dialog closes and message 1 rescans the folder, which
                    // re-sorts the list by modification time. On failure the dialog stays open.
                    if (FileUtils.renameFile(fileList.get(mPosition).getFilePath(), newPath)) {
                        closeRenameDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.xiugaichengong), Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.xiugaishibai), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void shareClick() {
        // Sharing runs only when IAPCommon reports isVIP3. Otherwise Utils.jumpVip is called with
        // a source tag. Errors from building the file Uri or from sharing are logged, with no
        // message shown to the user.
        boolean isVip = IAPCommon.getInstance().isVIP3();
        if (isVip) {
            File videoFile = new File(fileList.get(mPosition).getFilePath());
            try {
                ShareUtil.share(this, UriUtils.file2Uri(this, videoFile), "Share");
            } catch (Exception e) {
                ZLog.e(e, "分享异常!");
            }
        } else {
            Utils.jumpVip(this, "RecordingListActivity_share");
        }
    }

    @Override
    public void playState(boolean playOrPause, int position) {
        TrackManager.getInstance().logEvent(this, "RecordList_play", "event_type", playOrPause ? "play" : "pause");
        mPosition = position;
        stopMediaPlay();
        if (playOrPause) {
            onPlay();
        }
    }

    @Override
    public void editClick(int position) {
        // Stores the row so the options chosen in the bottom sheet act on that recording.
        mPosition = position;
        showEdit();
    }

    public void showEdit() {
        TrackManager.getInstance().logEvent(this, "RecordingList_alert", "event_step", "show");
        // Builds a new bottom sheet on each call. It spans the screen width, sits 20 px above the
        // bottom edge and cannot be dismissed by touching outside.
        dialogEdit = new Dialog(this, R.style.ActionSheetDialogStyle);
        View msgView = LayoutInflater.from(this).inflate(R.layout.delete_dialog_bottom, null);
        tvTiShi = msgView.findViewById(R.id.tvTiShi);
        tvShare = msgView.findViewById(R.id.tvShare);
        tvRename = msgView.findViewById(R.id.tvRename);
        tvDelete = msgView.findViewById(R.id.tvDelete);
        tvQuXiao = msgView.findViewById(R.id.tvQuXiao);
        tvTiShi.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvQuXiao.setOnClickListener(this);
        dialogEdit.setContentView(msgView);
        Window window = dialogEdit.getWindow();
        window.setLayout(ScreenUtil.getScreenWidth(MyApplication.getApplication()), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        dialogEdit.setCanceledOnTouchOutside(false);
        dialogEdit.show();
    }

    /**
     * Requests focus now and asks the input method to show the keyboard 200 ms later from a Timer
     * thread, which lets the dialog appear first.
     */
    private void showSoftInput(final EditText etIpAddress) {
        etIpAddress.setFocusable(true);
        etIpAddress.setFocusableInTouchMode(true);
        etIpAddress.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etIpAddress.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etIpAddress, 0);
            }
        }, 200);
    }

    private void showRenameDialog() {
        String strDirName = "";
        // The current name is read only when a row index was stored and the list is not empty.
        // Otherwise the field starts empty.
        if (mPosition > -1 && mList.size() > 0) {
            strDirName = mList.get(mPosition).getRecordingName();
        }
        dialogRename = new Dialog(RecordingListActivity.this, R.style.CreateGroupDialog);
        View msgView = LayoutInflater.from(RecordingListActivity.this).inflate(R.layout.dir_rename, null);
        etDirName = msgView.findViewById(R.id.etDirName);
        tvCancel = msgView.findViewById(R.id.tvCancel);
        tvQueDing = msgView.findViewById(R.id.tvQueDing);
        // Strips a trailing .wav for editing, so "take2.wav" shows as "take2", and the confirm
        // handler adds the extension back.
        String newWavName = strDirName.endsWith(".wav") ? strDirName.substring(0, strDirName.length() - 4) : strDirName;
        etDirName.setText(newWavName);
        showSoftInput(etDirName);
        tvCancel.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);
        dialogRename.setContentView(msgView);
        Window window = dialogRename.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        dialogRename.setCanceledOnTouchOutside(false);
        dialogRename.show();
    }

    /**
     * Hides the keyboard before dismissing. When no rename dialog was ever shown, it only runs the
     * null checks.
     */
    private void closeRenameDialog() {
        if (etDirName != null) {
            KeyboardUtils.hideSoftInput(etDirName);
        }
        if (dialogRename != null && dialogRename.isShowing()) {
            dialogRename.dismiss();
        }
    }

    public void closeDeleteDialog() {
        if (dialogDelete != null && dialogDelete.isShowing()) {
            dialogDelete.dismiss();
        }
    }

    private void closeEditDialog() {
        if (dialogEdit != null && dialogEdit.isShowing()) {
            dialogEdit.dismiss();
        }
    }

    private void deleteDialog() {
        // Centered confirm dialog built anew each time. Unlike the other two dialogs, it keeps the
        // default cancel-on-outside-touch behaviour.
        dialogDelete = new Dialog(this, R.style.ActionSheetDialogStyle);
        View msgView = LayoutInflater.from(this).inflate(R.layout.delete_sure_dialog_center, null);
        tvSureCancel = msgView.findViewById(R.id.tvSureCancel);
        tvSureQueDing = msgView.findViewById(R.id.tvSureQueDing);
        tvSureCancel.setOnClickListener(this);
        tvSureQueDing.setOnClickListener(this);
        dialogDelete.setContentView(msgView);
        Window window = dialogDelete.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = 20;
        window.setAttributes(layoutParams);
        dialogDelete.show();
    }

    @Override
    protected void onDestroy() {
        // Frees the player and drops any pending refresh message, so initData cannot run after
        // destroy. It also dismisses every open dialog before the window goes away.
        releaseMediaPlay();
        mHandler.removeCallbacksAndMessages(null);
        closeEditDialog();
        closeRenameDialog();
        closeDeleteDialog();
        AdManager.getInstance().releaseNativeAd(this.getClass().getSimpleName() + "_native");
        super.onDestroy();
    }
}
