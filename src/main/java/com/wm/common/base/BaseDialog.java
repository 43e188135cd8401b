package com.wm.common.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the library's dialogs: a plain dialog whose subclasses set their layout in onCreate.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
