/*
 * Robolectric tests for the file helpers: building paths under the files directory, text and byte
 * round trips, and JSON converted to bytes. A missing manifest meta-data key is also covered.
 */
package com.lz.ad.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void filesPathIsUnderFilesDirAndCreatesTheFolders() {
        // Each folder argument adds one path level under filesDir, so "Record", "2024" gives
        // Record/2024, and the call also creates those folders.
        String path = FileUtil.getFilesPath(context, "a.wav", "Record", "2024");
        File folder = new File(context.getFilesDir(), "Record/2024");
        assertEquals(new File(folder, "a.wav").getPath(), path);
        assertTrue(folder.isDirectory());
        // A null file name gives the folder path itself.
        assertEquals(new File(context.getFilesDir(), "Record").getPath(), FileUtil.getFilesPath(context, null, "Record"));
    }

    @Test
    public void textBytesAndJsonRoundTripThroughFiles() throws Exception {
        // The non-ASCII é makes the round trip fail if write and read use different encodings.
        FileUtil.writeStrToFileDir(context, "note.txt", "héllo");
        assertEquals("héllo", FileUtil.readStrByFileDir(context, "note.txt"));

        // The test does not create the x folder, so the write below must make it for the assert to
        // pass.
        File bin = new File(context.getCacheDir(), "x/data.bin");
        byte[] json = JSONUtil.jsonObject2Bytes(new JSONObject().put("k", 1));
        assertTrue(FileIOUtil.writeFileFromBytes(bin, json));
        assertArrayEquals(json, FileIOUtil.readFile2Bytes(bin));
        // The bytes are the compact UTF-8 text of the JSON object.
        assertEquals("{\"k\":1}", new String(FileIOUtil.readFile2Bytes(bin), "UTF-8"));
        // Writing null bytes reports false.
        assertFalse(FileIOUtil.writeFileFromBytes(bin, null));

        // A key absent from the manifest meta-data gives null.
        assertNull(ManifestUtil.getAppMetaData(context, "no_such_key"));
    }
}
