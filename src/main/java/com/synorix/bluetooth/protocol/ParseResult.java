/*
 * Carries the outcome of Protocol.parse: a result type, the decoded packet and a dispatch
 * callback, which callers read back through getters after a parser fills the type and packet
 * through setters.
 */
package com.synorix.bluetooth.protocol;

import com.synorix.bluetooth.BluetoothDispatch;

/**
 * 数据解析结果
 */
public final class ParseResult {
    private ResultType resultType;
    private Packet packet;
    private BluetoothDispatch.Callback callback;

    /**
     * 设置结果类型
     * @param resultType
     */
    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public Packet getPacket() {
        return packet;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    public BluetoothDispatch.Callback getCallback() {
        return callback;
    }
}
