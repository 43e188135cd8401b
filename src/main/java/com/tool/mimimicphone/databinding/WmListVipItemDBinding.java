/*
 * Gives typed access to the views of the wm_list_vip_item_d layout: a ConstraintLayout, an
 * ImageView, two LinearLayouts and four text views. It also keeps a product result and a boxed
 * selection flag that a concrete subclass applies to those views. Callers use inflate or bind; the
 * overloads without a component argument pass DataBindingUtil's default component on to the ones
 * that take it. getInfo and getIsSelect return the values most recently given to the abstract
 * setters.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;
import com.velrania.pay.base.product.IAPProductResult;

public abstract class WmListVipItemDBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPermanent;

  /**
   * An image view in this layout; like every field here it is final and set once by the
   * constructor.
   */
  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final LinearLayout ivYearTip;

  /**
   * Second LinearLayout in this layout, separate from the ivYearTip container.
   */
  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYearTip;

  /**
   * Product result for the row, null until setInfo stores one.
   */
  @Bindable
  protected IAPProductResult mInfo;

  /**
   * Boxed selection state; it may be null, which safeUnbox reads as false.
   */
  @Bindable
  protected Boolean mIsSelect;

  /**
   * The arguments must arrive in field order; a subclass maps its layout slots onto this order
   * before calling.
   */
  protected WmListVipItemDBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPermanent, ImageView ivCircle, LinearLayout ivYearTip,
      LinearLayout llTip, TextView tvPrice, TextView tvSubTitle, TextView tvTitle,
      TextView tvYearTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPermanent = clPermanent;
    this.ivCircle = ivCircle;
    this.ivYearTip = ivYearTip;
    this.llTip = llTip;
    this.tvPrice = tvPrice;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvYearTip = tvYearTip;
  }

  public abstract void setInfo(@Nullable IAPProductResult info);

  @Nullable
  public IAPProductResult getInfo() {
    return mInfo;
  }

  public abstract void setIsSelect(@Nullable Boolean isSelect);

  @Nullable
  public Boolean getIsSelect() {
    return mIsSelect;
  }

  /**
   * With attachToRoot false, root gives layout parameters only, and the view is returned detached.
   */
  @NonNull
  public static WmListVipItemDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemDBinding>inflateInternal(inflater, R.layout.wm_list_vip_item_d, root, attachToRoot, component);
  }

  /**
   * Inflating without a parent leaves the root view without parent layout parameters until it is
   * attached.
   */
  @NonNull
  public static WmListVipItemDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemDBinding>inflateInternal(inflater, R.layout.wm_list_vip_item_d, null, false, component);
  }

  /**
   * The layout id wm_list_vip_item_d is passed on, so the view must come from that layout.
   */
  public static WmListVipItemDBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmListVipItemDBinding bind(@NonNull View view, @Nullable Object component) {
    return (WmListVipItemDBinding)bind(component, view, R.layout.wm_list_vip_item_d);
  }
}
