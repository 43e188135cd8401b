/*
 * Lets the user find, pair, connect and disconnect Bluetooth audio devices, and returns the
 * connected ones to the caller. onCreate registers three broadcast receivers, offers to enable
 * Bluetooth and runs the permission flow. That flow builds a two-group expandable list, paired
 * devices first and found devices second, and starts discovery. The receivers for discovery,
 * bonding and ACL link changes update shared device lists and item states, then refresh the
 * adapter. onStart and onStop open and close an A2DP profile proxy, which the connect and
 * disconnect actions need and which seeds the connected set.
 */
package com.tool.mimimicphone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.BarUtils;
import com.tool.mimimicphone.adapter.MyBluetoothAdapter;
import com.tool.mimimicphone.bean.BluetoothItem;
import com.tool.mimimicphone.bean.MybluetoothItem;
import com.tool.mimimicphone.util.AbTestKey;
import com.tool.mimimicphone.util.BluetoothUtil;
import com.tool.mimimicphone.util.TimerUtil;
import com.wm.common.util.AnalysisUtil;
import com.velrania.lib.ad.AdManager;
import com.velrania.lib.ad.interf.IAdShowListener;
import com.velrania.pay.base.iap.IAPCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BluetoothActivity extends AppCompatActivity {

    private static final String TAG = BluetoothActivity.class.getName();

    /**
     * Paired devices as last read by checkOutBondedDevices. ACTION_FOUND skips any device in this
     * list, so a found device that is already paired is not added to the available group.
     */
    ArrayList<BluetoothDevice> mBondedDevices = new ArrayList<>();
    /**
     * Devices added to the available group since the last refresh; refreshData clears it together
     * with mAvailableItems.
     */
    ArrayList<BluetoothDevice> mAvailableDevices = new ArrayList<>();
    /**
     * Devices with a live link. ACL_CONNECTED and the A2DP proxy add to it, and ACL_DISCONNECTED
     * removes from it. finish() returns this list to the caller.
     */
    ArrayList<BluetoothDevice> mConnectedDevices = new ArrayList<>();

    /**
     * Items of the paired group. getGroupData replaces this list, and the same list object sits in
     * the group map that onChildClick reads, so item state changes show after
     * notifyDataSetChanged.
     */
    ArrayList<BluetoothItem> mBondedItems = new ArrayList<>();

    /**
     * Items of the available group, also referenced by the second group map. BOND_BONDING looks
     * devices up here. refreshData clears it in place, so the map keeps pointing at the same list.
     */
    ArrayList<BluetoothItem> mAvailableItems = new ArrayList<>();

    /**
     * Extra key under which finish() puts the connected devices in the result intent.
     */
    public static final String CONNECTED_DEVICES_KEY = "CONNECTED_DEVICES_KEY";
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Request code for the system enable-Bluetooth screen, matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1001;
    /**
     * Request code used for both permission requests on every Android version; matched in
     * onRequestPermissionsResult.
     */
    private static final int ACCESS_FINE_LOCATION_CODE = 2001;

    /**
     * 10 * 1000 = 10000, handed to TimerUtil as the wait before a connect or pairing attempt is
     * treated as failed.
     */
    private final long BLUETOOTH_CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Holds the latest timeout timer. The pairing path stops the previous timer before starting a
     * new one.
     */
    private TimerUtil myTimer;


    /**
     * A2DP proxy set by mProfileListener after onStart. It is null until the service connects and
     * again after it disconnects.
     */
    BluetoothA2dp mBluetoothA2dp;


    private MyBluetoothAdapter mAdapter;

    /**
     * Two group maps built by getGroupData, paired first and available second; onChildClick
     * indexes into it by group position.
     */
    private List<HashMap<String, Object>> mGroupData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);

        // Receivers are registered before any scan starts, so ACTION_FOUND and discovery events
        // from the first scan reach them.
        registerBroadcastReceiver();

        // Shows the enable-Bluetooth dialog when the radio is off, then runs the permission flow
        // that builds the list and starts discovery.
        bluetoothIsAvailable();
        // Ads are loaded only when AbTestKey.isNoShowAd() is false; initAd also returns early when
        // isVIP3 is true.
        if (!AbTestKey.isNoShowAd()) {
            initAd();
        }
        AnalysisUtil.onEvent("BluetoothActivity_onCreate");
    }

    private void initAd() {
        if (IAPCommon.getInstance().isVIP3()) {
            return;
        }
        FrameLayout mAdContent;
        mAdContent = findViewById(R.id.ad_native_container);
        // The placement key is the class name plus "_native", and onDestroy releases the ad by the
        // same key. All four listener callbacks are empty.
        AdManager.getInstance().loadAndShowNativeAd(this, mAdContent, getClass().getSimpleName() + "_native", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new IAdShowListener() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdFinish(int value) {

            }

            @Override
            public void onAdFailed(int errorCode, String message) {

            }
        });

    }


    //注册监听广播
    private void registerBroadcastReceiver() {
        //当蓝牙扫描到新设备时，发出的广播
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Discovery start and finish events share this receiver; the finish event starts a new
        // scan.
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);


        // Bond state changes for any device go to mBondedBTReceiver.
        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mBondedBTReceiver, filter1);

        //监听蓝牙状态广播
        IntentFilter filter2 = new IntentFilter();
        //连接上
        filter2.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //断开
        filter2.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // ACL link up and down events keep mConnectedDevices and the paired items' connect state
        // current.
        registerReceiver(mConncectedStateReceiver, filter2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start asks for a new A2DP proxy. The proxy arrives later in mProfileListener, so
        // mBluetoothA2dp can still be null right after this call.
        startConnect();

    }


    @Override
    protected void onStop() {

        super.onStop();
        // Releases the proxy obtained in onStart.
        closeConnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native ad by the key used in initAd, then unregisters the three receivers
        // added in onCreate.
        AdManager.getInstance().releaseNativeAd(getClass().getSimpleName() + "_native");
        unregisterReceiver(mConncectedStateReceiver);
        unregisterReceiver(mReceiver);
        unregisterReceiver(mBondedBTReceiver);
    }

    /**
     * 检测蓝牙可不可用
     */
    private void bluetoothIsAvailable() {
        // When the radio is off, a non-cancelable dialog offers the system enable screen, whose
        // result returns through onActivityResult.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.requestionPermission)
                    .setMessage(R.string.openbluepermission)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    })
                    .setPositiveButton(R.string.accspect, new DialogInterface.OnClickListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent i1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // On Android 12+ the enable request is sent only if BLUETOOTH_CONNECT
                            // is already granted; otherwise the button only closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ActivityCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                    startActivityForResult(i1, REQUEST_ENABLE_BT);
                                }

                            } else {
                                startActivityForResult(i1, REQUEST_ENABLE_BT);
                            }
                        }
                    }).create();
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
        // Runs whether or not the dialog appeared, so the list can be built and a scan attempted
        // while Bluetooth is still off. onActivityResult runs it again once Bluetooth is enabled.
        requestPermission();
    }

    /**
     * 请求蓝牙或位置权限，已授权时初始化列表并开始搜索
     */
    private void requestPermission() {
        // Android 12+ asks for BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Older versions ask for fine
        // location, which discovery results need there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //安卓12 动态获取蓝牙权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, ACCESS_FINE_LOCATION_CODE);
            } else {
                setupView();
                startSearchingBluetoothDevices();
            }

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //安卓12以下动态获取
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_CODE);
            } else {
                setupView();
                startSearchingBluetoothDevices();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful enable re-runs the permission flow; a refused enable does nothing
        // here.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            requestPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_FINE_LOCATION_CODE) {
            // Only the first result is checked: BLUETOOTH_CONNECT on 12+, fine location below. A
            // grant builds the list and starts discovery; a denial only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupView();
                startSearchingBluetoothDevices();
            } else {
                Toast.makeText(this, R.string.cannot_use_bluetooth, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 开始搜索周围蓝牙设备
     */
    @SuppressLint("MissingPermission")
    private void startSearchingBluetoothDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without BLUETOOTH_SCAN on 12+, no scan starts and nothing is logged.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // startDiscovery returns false when the scan could not start, for example with the radio
        // off; the adapter state is logged in that case.
        if (mBluetoothAdapter.startDiscovery()) {
            Log.d(TAG, "startSearchingBluetoothDevices: 开启蓝牙查找成功");
        } else {
            Log.d(TAG, "startSearchingBluetoothDevices: 查找失败,请重试" + mBluetoothAdapter.getState());
        }

    }

    /**
     * 取消当前扫描后重新开始扫描
     */
    @SuppressLint("MissingPermission")
    private void stopSearchingBluetoothDevices() {
        // Cancels any running scan and starts a new one. It is called each time a scan finishes,
        // so scanning repeats round after round until broadcasts are ignored or unregistered.
        if (mBluetoothAdapter != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();

        }
    }

    //广播接收者
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.w(TAG, "Received null intent");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                Log.w(TAG, "Received intent with null action");
                return;
            }
            // Broadcasts that arrive while the activity is finishing or destroyed are dropped, so
            // no list or adapter is touched then.
            if (isFinishing() || isDestroyed()) {
                Log.w(TAG, "Activity is finishing or destroyed, ignoring broadcast");
                return;
            }

            switch (action) {
                //蓝牙扫描到新设备
                case BluetoothDevice.ACTION_FOUND:
                    // BluetoothDevice equality is by hardware address, so the contains checks skip
                    // a device already found or already paired. A new device gets an item with
                    // bond state 2, the value openSelectionMenu treats as unpaired.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (!mAvailableDevices.contains(device) && !mBondedDevices.contains(device)) {
                        mAvailableDevices.add(device);
                        mAdapter.addAvailiableItem(new MybluetoothItem(device, 2));
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.i("iii", "扫描开始");

                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.i("iii", "扫描结束");
                    // Restarts discovery as each round ends, so new devices keep appearing without
                    // a manual refresh.
                    stopSearchingBluetoothDevices();
                    break;
            }

        }
    };

    private final BroadcastReceiver mBondedBTReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for any device whose bond state changes, including devices not shown in the
            // list.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            // BOND_BONDING marks the matching available item with bond state 3. BOND_BONDED shows
            // a toast and calls the adapter's removeFromAvailableToBonded. BOND_NONE falls through
            // with no action.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    // The lookup covers only mAvailableItems; a device not found there gets no
                    // state change.
                    BluetoothItem item = BluetoothUtil.getBluetoothItem(mAvailableItems, device);
                    if (item != null) {
                        item.setBondState(3);
                        mAdapter.notifyDataSetChanged();
                        Log.d(TAG, "onReceive: 更新了连接的状态为 已经配对");
                    }

                    break;
                case BluetoothDevice.BOND_BONDED:
                    Toast.makeText(BluetoothActivity.this, BluetoothActivity.this.getResources().getString(R.string.bond_success), Toast.LENGTH_SHORT).show();
                    mAdapter.removeFromAvailableToBonded(device);
                    Log.d(TAG, "onReceive: 更新了连接的状态为 配对完成,移动到已经配对的地方去");
                    break;
            }
        }
    };


    private final BroadcastReceiver mConncectedStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only paired items are looked up, but every linked device is still added to or
            // removed from mConnectedDevices.
            BluetoothItem item = BluetoothUtil.getBluetoothItem(mBondedItems, device);

            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                if (!mConnectedDevices.contains(device)) {
                    mConnectedDevices.add(device);
                }
                if (item != null) {
                    // Connect state 1 marks a live link. It also stops updateBluetoothItemState
                    // from reporting failure when the connect timer fires.
                    item.setConnectState(1);
                    mAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onReceive: 更新了连接的状态为 已连接");
                }


            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (mConnectedDevices.contains(device)) {
                    mConnectedDevices.remove(device);
                }
                if (item != null) {
                    // State 2 is the value openSelectionMenu reads as ready to connect.
                    item.setConnectState(2);
                    mAdapter.notifyDataSetChanged();

                    Log.d(TAG, "onReceive: 更新了连接的状态为 没有链接");
                }

            }
        }
    };


    /**
     * Wires the back and refresh buttons, then builds the list. It runs each time the permission
     * flow succeeds, so each run creates a new adapter.
     */
    private void setupView() {
        setupActionBar();


        setupListView();
    }

    /**
     * 初始化头部组件
     */
    private void setupActionBar() {

        ImageButton back = findViewById(R.id.bluetooth_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToRootActivity();
            }
        });

        ImageButton refresh = findViewById(R.id.refresh_image_button);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
    }

    //退出

    private void backToRootActivity() {
        // Goes through the overridden finish(), so the connected list is still returned.
        finish();
    }

    /**
     * Every exit, including the back button, sets RESULT_OK with the connected devices before the
     * activity closes; the list may be empty.
     */
    @Override
    public void finish() {
        // DemoActivity turns its Bluetooth switch back off when no device is connected.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(CONNECTED_DEVICES_KEY, mConnectedDevices));
        super.finish();
    }


    private void setupListView() {
        ExpandableListView listView = findViewById(R.id.my_expandableListView);

        //这里获取到数据
        mGroupData = getGroupData();

        //设置适配器
        mAdapter = new MyBluetoothAdapter(mGroupData);
        // The adapter receives mGroupData itself, whose child lists are the same objects as
        // mBondedItems and mAvailableItems.
        listView.setAdapter(mAdapter);

        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildIndicator(null);


        // Both groups start expanded. The group click handler returns true, which consumes the
        // tap, so the groups cannot be collapsed.
        for (int i = 0; i < mGroupData.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        //这里设置组件被点击的事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                if (mGroupData != null) {
                    // The cast matches what getGroupData stores under CHILD_DATA_KEY; group 0 is
                    // paired and group 1 is available.
                    ArrayList<BluetoothItem> group = (ArrayList<BluetoothItem>) mGroupData.get(i).get(MyBluetoothAdapter.CHILD_DATA_KEY);
                    BluetoothItem item = group.get(i1);


                    openSelectionMenu(item);

                }
                // Returning false keeps the default child click handling.
                return false;
            }
        });
    }


    @SuppressLint("MissingPermission")
    private void openSelectionMenu(BluetoothItem item) {
        BluetoothDevice device = item.getDevice();

        // Items without a device are ignored.
        if (device == null) {
            return;
        }
        //这里是已经配对的，判断是否已连接
        if (item.getBondState() == 1) {

            if (item.getConnectState() == 2) {
                try {
                    // BluetoothUtil.connect receives the proxy's class and instance. Any
                    // exception, including one thrown while no proxy is held, is printed and
                    // leaves the item unchanged.
                    boolean isSuccess = BluetoothUtil.connect(mBluetoothA2dp.getClass(), mBluetoothA2dp, device);
                    if (isSuccess) {
                        // State 3 shows a pending connect. Example: tap at 0, and no ACL_CONNECTED
                        // by 10000. The timer task then sets state 2 and shows the connect-failed
                        // toast.
                        item.setConnectState(3);
                        mAdapter.notifyDataSetChanged();


                        myTimer = new TimerUtil(BLUETOOTH_CONNECT_TIMEOUT, new TimerUtil.Task() {
                            @Override
                            public void run() {
                                updateBluetoothItemState(item);
                            }
                        });
                        myTimer.start();
                    } else {
                        Toast.makeText(this, this.getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();

                    }
                    Log.d(TAG, "openSelectionMenu: " + (isSuccess ? "方法调用成功" : "方法调用失败"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.getConnectState() == 1) {

                // A connected item gets a confirm dialog. The disconnect result arrives later
                // through ACL_DISCONNECTED, not here.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

                builder.content(this.getResources().getString(R.string.cancel_bluetooth_connect))


                        .positiveText(this.getResources().getString(R.string.close_connect))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (item != null) {
                                    try {
                                        BluetoothUtil.disconnect(mBluetoothA2dp.getClass(), mBluetoothA2dp, device);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).negativeText(this.getResources().getString(android.R.string.cancel)).show();


            }
        } else if (item.getBondState() == 2) {
            // When bondDevice returns false, only a toast is shown and no timer starts.
            if (!BluetoothUtil.bondDevice(device)) {
                Toast.makeText(this, this.getResources().getString(R.string.bond_failure), Toast.LENGTH_SHORT).show();
            } else {

                // Any earlier timer is stopped first, so an older timeout cannot fire during this
                // pairing attempt.
                if (myTimer != null) {
                    myTimer.stop();

                }

                myTimer = new TimerUtil(BLUETOOTH_CONNECT_TIMEOUT, new TimerUtil.Task() {
                    @Override
                    public void run() {

                        // If the bond state is still not 1 when the timer fires, it is set back to
                        // 2 so the item shows as unpaired again. The refresh is posted to the UI
                        // thread.
                        if (item.getBondState() != 1) {
                            item.setBondState(2);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });

                myTimer.start();
            }
        }
    }

    private void updateBluetoothItemState(BluetoothItem item) {
        // Connect timeout: any state other than 1 becomes 2, and a connect-failed toast is posted
        // on the UI thread. A connected item is left alone.
        if (item.getConnectState() != 1) {
            item.setConnectState(2);
            // mAdapter is checked because the list may not have been built yet.
            if (mAdapter != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(BluetoothActivity.this, BluetoothActivity.this.getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();

                    }
                });

            }
        }
    }

    //开启监听蓝牙连接状态代理

    @SuppressLint("MissingPermission")
    private void startConnect() {
        // Asynchronous: mProfileListener receives the A2DP proxy later.
        mBluetoothAdapter.getProfileProxy(this, mProfileListener, BluetoothProfile.A2DP);
    }

    @SuppressLint("MissingPermission")

    private void closeConnect() {
        // Closes the proxy held in mBluetoothA2dp; the field itself is not cleared here.
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
    }

    @SuppressLint("MissingPermission")
    private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            // Only the A2DP profile is handled.
            if (i == BluetoothProfile.A2DP) {

                mBluetoothA2dp = (BluetoothA2dp) bluetoothProfile;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On 12+ without BLUETOOTH_CONNECT, the proxy is kept but connected devices are
                    // not read.
                    if (ActivityCompat.checkSelfPermission(BluetoothActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Seeds the connected set from devices already linked over A2DP, so a device
                // connected before the screen opened is listed and its paired item marked state 1.
                List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();
                for (BluetoothDevice device : connectedDevices) {
                    if (!mConnectedDevices.contains(device)) {
                        mConnectedDevices.add(device);
                    }


                    BluetoothItem item = BluetoothUtil.getBluetoothItem(mBondedItems, device);
                    if (item != null) {
                        item.setConnectState(1);
                        // The adapter may not exist yet if the permission flow has not built the
                        // list.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }


        }

        @Override
        public void onServiceDisconnected(int i) {
            //监听到关闭连接
            if (i == BluetoothProfile.A2DP) {
                // Connect and disconnect taps have no proxy to use until the next onStart gets one
                // again.
                mBluetoothA2dp = null;
                Log.d(TAG, "onServiceDisconnected: ");
            }
        }
    };


    @SuppressLint("MissingPermission")
    private ArrayList<BluetoothItem> checkOutBondedDevices() {


        // On 12+ without BLUETOOTH_CONNECT this returns null, not an empty list, and getGroupData
        // stores that null as the paired group's children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        ArrayList<BluetoothItem> mItems = new ArrayList<>();
        // An empty bonded set leaves mBondedDevices as it was and returns an empty list.
        if (bondedDevices.size() > 0) {
            mBondedDevices.clear();
            for (BluetoothDevice device : bondedDevices) {

                if (!mBondedDevices.contains(device)) {

                    mBondedDevices.add(device);
                    // Bonded items get bond state 1, which openSelectionMenu treats as paired.
                    mItems.add(new MybluetoothItem(device, 1));
                }
                Log.d(TAG, "checkOutBondedDevices: " + device.getName() + "\n" + device.getAddress());
            }
        }
        return mItems;
    }


    /**
     * 这里获取数据
     */
    private List<HashMap<String, Object>> getGroupData() {

        //设定adapter需要的数据，为list<Map<String,Object>>类型
        List<HashMap<String, Object>> groupData = new ArrayList<>();

        // Replaces mBondedItems with a new list, so receiver lookups after this use the new list.
        mBondedItems = checkOutBondedDevices();


        // mAvailableItems is kept rather than replaced, so found devices survive a rebuild of the
        // list.
        if (mAvailableItems == null) {
            mAvailableItems = new ArrayList<>();
        }

        String pattern = this.getResources().getString(R.string.paired_devices);
        String availablePattern = this.getResources().getString(R.string.available_devices);

        //每个GroupItem都有自己的map，组成list
        HashMap<String, Object> group1 = new HashMap<>();
        group1.put(MyBluetoothAdapter.GROUP_NAME_KEY, pattern);

        group1.put(MyBluetoothAdapter.CHILD_DATA_KEY, mBondedItems);

        HashMap<String, Object> group2 = new HashMap<>();
        group2.put(MyBluetoothAdapter.GROUP_NAME_KEY, availablePattern);

        group2.put(MyBluetoothAdapter.CHILD_DATA_KEY, mAvailableItems);

        // Paired is added first, so it is group 0 both in the list view and in mGroupData.
        groupData.add(group1);
        groupData.add(group2);

        return groupData;
    }

    /**
     * 重新搜索蓝牙设备
     */
    private void refreshData() {
        // Both lists are cleared so devices found before can be found and added again. The adapter
        // is refreshed first so the emptied group shows at once.
        mAvailableDevices.clear();
        mAvailableItems.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
        // Starts discovery again. If BLUETOOTH_SCAN is missing on 12+, the available group stays
        // empty.
        startSearchingBluetoothDevices();
    }



}
