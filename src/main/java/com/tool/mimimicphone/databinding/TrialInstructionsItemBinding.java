/*
 * Holds typed references to a trial-instructions row (an icon, a title and two description lines)
 * plus static inflate and bind helpers. Each helper reaches ViewDataBinding's inflateInternal or
 * bind with R.layout.trial_instructions_item, which return the concrete subclass. The overloads
 * that aren't deprecated use DataBindingUtil's default component.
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
 * Binding for trial_instructions_item: an icon, a title and two lines of description.
 */
public abstract class TrialInstructionsItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the views the subclass found by id.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  /**
   * The second description line, with id tv_description_2.
   */
  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvTitle;

  /**
   * The Impl passes 0 for _localFieldCount because no observable fields are tracked.
   */
  protected TrialInstructionsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, TextView tvDescription, TextView tvDescription2, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvDescription2 = tvDescription2;
    this.tvTitle = tvTitle;
  }

  /**
   * root gives layout params; attachToRoot decides whether the view is added to it right away.
   */
  @NonNull
  public static TrialInstructionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrialInstructionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TrialInstructionsItemBinding>inflateInternal(inflater, R.layout.trial_instructions_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so layout params from a parent are not applied.
   */
  @NonNull
  public static TrialInstructionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrialInstructionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TrialInstructionsItemBinding>inflateInternal(inflater, R.layout.trial_instructions_item, null, false, component);
  }

  /**
   * For a view already inflated from trial_instructions_item.
   */
  public static TrialInstructionsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrialInstructionsItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TrialInstructionsItemBinding)bind(component, view, R.layout.trial_instructions_item);
  }
}
