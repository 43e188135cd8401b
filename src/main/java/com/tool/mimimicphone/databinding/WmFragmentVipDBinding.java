/*
 * Holds typed references to the views of the wm_fragment_vip_d layout, plus a nullable VipCenterVM
 * model slot. Its static factories either inflate that layout or attach to a view tree that is
 * already inflated. Each overload without a component argument forwards to its component-taking
 * twin with DataBindingUtil's default component. The twin passes the layout resource to
 * ViewDataBinding, which builds the concrete binding. A subclass fills every view field once
 * through the protected constructor and supplies setModel, while getModel only reads back the
 * stored field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;
import com.wm.common.vip.vm.VipCenterVM;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * The fields are final, so a binding keeps the same view objects for its whole life, and a freshly
 * inflated layout needs a new binding. Subclasses decide what setModel does with the model.
 */
public abstract class WmFragmentVipDBinding extends ViewDataBinding {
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
  public final LinearLayout llTrusted;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * In WmFragmentVipDBindingImpl this field receives bindings[0], the root view of the layout, and
   * that constructor clears its tag.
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
  public final TextView tvVipDes;

  @NonNull
  public final TextView tvVipTips;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  @Bindable
  protected VipCenterVM mModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Each view argument is stored in the field
   * of the same name, and many parameters share a type (TextView, LinearLayout, ImageView). A
   * caller that swaps two of them compiles but wires the wrong view to a field.
   */
  protected WmFragmentVipDBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout llTrusted,
      LinearLayout loadingGroup, ImageView loadingImageView, TextView loadingMessage,
      ConstraintLayout main, ImageView networkLoss, ImageView requestFailed, Button retryButton,
      RelativeLayout rlVipBuy, RecyclerView rvVip, ShimmerLayout shimmerLayout, Toolbar toolBar,
      TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvVipDes,
      TextView tvVipTips, ConstraintLayout vipContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.llTrusted = llTrusted;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.rvVip = rvVip;
    this.shimmerLayout = shimmerLayout;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvVipDes = tvVipDes;
    this.tvVipTips = tvVipTips;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * Implemented by the concrete subclass, which decides whether storing the model also triggers a
   * rebind.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  /**
   * Returns null until a model has been set.
   */
  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static WmFragmentVipDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.wm_fragment_vip_d and returns the binding that the
    // component creates for that layout.
    return ViewDataBinding.<WmFragmentVipDBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_d, root, attachToRoot, component);
  }

  /**
   * For views with no parent yet, such as a fragment that attaches the root itself later.
   */
  @NonNull
  public static WmFragmentVipDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the inflated view is never added to a parent here.
    return ViewDataBinding.<WmFragmentVipDBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_d, null, false, component);
  }

  /**
   * Use this on a view that was inflated from wm_fragment_vip_d without a binding. The default
   * component is used.
   */
  public static WmFragmentVipDBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipDBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which layout's binding to build for the view. The cast
    // narrows that result to this type.
    return (WmFragmentVipDBinding)bind(component, view, R.layout.wm_fragment_vip_d);
  }
}
