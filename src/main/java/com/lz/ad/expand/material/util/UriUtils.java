/*
 * Turns a local file into a content Uri that other apps can be given access to.
 */
package com.lz.ad.expand.material.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /**
     * 文件转为本应用 FileProvider（授权 包名 + ".fileprovider"）的 content Uri
     */
    public static Uri file2Uri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file is outside the paths the
        // provider is configured to serve.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
