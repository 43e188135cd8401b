/*
 * Declares typed handles for the views of the wmuser_fragment_vip layout plus a bindable
 * VipCenterVM model, on top of ViewDataBinding. It mirrors WmActivityVipBinding but adds ivUser,
 * tvUserId and tvLogout, and its llVip is a ConstraintLayout rather than a LinearLayout. The
 * static inflate and bind methods route into ViewDataBinding with R.layout.wmuser_fragment_vip,
 * which builds the concrete subclass that fills each final field once.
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
 * Instances come from inflate or bind; the protected constructor is for the concrete subclass.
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
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout llBottomLayout;

  /**
   * Typed as ConstraintLayout here, so code shared with the activity binding's LinearLayout llVip
   * must use a common supertype such as ViewGroup.
   */
  @NonNull
  public final ConstraintLayout llVip;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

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
  public final TextView tvLogout;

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
  public final TextView tvUserId;

  @NonNull
  public final TextView tvVipDes;

  @NonNull
  public final TextView tvVipTips;

  @NonNull
  public final View vDownHint;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  /**
   * Null until the subclass's setModel stores a value; getModel returns that reference as is.
   */
  @Bindable
  protected VipCenterVM mModel;

  /**
   * Views must be passed in this exact alphabetical order; two of the same type swapped compile
   * silently and cross the handles.
   */
  protected WmFragmentVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, ImageView ivUser, LinearLayout llBottomLayout,
      ConstraintLayout llVip, LinearLayout loadingGroup, ImageView loadingImageView,
      TextView loadingMessage, ConstraintLayout main, ImageView networkLoss, ImageView requestFailed,
      Button retryButton, RelativeLayout rlVipBuy, RecyclerView rvFeatures, RecyclerView rvVip,
      LinearLayout shimmerLayout, TextView subscriptionInfoTextView, Toolbar toolBar,
      TextView tvLogout, TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvTitle,
      TextView tvUserId, TextView tvVipDes, TextView tvVipTips, View vDownHint,
      ConstraintLayout vipContentGroup) {
    // _localFieldCount is handed to ViewDataBinding as the number of observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.ivUser = ivUser;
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
    this.tvLogout = tvLogout;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvVipDes = tvVipDes;
    this.tvVipTips = tvVipTips;
    this.vDownHint = vDownHint;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * Abstract: the concrete subclass decides what storing a model triggers.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * With attachToRoot true the tree is added under root; with false, root only lends layout
   * parameters and may be null.
   */
  @NonNull
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so the deprecated overload does the
    // work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipBinding>inflateInternal(inflater, R.layout.wmuser_fragment_vip, root, attachToRoot, component);
  }

  @NonNull
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the root comes back detached, without parent layout
    // parameters.
    return ViewDataBinding.<WmFragmentVipBinding>inflateInternal(inflater, R.layout.wmuser_fragment_vip, null, false, component);
  }

  /**
   * For a view already inflated from wmuser_fragment_vip; the layout id selects which binding
   * class ViewDataBinding builds.
   */
  public static WmFragmentVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because R.layout.wmuser_fragment_vip maps to this binding type.
    return (WmFragmentVipBinding)bind(component, view, R.layout.wmuser_fragment_vip);
  }
}
