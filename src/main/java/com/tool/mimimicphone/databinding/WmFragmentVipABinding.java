/*
 * Declares the typed view holder for the wm_fragment_vip_a layout. Each view it exposes is a final
 * public field, filled once by the constructor. A VipCenterVM model slot is kept in mModel, and
 * the concrete subclass fills it through setModel. The static inflate and bind methods are the
 * entry points: the shorter forms look up the default binding component and hand off to the
 * deprecated forms, which pass the layout id to ViewDataBinding for inflation or attachment.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.tool.mimimicphone.R;
import com.wm.common.vip.vm.VipCenterVM;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Abstract, so the concrete subclass decides what setting a model does. Callers get an instance
 * only through inflate or bind, because the constructor is protected.
 */
public abstract class WmFragmentVipABinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout defaultContent;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final LinearLayout errorGroup;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llTrusted;

  @NonNull
  public final LinearLayout loadingGroup;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final TextView loadingMessage;

  /**
   * Root view of the layout. The concrete class fills it from slot 0 of the mapped bindings array,
   * while every other field comes from a numbered id slot.
   */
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
  public final RecyclerView rvUserComments;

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
  public final TextView tvUserChoice;

  @NonNull
  public final TextView tvUserReviews;

  @NonNull
  public final TextView tvVipDes;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ConstraintLayout vipContentGroup;

  /**
   * Holds the last model handed to setModel, or null until one is set; getModel reads it directly.
   */
  @Bindable
  protected VipCenterVM mModel;

  /**
   * Takes the views already found and cast by the concrete class, in this exact parameter order.
   * _localFieldCount tells the base class how many observable fields the binding tracks; the
   * concrete class passes 0.
   */
  protected WmFragmentVipABinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, DotsIndicator dotsIndicator, LinearLayout errorGroup,
      TextView errorMessage, ImageView ivBack, ImageView ivCenter, LinearLayout llBanner,
      LinearLayout llBottomLayout, LinearLayout llTitle, LinearLayout llTrusted,
      LinearLayout loadingGroup, ImageView loadingImageView, TextView loadingMessage,
      ConstraintLayout main, NestedScrollView nestedScrollView, ImageView networkLoss,
      ImageView requestFailed, Button retryButton, RelativeLayout rlVipBuy,
      RecyclerView rvUserComments, RecyclerView rvVip, ShimmerLayout shimmerLayout,
      Toolbar toolBar, TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvUserChoice,
      TextView tvUserReviews, TextView tvVipDes, ViewPager2 viewPager,
      ConstraintLayout vipContentGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultContent = defaultContent;
    this.dotsIndicator = dotsIndicator;
    this.errorGroup = errorGroup;
    this.errorMessage = errorMessage;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llBanner = llBanner;
    this.llBottomLayout = llBottomLayout;
    this.llTitle = llTitle;
    this.llTrusted = llTrusted;
    this.loadingGroup = loadingGroup;
    this.loadingImageView = loadingImageView;
    this.loadingMessage = loadingMessage;
    this.main = main;
    this.nestedScrollView = nestedScrollView;
    this.networkLoss = networkLoss;
    this.requestFailed = requestFailed;
    this.retryButton = retryButton;
    this.rlVipBuy = rlVipBuy;
    this.rvUserComments = rvUserComments;
    this.rvVip = rvVip;
    this.shimmerLayout = shimmerLayout;
    this.toolBar = toolBar;
    this.tvPayMoney = tvPayMoney;
    this.tvPrivacypollcy = tvPrivacypollcy;
    this.tvRestore = tvRestore;
    this.tvSubscriptionManagement = tvSubscriptionManagement;
    this.tvTermsOfService = tvTermsOfService;
    this.tvUserChoice = tvUserChoice;
    this.tvUserReviews = tvUserReviews;
    this.tvVipDes = tvVipDes;
    this.viewPager = viewPager;
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * Implemented by the concrete class, which decides whether a new model marks the binding dirty
   * or requests a rebind.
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
   * Uses the app-wide default component, which is null unless one was registered with
   * DataBindingUtil. With attachToRoot true the inflated tree is added to root; otherwise root
   * only supplies layout parameters.
   */
  @NonNull
  public static WmFragmentVipABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes the component explicitly. inflateInternal inflates
   * R.layout.wm_fragment_vip_a and returns the binding created for that layout, typed as this
   * class.
   */
  @NonNull
  @Deprecated
  public static WmFragmentVipABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipABinding>inflateInternal(inflater, R.layout.wm_fragment_vip_a, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static WmFragmentVipABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false for attach, so the inflated view is not added to any parent.
   */
  @NonNull
  @Deprecated
  public static WmFragmentVipABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipABinding>inflateInternal(inflater, R.layout.wm_fragment_vip_a, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from wm_fragment_vip_a instead of inflating a new
   * one, using the default component.
   */
  public static WmFragmentVipABinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipABinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class result, which is typed as ViewDataBinding, to this layout's binding
    // type.
    return (WmFragmentVipABinding)bind(component, view, R.layout.wm_fragment_vip_a);
  }
}
