/*
 * Gives typed access to the views of the wm_list_vip_item_c layout, including an original-price
 * text and a FrameLayout tip. It also holds a product result and a boxed selection flag for a
 * subclass to apply. Instances come from the inflate and bind overloads; the ones without a
 * component argument forward DataBindingUtil's default component to the overloads that take one.
 * The getters only report what the abstract setters last stored.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;
import com.velrania.pay.base.product.IAPProductResult;

public abstract class WmListVipItemCBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPermanent;

  /**
   * Unlike the plain item layout, this tip container is a FrameLayout, so code that casts it must
   * expect that type.
   */
  @NonNull
  public final FrameLayout ivYearTip;

  /**
   * Extra text view that this layout adds; the subclass colors it together with title, price and
   * subtitle.
   */
  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYearTip;

  /**
   * Product whose duration type the subclass reads; null until setInfo runs.
   */
  @Bindable
  protected IAPProductResult mInfo;

  /**
   * Nullable selection flag; a null value is unboxed as false by subclasses that use safeUnbox.
   */
  @Bindable
  protected Boolean mIsSelect;

  /**
   * The subclass locates each view and passes it in; the argument order must match the field
   * order, not the layout's slot order.
   */
  protected WmListVipItemCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPermanent, FrameLayout ivYearTip, TextView tvOriginalPrice,
      TextView tvPrice, TextView tvSubTitle, TextView tvTitle, TextView tvYearTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPermanent = clPermanent;
    this.ivYearTip = ivYearTip;
    this.tvOriginalPrice = tvOriginalPrice;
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
   * attachToRoot false uses root only for layout parameters and leaves the new view detached.
   */
  @NonNull
  public static WmListVipItemCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemCBinding>inflateInternal(inflater, R.layout.wm_list_vip_item_c, root, attachToRoot, component);
  }

  /**
   * Without a parent the root view has no parent layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static WmListVipItemCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemCBinding>inflateInternal(inflater, R.layout.wm_list_vip_item_c, null, false, component);
  }

  /**
   * The id wm_list_vip_item_c is passed along, so the view must have been inflated from that
   * layout.
   */
  public static WmListVipItemCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmListVipItemCBinding bind(@NonNull View view, @Nullable Object component) {
    return (WmListVipItemCBinding)bind(component, view, R.layout.wm_list_vip_item_c);
  }
}
