/*
 * Feeds an ExpandableListView with two groups of Bluetooth items, taken from maps keyed by
 * GROUP_NAME_KEY and CHILD_DATA_KEY: group 0 holds bonded items and group 1 available ones. The
 * constructor keeps references to both child lists, plus parallel lists of their BluetoothDevice
 * objects. The add and move methods change those same lists and then call notifyDataSetChanged, so
 * the rows drawn by getChildView reflect the changes. Each child row shows the device name or
 * address and a status label chosen from the item's bond and connect states.
 */
package com.tool.mimimicphone.adapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tool.mimimicphone.MyApplication;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.bean.BluetoothItem;
import com.tool.mimimicphone.util.BluetoothUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 为ExpandableListView提供数据
 */
public class MyBluetoothAdapter extends BaseExpandableListAdapter {

    public static String GROUP_NAME_KEY = "GROUP_NAME_KEY";
    public static String CHILD_DATA_KEY = "CHILD_DATA_KEY";
    public static String GROUP_TITLE_ALREADY_MATCH = "已配对";
    public static String GROUP_TITLE_AVAILIABLE_TO_MATCH = "可用设备";

    private List<HashMap<String, Object>> mGroupData = null;
    private ArrayList<BluetoothItem> mBondedItems;
    private ArrayList<BluetoothItem> mAvailableItems;
    private ArrayList<BluetoothDevice> mBondedDevices = new ArrayList<BluetoothDevice>();
    private ArrayList<BluetoothDevice> mAvailableDevices = new ArrayList<BluetoothDevice>();

