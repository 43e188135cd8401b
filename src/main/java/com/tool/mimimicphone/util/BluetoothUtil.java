/*
 * Static Bluetooth helpers: one looks up the list item for a device, and the others call device
 * and profile methods by reflection, namely createBond, removeBond, and connect and disconnect on
 * a profile proxy. The lint permission check is suppressed for the whole class, so callers must
 * make sure the needed Bluetooth permissions are granted.
 */
package com.tool.mimimicphone.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.tool.mimimicphone.bean.BluetoothItem;

import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("MissingPermission")
public class BluetoothUtil {
   private static final String TAG = "BluetoothUtil";

   /**
    * 在列表中查找与设备对应的条目
    *
    * @param lists  蓝牙条目列表
    * @param device 要查找的蓝牙设备
    * @return 匹配的条目，找不到时为 null
    */
   public static BluetoothItem getBluetoothItem(ArrayList<BluetoothItem> lists, BluetoothDevice device) {
       // A null device, or a null or empty list, returns null without a search.
       if (device == null) return null;
       if (lists == null || lists.size() == 0) return null;
       BluetoothItem item = null;
       for (BluetoothItem temp : lists) {
           // BluetoothDevice equality compares hardware addresses. The first matching item is
           // returned and any later duplicates are ignored.
           if (temp.getDevice().equals(device)) {
               item = temp;
               break;
           }
       }
       return item;
   }

   /**
    * 打开配对菜单
    *
    * @param bluetoothDevice
    */
   public static boolean bondDevice(BluetoothDevice bluetoothDevice) {
       boolean isSuccess = false;
       try {
           // Any reflection or invocation exception is printed, and the method returns false.
           final Method method = bluetoothDevice.getClass().getMethod("createBond");
           boolean o = (boolean) method.invoke(bluetoothDevice);
           if (o) {
               isSuccess = true;
               Log.d(TAG, "openSelectionMenu: 方法调用成功");
           } else {
               Log.d(TAG, "openSelectionMenu: 方法调用失败");
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
       return isSuccess;
   }


   private boolean removeBond(BluetoothDevice bluetoothDevice) {
       boolean b = false;
       try {
           // removeBond is looked up as a public method of BluetoothDevice; any exception leaves
           // the result false.
           Method m = BluetoothDevice.class.getMethod("removeBond");
           m.setAccessible(true);
           b = (Boolean) m.invoke(bluetoothDevice);
       } catch (Exception e) {
           e.printStackTrace();
       }
       return b;
   }

   // 调用隐藏方法连接设备（A2DP 或 HEADSET）
   public static boolean connect(Class clazz, BluetoothProfile profile, BluetoothDevice dev) throws Exception {
       // getDeclaredMethod searches only clazz itself, so clazz must be the concrete proxy class
       // that declares connect, such as BluetoothA2dp or BluetoothHeadset, and profile must be an
       // instance of it. Exceptions reach the caller.
       Method method = clazz.getDeclaredMethod("connect", BluetoothDevice.class);
       method.setAccessible(true);
       boolean invoke = (Boolean) method.invoke(profile, dev);
       return invoke;
   }

   // 调用隐藏方法断开设备
   public static boolean disconnect(Class clazz, BluetoothProfile profile, BluetoothDevice dev) throws Exception {
       // Same lookup rules as connect. Reflection and invocation exceptions are passed to the
       // caller.
       Method method = clazz.getDeclaredMethod("disconnect", BluetoothDevice.class);
       method.setAccessible(true);
       boolean invoke = (Boolean) method.invoke(profile, dev);
       return invoke;
   }
}
