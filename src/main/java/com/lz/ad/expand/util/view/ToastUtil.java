/*
 * Shows short or long toasts from text or from a string resource id. Each toast is built on the
 * application context rather than the caller's. As Toast requires, calls must come from a thread
 * with a Looper.
 */
package com.lz.ad.expand.util.view;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

  public static void showLong(Context ctx, CharSequence msgCs) {
    Toast.makeText(ctx.getApplicationContext(), msgCs, Toast.LENGTH_LONG).show();
  }

  public static void showShort(Context ctx, CharSequence msgCs) {
    Toast.makeText(ctx.getApplicationContext(), msgCs, Toast.LENGTH_SHORT).show();
  }

  public static void showLong(Context ctx, int msgId) {
    Toast.makeText(ctx.getApplicationContext(), msgId, Toast.LENGTH_LONG).show();
  }

  public static void showShort(Context ctx, int msgId) {
    Toast.makeText(ctx.getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
  }
}