    public MyBluetoothAdapter(List<HashMap<String, Object>> groupData) {
        mGroupData = groupData;

        // Only indexes 0 and 1 are read for child data; any further groups are still drawn by
        // getGroupView but get no item or device lists here. If a group is missing, its item list
        // stays null and the matching add method does nothing.
        for (int i = 0; i < mGroupData.size(); i++) {
            if (i == 0) {
                List<BluetoothItem> list = (List<BluetoothItem>) mGroupData.get(i).get(CHILD_DATA_KEY);
                if (list == null) {
                    list = Collections.emptyList();
                }
                // A non-ArrayList child list is copied into an ArrayList and written back into the
                // map. This is needed because getChildrenCount and getChildView cast the map value
                // to ArrayList, and the add methods must change the same list the views read. A
                // null list becomes an empty ArrayList.
                mBondedItems = list instanceof ArrayList ? (ArrayList<BluetoothItem>) list : new ArrayList<BluetoothItem>(list);
                mGroupData.get(i).put(CHILD_DATA_KEY, mBondedItems);
                mBondedDevices.clear();
                for (BluetoothItem item : mBondedItems) {
                    mBondedDevices.add(item.getDevice());
                }
            } else if (i == 1) {
                List<BluetoothItem> list = (List<BluetoothItem>) mGroupData.get(i).get(CHILD_DATA_KEY);
                if (list == null) {
                    list = Collections.emptyList();
                }
                mAvailableItems = list instanceof ArrayList ? (ArrayList<BluetoothItem>) list : new ArrayList<BluetoothItem>(list);
                mGroupData.get(i).put(CHILD_DATA_KEY, mAvailableItems);
                mAvailableDevices.clear();
                for (BluetoothItem item : mAvailableItems) {
                    mAvailableDevices.add(item.getDevice());
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return (mGroupData == null) ? 0 : mGroupData.size();
    }

    //需要返回的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            // The TextView is stored as the tag so a recycled group view skips findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_group_item, null);
            text = (TextView) convertView.findViewById(R.id.setting_group_textView);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }

        String str = (String) mGroupData.get(groupPosition).get(GROUP_NAME_KEY);
        // An empty or missing group name leaves the label text unchanged.
        if (!TextUtils.isEmpty(str)) {
            text.setText(str);
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A group without child data reports zero children.
        ArrayList<BluetoothItem> list = (ArrayList<BluetoothItem>) mGroupData.get(groupPosition).get(CHILD_DATA_KEY);
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child in a group gets the group's position as its id; hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Child views keep their name and status labels in a ViewHolder tag for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_child_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.setting_child_textView);
            holder.tipTextView = (TextView) convertView.findViewById(R.id.state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //noinspection unchecked
        ArrayList<BluetoothItem> list = (ArrayList<BluetoothItem>) mGroupData.get(groupPosition).get(CHILD_DATA_KEY);
        BluetoothItem item = list.get(childPosition);
        BluetoothDevice device = item.getDevice();

        if (device != null) {
            String str = device.getName();
            // A device with an empty name falls back to its address, and if that is empty too, the
            // literal text null is shown.
            if (TextUtils.isEmpty(str)) {
                str = device.getAddress();
            }

            if (!TextUtils.isEmpty(str)) {
                holder.textView.setText(str);
            } else {
                holder.textView.setText("null");
            }
        }

        // The tip label is hidden first, then shown only for connect state 1 or 3; any other
        // connect state leaves it hidden.
        if (item.getBondState() == 1) {//  已配对
            holder.tipTextView.setVisibility(View.GONE);
            if (item.getConnectState() == 1) {//已连接
                holder.tipTextView.setVisibility(View.VISIBLE);
                holder.tipTextView.setText(MyApplication.getContext().getResources().getString(R.string.bluetooth_connected));
            } else if (item.getConnectState() == 2) {//断开连接

                holder.tipTextView.setVisibility(View.GONE);

            } else if (item.getConnectState() == 3) {//连接中
                holder.tipTextView.setVisibility(View.VISIBLE);
                holder.tipTextView.setText(MyApplication.getContext().getResources().getString(R.string.bluetooth_connecting));
            }

        } else if (item.getBondState() == 2) { //未配对
            holder.tipTextView.setVisibility(View.GONE);

        } else if (item.getBondState() == 3) { //匹配中
            holder.tipTextView.setVisibility(View.VISIBLE);
            holder.tipTextView.setText(MyApplication.getContext().getResources().getString(R.string.bluetooth_bonding));

        }

        return convertView;
    }

    public void addBondedItem(BluetoothItem item) {
        // Devices are deduplicated by BluetoothDevice here, while items are deduplicated by
        // BluetoothItem equality in addDevices.
        if (item != null && mBondedItems != null && !mBondedDevices.contains(item.getDevice())) {
            mBondedDevices.add(item.getDevice());
        }
        addDevices(mBondedItems, item);
    }

    public void addAvailiableItem(BluetoothItem item) {
        if (item != null && mAvailableItems != null && !mAvailableDevices.contains(item.getDevice())) {
            mAvailableDevices.add(item.getDevice());
        }
        addDevices(mAvailableItems, item);
    }

    private void addDevices(ArrayList<BluetoothItem> addedDevices, BluetoothItem item) {
        if (item == null || addedDevices == null) {
            return;
        }
        if (!addedDevices.contains(item)) {
            addedDevices.add(item);
        }
        // The list is refreshed whenever the item and the list are non-null, even when the item
        // was already present.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        View v;
        TextView textView;
        TextView tipTextView;
    }

    @Override
    public boolean isChildSelectable(int getGroupPosition,
                                     int getChildPosition) {
        return true;
    }

    public void removeFromAvailableToBonded(BluetoothDevice device) {
        // Looks up the available item that wraps this device; if there is no match, nothing
        // changes. Otherwise the device and item leave the available lists and join the bonded
        // ones. The item's bond state is set to 1 only when it is newly added, and the list is
        // refreshed once.
        BluetoothItem item = BluetoothUtil.getBluetoothItem(mAvailableItems, device);
        if (item == null) {
            return;

        }
        if (mAvailableDevices.contains(device)) {
            mAvailableDevices.remove(device);
        }

        if (mAvailableItems.contains(item)) {
            mAvailableItems.remove(item);
        }

        if (!mBondedDevices.contains(device)) {
            mBondedDevices.add(device);
        }

        if (!mBondedItems.contains(item)) {
            item.setBondState(1);
            mBondedItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect later duplicate checks.
     */
    public ArrayList<BluetoothDevice> getAvailableDevices() {
        return mAvailableDevices;
    }

    public ArrayList<BluetoothDevice> getBondedDevices() {
        return mBondedDevices;
    }

}
