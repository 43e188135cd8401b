/*
 * Holds the views of the wm_fragment_vip_c layout and the VipCenterVM bound to it. Each view with
 * an id is a public final field, and the protected constructor sets these fields once from views
 * that a concrete subclass passes in. Compared with WmFragmentVipBinding, this layout adds
 * llTrusted and lacks nestedScrollView, llContent, llTitle, rvFeatures and tvTitle. The static
 * inflate and bind methods end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.wm_fragment_vip_c. setModel is abstract, and getModel reads the shared mModel field.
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
 * Abstract because setModel has no body here, so callers get an instance of a concrete subclass
 * through inflate or bind.
 */
public abstract class WmFragmentVipCBinding extends ViewDataBinding {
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
  public final ConstraintLayout vipContentGroup;

  /**
   * The model last passed to setModel, or null before any call.
   */
  @Bindable
  protected VipCenterVM mModel;

  /**
   * Each parameter is copied to the field of the same name. Arguments of the same type are easy to
   * swap unnoticed, since a swap still compiles.
   */
  protected WmFragmentVipCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout defaultContent, LinearLayout errorGroup, TextView errorMessage,
      ImageView ivBack, ImageView ivCenter, LinearLayout llBottomLayout, LinearLayout llTrusted,
      LinearLayout loadingGroup, ImageView loadingImageView, TextView loadingMessage,
      ConstraintLayout main, ImageView networkLoss, ImageView requestFailed, Button retryButton,
      RelativeLayout rlVipBuy, RecyclerView rvVip, ShimmerLayout shimmerLayout, Toolbar toolBar,
      TextView tvPayMoney, TextView tvPrivacypollcy, TextView tvRestore,
      TextView tvSubscriptionManagement, TextView tvTermsOfService, TextView tvVipDes,
      ConstraintLayout vipContentGroup) {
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
    this.vipContentGroup = vipContentGroup;
  }

  /**
   * WmFragmentVipCBindingImpl implements this by storing the value in mModel.
   */
  public abstract void setModel(@Nullable VipCenterVM model);

  /**
   * Null until a non-null model is set, and null again after setModel(null).
   */
  @Nullable
  public VipCenterVM getModel() {
    return mModel;
  }

  /**
   * Delegates with the default component. attachToRoot true adds the inflated tree to root; false
   * only uses root for layout params.
   */
  @NonNull
  public static WmFragmentVipCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates wm_fragment_vip_c, not wm_fragment_vip, so this binding's fields match the C
    // layout's ids.
    return ViewDataBinding.<WmFragmentVipCBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_c, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so the root's XML layout params stay unresolved until the caller adds
   * the view somewhere.
   */
  @NonNull
  public static WmFragmentVipCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WmFragmentVipCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmFragmentVipCBinding>inflateInternal(inflater, R.layout.wm_fragment_vip_c, null, false, component);
  }

  /**
   * The view must be the root of a wm_fragment_vip_c inflation, because the layout id is checked
   * against it.
   */
  public static WmFragmentVipCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmFragmentVipCBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned by the inherited bind to this type.
    return (WmFragmentVipCBinding)bind(component, view, R.layout.wm_fragment_vip_c);
  }
}
