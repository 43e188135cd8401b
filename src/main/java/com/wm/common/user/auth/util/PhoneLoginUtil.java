/*
 * Small helpers for login form fields. They move the cursor to the end of a field's text and show
 * or hide clear and reveal icons as fields gain or lose focus.
 */
package com.wm.common.user.auth.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class PhoneLoginUtil {

    /**
     * Places the cursor after the last character; for example, the text "abc" gives selection 3.
     */
    public static void showPsw(Activity activity, EditText et_phone, ImageView tv_iSee, boolean isShow) {
        int oldSelection = et_phone.getText().toString().length();
        et_phone.setSelection(oldSelection);
    }

    public static void showDelete(EditText editText, ImageView imageView) {
        // An EditText holds one focus listener, so this replaces any set earlier, including one
        // set by observePhone or observePassword on the same field. INVISIBLE keeps the icon's
        // layout space, so neighboring views don't shift.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same as showPsw: only the cursor moves, to the end of the current text.
     */
    public static void showPwd(Activity activity, EditText et_phone, ImageView tv_iSee, boolean isShow) {
        int oldSelection = et_phone.getText().toString().length();
        et_phone.setSelection(oldSelection);
    }


    /**
     * 设置监听输入框
     *
     * @param phone
     */
    public static void observePhone(EditText phone, ImageView img_del) {
        phone.setOnFocusChangeListener((view, b) -> {
            if (b) {
                img_del.setVisibility(View.VISIBLE);
            } else {
                img_del.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 设置监听输入框
     *
     * @param pwd
     */
    public static void observePassword(EditText pwd, ImageView img_pwd_del, ImageView img_show) {
        // Both icons change visibility together with the password field's focus.
        pwd.setOnFocusChangeListener((view, b) -> {
            if (b) {
                img_pwd_del.setVisibility(View.VISIBLE);
                img_show.setVisibility(View.VISIBLE);
            } else {
                img_pwd_del.setVisibility(View.INVISIBLE);
                img_show.setVisibility(View.INVISIBLE);
            }
        });
    }

}
