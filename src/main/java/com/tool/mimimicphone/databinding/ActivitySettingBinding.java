/*
 * Holds typed references to the settings screen's views and offers static ways to get a binding:
 * inflate the layout fresh, or bind a view that is already inflated. Every route ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_setting, which build the
 * concrete subclass. The overloads that aren't deprecated pass DataBindingUtil's default
 * component.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

/**
 * Binding for activity_setting: the back button, the three setting rows and the version text.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * Filled once by the subclass constructor from the views found by id, and never reassigned.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final LinearLayout llReta;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, LinearLayout llPolicy, LinearLayout llProtocol, LinearLayout llReta, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.llPolicy = llPolicy;
    this.llProtocol = llProtocol;
    this.llReta = llReta;
    this.tvVersion = tvVersion;
  }

  /**
   * root supplies layout params; with attachToRoot true the new view is also added to it.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * For a view already inflated from activity_setting, for example one set by setContentView.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast because ViewDataBinding.bind returns the general binding type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
