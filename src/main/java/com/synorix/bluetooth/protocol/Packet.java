/*
 * Holds a bluetooth payload as an integer type tag plus bytes; the constructor turns null data
 * into an empty array, and isSameType compares only the tag and ignores the bytes.
 */
package com.synorix.bluetooth.protocol;

/** 传递的数据类 **/
public class Packet<T extends Packet> {
    /** 这 2 项用于分类区别包 **/
    protected int type;
    protected byte[] data;

    public Packet(int type, byte[] data) {
        this.type = type;
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * 比较相同类型包
     *
     * @param packet
     * @return 判断json包不考虑包中的数据
     */
    public boolean isSameType(T packet) {
        return type == packet.type;
    }

    public byte[] getData(){
        return data;
    }
}
