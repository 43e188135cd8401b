/*
 * Gives typed access to the icon and text views of the wm_list_features_item layout and provides
 * inflate and bind factories for it. Overloads without a component argument pass DataBindingUtil's
 * default component to their twins, which give the layout resource to ViewDataBinding.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

/**
 * Declares no bindable variable; it only exposes the two views.
 */
public abstract class WmListFeaturesItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInfo;

  /**
   * The two views are stored once and never reassigned, since the fields are final.
   */
  protected WmListFeaturesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static WmListFeaturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, which suits a list item that
    // a container attaches later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmListFeaturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmListFeaturesItemBinding>inflateInternal(inflater, R.layout.wm_list_features_item, root, attachToRoot, component);
  }

  @NonNull
  public static WmListFeaturesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmListFeaturesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and no attaching.
    return ViewDataBinding.<WmListFeaturesItemBinding>inflateInternal(inflater, R.layout.wm_list_features_item, null, false, component);
  }

  /**
   * Wraps a view already inflated from wm_list_features_item.
   */
  public static WmListFeaturesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmListFeaturesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build. The cast narrows it to this type.
    return (WmListFeaturesItemBinding)bind(component, view, R.layout.wm_list_features_item);
  }
}
