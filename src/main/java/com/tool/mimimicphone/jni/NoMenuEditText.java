/*
 * Edit field that blocks copy, cut and share in the text context menu and turns off the suggestion
 * bar. On each touch-down it uses reflection to switch off the framework Editor's insertion
 * controller, which hides the insertion handle. All other menu actions still get the default
 * handling.
 */
package com.tool.mimimicphone.jni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

public class NoMenuEditText extends AppCompatEditText {
    private void setInsertionDisabled() {
        try {
            // Reaches TextView's private mEditor and sets Editor.mInsertionControllerEnabled to
            // false; if any reflection step fails, the widget keeps its normal behaviour.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
            // Ignore exception
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 屏蔽复制, 剪切, 分享,

        if (id == android.R.id.copy) {
            // Returning false reports the action as unhandled, so nothing is copied.
            return false;
        }
        if (id == android.R.id.cut) {
            return false;
        }
        if (id == android.R.id.shareText) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs before the superclass handles the touch, so the controller is already off when
            // it would show a handle.
            setInsertionDisabled();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 字母间的联想输入栏
     */
    @Override
    public boolean isSuggestionsEnabled() {
        // 屏蔽联想输入条
        return false;
    }

    protected NoMenuEditText() {
        super(null);
    }

    public NoMenuEditText(Context context) {
        super(context);
    }

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
