/*
 * Holds the views of the wm_fragment_vip layout and the VipCenterVM bound to it. Each view with an
 * id is a public final field, and the protected constructor sets these fields once from views that
 * a concrete subclass passes in. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.wm_fragment_vip and a
 * binding component. The variants without a component pass DataBindingUtil.getDefaultComponent().
 * setModel is left abstract, so storing the model is up to the subclass, while getModel reads the
 * shared mModel field.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;
import com.wm.common.vip.vm.VipCenterVM;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Abstract because setModel has no body here, so callers get an instance of a concrete subclass
 * through inflate or bind.
 */
public abstract class WmFragmentVipBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout defaultContent;

  @NonNull
  public final LinearLayout errorGroup;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView networkLoss;

  @NonNull
  public final ImageView requestFailed;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final RelativeLayout rlVipBuy;

  @NonNull
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvVip;

  @NonNull
  public final ShimmerLayout shimmerLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvPrivacypollcy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSubscriptionManagement;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipDes;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  /**
   * The model last passed to setModel, or null before any call; getModel only reads it.
   */
  @Bindable
  protected VipCenterVM mModel;

  /**
   * Each parameter goes straight into the field of the same name. A caller that swaps two
   * arguments of the same type, such as two TextViews, still compiles but wires the wrong view to
   * that field.
   */
  protected WmFragmentVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout llContent,
      LinearLayout llTitle, LinearLayout loadingGroup, ImageView loadingImageView,
      TextView loadingMessage, ConstraintLayout main, NestedScrollView nestedScrollView,
      ImageView networkLoss, ImageView requestFailed, Button retryButton, RelativeLayout rlVipBuy,
      RecyclerView rvFeatures, RecyclerView rvVip, ShimmerLayout shimmerLayout, Toolbar toolBar,
      TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvTitle,
      TextView tvVipDes, ConstraintLayout vipContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.llContent = llContent;
    this.llTitle = llTitle;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.rvFeatures = rvFeatures;
    this.rvVip = rvVip;
    this.shimmerLayout = shimmerLayout;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTitle = tvTitle;
    this.tvVipDes = tvVipDes;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * WmFragmentVipBindingImpl implements this by storing the value in mModel and doing nothing
   * else.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  /**
   * Returns null until setModel is called with a non-null model, and returns null again after
   * setModel(null).
   */
  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * Same as the four-argument form with the default component. As with LayoutInflater,
   * attachToRoot true adds the inflated tree to root, and false only uses root to build layout
   * params.
   */
  @NonNull
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for its root view. The
    // type argument only fixes the return type.
    return ViewDataBinding.<WmFragmentVipBinding>inflateInternal(inflater, R.layout.wm_fragment_vip, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root's XML layout params are not
   * resolved against any parent until the caller adds the view.
   */
  @NonNull
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipBinding>inflateInternal(inflater, R.layout.wm_fragment_vip, null, false, component);
  }

  /**
   * Wraps an already inflated view with the default component. The view must be the root of a
   * wm_fragment_vip inflation, because the layout id is checked against the view.
   */
  public static WmFragmentVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a plain ViewDataBinding, so the cast narrows it to this type for
    // the caller.
    return (WmFragmentVipBinding)bind(component, view, R.layout.wm_fragment_vip);
  }
}
