/*
 * Robolectric test: a CommonFragment attached to a CommonActivity shows a given bitmap in an
 * AlertDialog through showImgDialog.
 */
package com.lz.ad.common;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentTest {

    @Test
    public void showsAnImageInADialogFromTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        CommonFragment fragment = new CommonFragment();
        // commitNow attaches the fragment synchronously, so it has its host before showImgDialog
        // runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        // 4 by 4 pixels is enough, since only object identity is checked.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        fragment.showImgDialog(bitmap);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // R.id.imageview comes from this package's R.
        ImageView image = dialog.findViewById(R.id.imageview);
        // assertSame requires the very Bitmap passed in, not a copy or a rescaled one.
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
