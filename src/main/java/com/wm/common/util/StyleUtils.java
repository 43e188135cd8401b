/*
 * Restyles a ProgressBar by swapping its progress drawable, tinting it and setting its height.
 * restyleProgressBar runs updateProgressStyle and then the height change, and updateProgressStyle
 * sets the drawable before the tint so the color filter lands on the new drawable. A zero resource
 * ID or color and a non-positive height each skip their step, so a fully transparent color (0)
 * can't be applied through these entry points.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;

public class StyleUtils {


  /**
   * 根据背景图和前景色调整进度条
   *
   * @param progressBar      目标进度条
   * @param backgroundResId  背景资源 ID
   * @param progressBarColor 前景色
   */
  public static void updateProgressStyle(ProgressBar progressBar, int backgroundResId, int progressBarColor) {
    // 按顺序执行背景和前景色的设置
    if (backgroundResId != 0) {
      updateProgressBackground(progressBar, backgroundResId);
    }if (progressBarColor != 0) {
      updateProgressBarTint(progressBar, progressBarColor);
    }
  }

  /**
   * 更新进度条的背景图资源
   *
   * @param progressBar   目标进度条
   * @param backgroundResId 新的背景图资源
   */
  public static void updateProgressBackground(ProgressBar progressBar, int backgroundResId) {
    // 获取背景 Drawable
    Context context = progressBar.getContext();
    // AppCompatResources also resolves vector drawables on older releases; a null result leaves
    // the bar unchanged.
    Drawable backgroundDrawable = AppCompatResources.getDrawable(context, backgroundResId);
    if (backgroundDrawable == null) return;

    // This replaces the progress drawable, not the view background.
    progressBar.setProgressDrawable(backgroundDrawable);
  }

  /**
   * 设置进度条的前景色
   *
   * @param progressBar      目标进度条
   * @param progressBarColor 新的前景色
   */
  public static void updateProgressBarTint(ProgressBar progressBar, @ColorInt int progressBarColor) {
    if (progressBar.getProgressDrawable() != null) {
      // SRC_IN keeps the drawable's shape and alpha while painting it in the given color.
      progressBar.getProgressDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);
    }
    progressBar.setProgressTintList(ColorStateList.valueOf(progressBarColor));
  }

  /**
   * 设置ProgressBar的高度
   *
   * @param progressBar  目标进度条
   * @param heightInPixels 高度值，以像素为单位
   */
   public static void updateProgressBarHeight(ProgressBar progressBar, int heightInPixels) {
    // Layout params are null until the bar has been attached to a parent or given params, and the
    // height is then not changed.
    ViewGroup.LayoutParams params = progressBar.getLayoutParams();
    if (params != null) {
      params.height = heightInPixels;
      progressBar.setLayoutParams(params);
    }
  }

  public static void restyleProgressBar(ProgressBar bar,  int backgroundResId, int progressBarColor, int barHeightPx) {
    updateProgressStyle(bar, backgroundResId, progressBarColor);
    if (barHeightPx > 0) {
      updateProgressBarHeight(bar, barHeightPx);
    }

  }
}
