/*
 * Declares typed handles for the views of the wm_activity_vip layout plus a bindable VipCenterVM
 * model, on top of ViewDataBinding. The static inflate and bind methods are the entry points: each
 * funnels into ViewDataBinding with R.layout.wm_activity_vip, which builds the concrete subclass
 * whose constructor fills the final view fields once. The model lives in mModel; the subclass's
 * setModel writes it and getModel reads it back.
 */
package com.wm.common.databinding;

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

import com.wm.common.R;
import com.wm.common.vip.vm.VipCenterVM;

/**
 * Instances come from the static inflate and bind methods; the constructor is protected and called
 * by the concrete subclass.
 */
public abstract class WmActivityVipBinding extends ViewDataBinding {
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
  public final LinearLayout llVip;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * main is the layout's root view, slot 0 of the bindings array in WmActivityVipBindingImpl.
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
  public final RecyclerView rvFeatures;

  @NonNull
  public final RecyclerView rvVip;

  @NonNull
  public final LinearLayout shimmerLayout;

  @NonNull
  public final TextView subscriptionInfoTextView;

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
  public final TextView tvVipTips;

  @NonNull
  public final View vDownHint;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  @Bindable
  protected VipCenterVM mModel;

  /**
   * Parameters follow alphabetical field order, not layout order, so each view must be passed in
   * exactly this position; swapping two of the same type compiles but crosses the handles.
   */
  protected WmActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout llVip,
      LinearLayout loadingGroup, ImageView loadingImageView, TextView loadingMessage,
      ConstraintLayout main, ImageView networkLoss, ImageView requestFailed, Button retryButton,
      RelativeLayout rlVipBuy, RecyclerView rvFeatures, RecyclerView rvVip,
      LinearLayout shimmerLayout, TextView subscriptionInfoTextView, Toolbar toolBar,
      TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvTitle,
      TextView tvVipDes, TextView tvVipTips, View vDownHint, ConstraintLayout vipContentGroup) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track;
    // WmActivityVipBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBottomLayout = llBottomLayout;
    this.llVip = llVip;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.rvFeatures = rvFeatures;
    this.rvVip = rvVip;
    this.shimmerLayout = shimmerLayout;
    this.subscriptionInfoTextView = subscriptionInfoTextView;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTitle = tvTitle;
    this.tvVipDes = tvVipDes;
    this.tvVipTips = tvVipTips;
    this.vDownHint = vDownHint;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * Abstract so the subclass decides what storing a model triggers; in WmActivityVipBindingImpl it
   * only assigns mModel.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true the inflated tree is added under root; with false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static WmActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so the deprecated overload below does the actual
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmActivityVipBinding>inflateInternal(inflater, R.layout.wm_activity_vip, root, attachToRoot, component);
  }

  @NonNull
  public static WmActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the root view comes back detached and without
    // parent layout parameters.
    return ViewDataBinding.<WmActivityVipBinding>inflateInternal(inflater, R.layout.wm_activity_vip, null, false, component);
  }

  /**
   * For a view already inflated from wm_activity_vip; the layout id tells ViewDataBinding which
   * binding class to build.
   */
  public static WmActivityVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmActivityVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because R.layout.wm_activity_vip maps to this binding type.
    return (WmActivityVipBinding)bind(component, view, R.layout.wm_activity_vip);
  }
}
