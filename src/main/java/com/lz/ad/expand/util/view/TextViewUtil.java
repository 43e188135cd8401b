/*
 * Shows a text in a TextView with a strikethrough over every character.
 */
package com.lz.ad.expand.util.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * 设置整段带删除线的文字（划线价）
     */
    public static void setSpannedText(TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        // The span runs from 0 to the full length; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either end unstruck.
        spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
