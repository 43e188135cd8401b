/*
 * Prints each log entry to Logcat under one fixed tag, with the throwable's stack trace placed
 * after the message.
 */
package com.lz.ad.log.tree;

import android.util.Log;

import com.lz.ad.expand.constants.StringConstants;
import com.lz.ad.log.ZLog;

/**
 * 把日志写到 Logcat，有异常时带上堆栈
 */
public class ZTree extends ZLog.Tree {

    @Override
    protected void log(int priority, String message, Throwable t) {
        if (t != null) {
            message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
        }
        // A null message is replaced by StringConstants.NULL before printing.
        Log.println(priority, StringConstants.TAG, message == null ? StringConstants.NULL : message);
    }
}
