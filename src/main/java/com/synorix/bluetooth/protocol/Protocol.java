/*
 * Base for a bluetooth protocol: subclasses turn received bytes into a ParseResult through parse
 * and turn outgoing packets into sent bytes through encode. The GATT service, write, notify and
 * descriptor UUIDs and the timeout have defaults here that subclasses can override. onReset and
 * onClose are empty hooks for subclasses to fill.
 */
package com.synorix.bluetooth.protocol;

import android.content.Context;

import java.util.UUID;

/** 解析，包装协议 **/
public abstract class Protocol<E extends Packet, T extends OnEventListener> {
    /** 超时时间，默认 500 **/
    private int timeout = 500;

    protected Protocol(Context context) {
        this(context, null);
    }

    /** 用于解析的描述符uuid **/
    public UUID getDescriptorUuid(){
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which is written
        // to switch on notifications from the notify characteristic.
        return UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    public int getTimeout() {
        return timeout;
    }

    /** 用于写入的特征值的uuid **/
    public UUID getWriteCharacteristicUuid(){
        return UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    }

    /** 用于提取的特征值的uuid **/
    public UUID getNotifyCharacteristicUuid(){
        return UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    }

    /** 搜索服务的uuid **/
    public UUID getServiceUuid(){
        return UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    }

    /**
     * @param context The context
     * @param listener The protocol event listener.
     */
    protected Protocol(Context context, T listener) {
        context.getApplicationContext();
    }

    /** 对接收蓝牙数据解析成{@link ParseResult}数据 **/
    public abstract ParseResult parse(byte[] data);

    /** 初始化 **/
    public void onReset() {
    }

    /**
     * 对传递数据的进行编码（增加前缀和校验码等）
     * @return {@link Packet#data} 加上前缀数据后实际发送的数据
     */
    public abstract byte[] encode(E packet);

    /** 注销监听器 **/
    public void onClose() {
    }
}
