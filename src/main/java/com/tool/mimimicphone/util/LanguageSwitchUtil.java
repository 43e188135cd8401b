/*
 * Moves the app locale to the next entry of a sorted list of language tags, using
 * AppCompatDelegate per-app locales. Each call advances one step and wraps from zh-Hant back to
 * cs. With no app locale set, it starts at cs. A tag that binary search places before cs also
 * resets to cs. Other tags missing from the list leave the locale unchanged.
 */
package com.tool.mimimicphone.util;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Arrays;
import java.util.Locale;

public class LanguageSwitchUtil {
    // 必须保持有序，switchLanguage 使用二分查找
    private static final String[] LANGUAGE_ARRAY = {"cs", "da", "de", "el", "en", "es", "fi", "fil", "fr", "hi", "in", "it", "ja", "ko", "ms", "nb", "nl", "pl", "pt", "ru", "sv", "ta", "th", "tr", "vi", "zh", "zh-Hant"};

    public static void switchLanguage() {

        String language = getLanguage();
        if (language == null) {
            // No app-specific locale is set yet, so the first entry is used.
            setLanguage(LANGUAGE_ARRAY[0]);
            return;
        }

        // getLanguage drops the script, so traditional Chinese is restored to its array entry here.
        if (language.equals("zh") && "Hant".equals(AppCompatDelegate.getApplicationLocales().get(0).getScript())) {
            language = "zh-Hant";
        }
        Log.e("SBI-->", "switchLanguage: "+language);
        // A negative result is minus the insertion point, minus one. Only -1, a tag sorting before
        // "cs" such as "ar", resets to cs. For example, "hu" would be inserted at 10, gives -11,
        // and is only logged.
        int index = Arrays.binarySearch(LANGUAGE_ARRAY, language);
        if (index == -1) {
            setLanguage(LANGUAGE_ARRAY[0]);
        }else if (index>=0){
            //匹配成功
            int tempIndex = (index + 1) % LANGUAGE_ARRAY.length;
            setLanguage(LANGUAGE_ARRAY[tempIndex]);
        }else {
            //匹配失败
            Log.e("SBI-->", "switchLanguage: "+index+"--->"+language);
        }

    }

    public static String getLanguage() {
        LocaleListCompat appLocale = AppCompatDelegate.getApplicationLocales();
        if (appLocale.isEmpty()) return null;

        Locale l = appLocale.get(0);
        if (l == null) return null;

        // Indonesian can come back as "id" while the array holds "in", so it is mapped to let the
        // binary search find it.
        if (l.getLanguage().equals("id")) return "in";
        return l.getLanguage();
    }

    public static void setLanguage(String language) {
        // forLanguageTags("zh-Hant") yields Chinese with the Hant script, which is how
        // switchLanguage recognizes traditional Chinese on its next call.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
        Log.e("SBI-->", "setLanguage: "+language);

    }


}
