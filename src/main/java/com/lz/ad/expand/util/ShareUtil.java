/*
 * Shares one content Uri through the system chooser, using the MIME type reported by the content
 * resolver.
 */
package com.lz.ad.expand.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * 以系统选择器分享一个文件 Uri，并授予读权限
     */
    public static void share(Context context, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = context.getContentResolver().getType(uri);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // The grant flag goes on the chooser as well as the inner intent, so read access reaches
        // whichever app is picked.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
