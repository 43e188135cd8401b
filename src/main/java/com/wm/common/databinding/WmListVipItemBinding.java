/*
 * Declares the binding for a VIP product list item, exposing its five views as public fields. It
 * holds two bindable inputs: the product result and whether the item is selected. Subclasses
 * implement setInfo and setIsSelect to store each value and schedule a rebind. Each inflate and
 * bind overload uses the wmuser_list_vip_item layout, and those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.wm.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.common.R;
import com.velrania.pay.base.product.IAPProductResult;

public abstract class WmListVipItemBinding extends ViewDataBinding
{
    /**
     * The view fields are final and set once by the constructor from the slots of the inflated
     * layout.
     */
    public final ConstraintLayout clPermanent;
    public final ImageView ivPermanent;
    public final TextView tvPermanentPrice;
    public final TextView tvSubTitle;
    public final TextView tvTitle;
    /**
     * Product shown by the item; when it is null the subclass binds null title, subtitle and price
     * text.
     */
    @Bindable
    protected IAPProductResult mInfo;
    /**
     * Boxed, so it may be null; the subclass unboxes null as false and draws the unselected style.
     */
    @Bindable
    protected Boolean mIsSelect;
    
    /**
     * n is the count of observed fields handed to ViewDataBinding; the subclass passes 0.
     */
    protected WmListVipItemBinding(final Object o, final View view, final int n, final ConstraintLayout clPermanent, final ImageView ivPermanent, final TextView tvPermanentPrice, final TextView tvSubTitle, final TextView tvTitle) {
        super(o, view, n);
        this.clPermanent = clPermanent;
        this.ivPermanent = ivPermanent;
        this.tvPermanentPrice = tvPermanentPrice;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }
    
    @NonNull
    public static WmListVipItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static WmListVipItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // With b true the inflated root is added to viewGroup; with false the parent only supplies
        // layout params.
        return (WmListVipItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wmuser_list_vip_item, viewGroup, b, o);
    }
    
    @NonNull
    public static WmListVipItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    @Deprecated
    public static WmListVipItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        return (WmListVipItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wmuser_list_vip_item, null, false, o);
    }
    
    public static WmListVipItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    public static WmListVipItemBinding bind(@NonNull final View view, @Nullable final Object o) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (WmListVipItemBinding)bind(o, view, R.layout.wmuser_list_vip_item);
    }
    
    @Nullable
    public IAPProductResult getInfo() {
        return this.mInfo;
    }
    
    @Nullable
    public Boolean getIsSelect() {
        return this.mIsSelect;
    }
    
    public abstract void setInfo(@Nullable final IAPProductResult p0);
    
    /**
     * Takes a Boolean rather than a boolean, so the bound value may be null.
     */
    public abstract void setIsSelect(@Nullable final Boolean p0);
}
