/*
 * Callback that receives a byte array together with begin and end ints.
 */
package com.tool.mimimicphone.audioRecorder;

public interface RecordStreamListener
{
    void recordOfByte(byte[] data, int begin, int end);
}
