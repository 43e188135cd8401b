package com.lz.ad.expand.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.lz.ad.expand.material.util.UriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void sharesARecordingThroughTheFileProvider() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // the app's FileProvider (authority <package>.fileprovider, paths @xml/mini_file_paths)
        ProviderInfo info = new ProviderInfo();
        info.name = FileProvider.class.getName();
        info.packageName = activity.getPackageName();
        info.authority = activity.getPackageName() + ".fileprovider";
        info.grantUriPermissions = true;
        info.metaData = new Bundle();
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", com.tool.mimimicphone.R.xml.mini_file_paths);
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FileProvider.class).create(info);

        File wav = new File(activity.getFilesDir(), "Record/a.wav");
        Uri uri = UriUtils.file2Uri(activity, wav);
        assertEquals("content://com.tool.mimimicphone.fileprovider/record/a.wav", uri.toString());

        ShareUtil.share(activity, uri, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
