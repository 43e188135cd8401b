/*
 * Holds typed references to the user-comment row's two text views, with static inflate and bind
 * entry points. Inflation and binding both go through ViewDataBinding with
 * R.layout.item_user_comments, which returns the concrete subclass. The overloads that aren't
 * deprecated use DataBindingUtil's default component.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

/**
 * Binding for item_user_comments: a user id and the comment text.
 */
public abstract class ItemUserCommentsBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from views the subclass finds by id.
   */
  @NonNull
  public final TextView tvUserComments;

  @NonNull
  public final TextView tvUserId;

  /**
   * The Impl passes 0 for _localFieldCount because it observes no fields.
   */
  protected ItemUserCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvUserComments, TextView tvUserId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvUserComments = tvUserComments;
    this.tvUserId = tvUserId;
  }

  /**
   * For a list row, pass the parent and false, so the parent's layout params apply but the adapter
   * attaches the view.
   */
  @NonNull
  public static ItemUserCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserCommentsBinding>inflateInternal(inflater, R.layout.item_user_comments, root, attachToRoot, component);
  }

  /**
   * No parent is given, so any layout params from a parent are lost.
   */
  @NonNull
  public static ItemUserCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUserCommentsBinding>inflateInternal(inflater, R.layout.item_user_comments, null, false, component);
  }

  /**
   * Binds a view that was already inflated from item_user_comments.
   */
  public static ItemUserCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast from the general binding type that ViewDataBinding.bind returns.
    return (ItemUserCommentsBinding)bind(component, view, R.layout.item_user_comments);
  }
}
