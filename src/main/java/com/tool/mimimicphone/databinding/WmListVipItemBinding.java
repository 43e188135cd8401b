/*
 * Gives typed access to the views of the wm_list_vip_item layout and holds two bound values: a
 * product result and a boxed selection flag. A caller gets an instance through inflate or bind.
 * Each overload without a component argument passes DataBindingUtil's default component to the
 * overload that takes one, and that overload supplies the layout resource id. The getters return
 * whatever the abstract setters last stored, and each subclass decides how a stored value reaches
 * the views.
 */
package com.tool.mimimicphone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class WmListVipItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPermanent;

  @NonNull
  public final LinearLayout ivYearTip;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYearTip;

  /**
   * Product last given to setInfo; getInfo returns it, and it is null until a setter runs.
   */
  @Bindable
  protected IAPProductResult mInfo;

  /**
   * Boxed, so null is allowed; a subclass that unboxes it with safeUnbox treats null as false.
   */
  @Bindable
  protected Boolean mIsSelect;

  /**
   * The views arrive already located by the subclass and are stored once, so these final fields
   * keep the same views for the life of the binding.
   */
  protected WmListVipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPermanent, LinearLayout ivYearTip, TextView tvPrice, TextView tvSubTitle,
      TextView tvTitle, TextView tvYearTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPermanent = clPermanent;
    this.ivYearTip = ivYearTip;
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
   * With attachToRoot false, root only supplies layout parameters, and the inflated view is not
   * added to it.
   */
  @NonNull
  public static WmListVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemBinding>inflateInternal(inflater, R.layout.wm_list_vip_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view gets no parent layout parameters until someone adds it to
   * a container.
   */
  @NonNull
  public static WmListVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WmListVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WmListVipItemBinding>inflateInternal(inflater, R.layout.wm_list_vip_item, null, false, component);
  }

  /**
   * The view should already come from wm_list_vip_item, because this layout id is what selects the
   * binding for it.
   */
  public static WmListVipItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WmListVipItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (WmListVipItemBinding)bind(component, view, R.layout.wm_list_vip_item);
  }
}
