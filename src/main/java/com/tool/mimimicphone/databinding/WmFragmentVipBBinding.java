/*
 * Declares the typed view holder for the wm_fragment_vip_b layout, which exposes a SwitchCompat,
 * paired price, time and tip text views, and no pager or list views. The constructor stores each
 * view once in a final field. mModel keeps the VipCenterVM for the concrete class to set. The
 * static inflate and bind methods resolve a binding component and hand off to ViewDataBinding with
 * R.layout.wm_fragment_vip_b.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;
import com.wm.common.vip.vm.VipCenterVM;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Instances come only from inflate or bind because the constructor is protected; the subclass
 * supplies setModel.
 */
public abstract class WmFragmentVipBBinding extends ViewDataBinding {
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
  public final LinearLayout llSwitchCompat;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * Root of the layout, taken from slot 0 of the mapped bindings array rather than from an id
   * slot.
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
  public final SwitchCompat swContinuous;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrice1;

  @NonNull
  public final TextView tvPriceTips;

  @NonNull
  public final TextView tvPriceTips1;

  @NonNull
  public final TextView tvPrivacypollcy;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSubscriptionManagement;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  /**
   * Null until setModel stores a model; getModel returns this field unchanged.
   */
  @Bindable
  protected VipCenterVM mModel;

  /**
   * Parameter order is the contract with the concrete class, which casts each slot into the
   * matching position. _localFieldCount reaches the base class as the number of observed fields.
   */
  protected WmFragmentVipBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout,
      LinearLayout llSwitchCompat, LinearLayout loadingGroup, ImageView loadingImageView,
      TextView loadingMessage, ConstraintLayout main, ImageView networkLoss,
      ImageView requestFailed, Button retryButton, RelativeLayout rlVipBuy,
      ShimmerLayout shimmerLayout, SwitchCompat swContinuous, Toolbar toolBar, TextView tvPayMoney,
      TextView tvPrice, TextView tvPrice1, TextView tvPriceTips, TextView tvPriceTips1,
      TextView tvPrivacypollcy, TextView tvRestore, TextView tvSubscriptionManagement,
      TextView tvTermsOfService, TextView tvTime, TextView tvTime1, ConstraintLayout vipContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.llSwitchCompat = llSwitchCompat;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.shimmerLayout = shimmerLayout;
    this.swContinuous = swContinuous;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrice = tvPrice;
    this.tvPrice1 = tvPrice1;
    this.tvPriceTips = tvPriceTips;
    this.tvPriceTips1 = tvPriceTips1;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTime = tvTime;
    this.tvTime1 = tvTime1;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * The concrete class decides what setting a model does to the views and the dirty flags.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  /**
   * Returns null when no model has been set yet.
   */
  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * Resolves the default component, which is null unless one was registered with DataBindingUtil,
   * then inflates. With attachToRoot true the new tree is added to root.
   */
  @NonNull
  public static WmFragmentVipBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated explicit-component form that lets inflateInternal inflate wm_fragment_vip_b and
   * build its binding.
   */
  @NonNull
  @Deprecated
  public static WmFragmentVipBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipBBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_b, root, attachToRoot, component);
  }

  /**
   * Parentless inflation: root is null and attach is false, so the caller places the returned root
   * view.
   */
  @NonNull
  public static WmFragmentVipBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false for attach, so the inflated view is not added anywhere.
   */
  @NonNull
  @Deprecated
  public static WmFragmentVipBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipBBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_b, null, false, component);
  }

  /**
   * Binds a view tree already inflated from wm_fragment_vip_b, using the default component.
   */
  public static WmFragmentVipBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result, typed as ViewDataBinding, to this layout's binding type.
   */
  @Deprecated
  public static WmFragmentVipBBinding bind(@NonNull View view, @Nullable Object component) {
    return (WmFragmentVipBBinding)bind(component, view, R.layout.wm_fragment_vip_b);
  }
}
