/*
 * Holds typed references to the views of the wm_fragment_vip_e layout, including two
 * GradientTextView discount labels and a price label, plus a nullable VipCenterVM model slot. The
 * static inflate and bind factories either build the layout or wrap an existing view tree.
 * Overloads that take no component pass DataBindingUtil's default component on to their
 * component-taking twins. Those twins give R.layout.wm_fragment_vip_e to ViewDataBinding. Every
 * view field is set once by the protected constructor, and subclasses implement setModel.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;
import com.tool.mimimicphone.vip.GradientTextView;
import com.wm.common.vip.vm.VipCenterVM;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Fields are final and fixed at construction, so a newly inflated layout needs a new binding
 * object. How the model reaches the views is left to the subclass.
 */
public abstract class WmFragmentVipEBinding extends ViewDataBinding {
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
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * In WmFragmentVipEBindingImpl this field takes bindings[0], the layout's root, whose tag that
   * constructor clears.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView networkLoss;

  @NonNull
  public final ImageView requestFailed;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final RelativeLayout rlVipBuy;

  @NonNull
  public final ShimmerLayout shimmerLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Typed as the app's GradientTextView rather than TextView, so the view in that slot must be of
   * that class or the subclass constructor's cast throws.
   */
  @NonNull
  public final GradientTextView tvDiscount;

  @NonNull
  public final GradientTextView tvDiscount1;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrivacypollcy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSubscriptionManagement;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  @Bindable
  protected VipCenterVM mModel;

  /**
   * The arguments are copied into the fields of the same names. Several parameters share a type,
   * so a swapped pair compiles and silently attaches the wrong view to a field.
   */
  protected WmFragmentVipEBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout loadingGroup,
      ImageView loadingImageView, TextView loadingMessage, ConstraintLayout main,
      ImageView networkLoss, ImageView requestFailed, Button retryButton, RelativeLayout rlVipBuy,
      ShimmerLayout shimmerLayout, Toolbar toolBar, GradientTextView tvDiscount,
      GradientTextView tvDiscount1, TextView tvPayMoney, TextView tvPrice, TextView tvPrivacypollcy,
      TextView tvRestore, TextView tvSubscriptionManagement, TextView tvTermsOfService,
      ConstraintLayout vipContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.shimmerLayout = shimmerLayout;
    this.toolBar = toolBar;
    this.tvDiscount = tvDiscount;
    this.tvDiscount1 = tvDiscount1;
    this.tvPayMoney = tvPayMoney;
    this.tvPrice = tvPrice;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * The subclass decides whether storing the model also schedules a rebind.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  /**
   * Returns the last stored model, or null if none was set.
   */
  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true, the layout is added to root. With false, root only lends layout
   * parameters and may be null.
   */
  @NonNull
  public static WmFragmentVipEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.wm_fragment_vip_e and returns the binding that the
    // component creates for it.
    return ViewDataBinding.<WmFragmentVipEBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_e, root, attachToRoot, component);
  }

  /**
   * For callers that attach the root view themselves later.
   */
  @NonNull
  public static WmFragmentVipEBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipEBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new view is not added to any parent here.
    return ViewDataBinding.<WmFragmentVipEBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_e, null, false, component);
  }

  /**
   * Wraps a view already inflated from wm_fragment_vip_e, using the default component.
   */
  public static WmFragmentVipEBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipEBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding ViewDataBinding builds for the view. The cast narrows it
    // to this type.
    return (WmFragmentVipEBinding)bind(component, view, R.layout.wm_fragment_vip_e);
  }
}
