/*
 * Declares the binding for the features list item, with one bindable String that a subclass must
 * push to the view in setInfo. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the wmuser_list_features_item layout. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.wm.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.common.R;

public abstract class WmListFeaturesItemBinding extends ViewDataBinding {
    /**
     * Last value given to setInfo; getInfo returns it, and the subclass writes it into the item's
     * text.
     */
    @Bindable
    protected String mInfo;

    protected WmListFeaturesItemBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }

    /**
     * With b true the inflated root is added to viewGroup; with false the parent only supplies
     * layout params.
     */
    @NonNull
    public static WmListFeaturesItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WmListFeaturesItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        return (WmListFeaturesItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wmuser_list_features_item, viewGroup, b, o);
    }

    @NonNull
    public static WmListFeaturesItemBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WmListFeaturesItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return (WmListFeaturesItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.wmuser_list_features_item, null, false, o);
    }

    public static WmListFeaturesItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WmListFeaturesItemBinding bind(@NonNull final View view, @Nullable final Object o) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (WmListFeaturesItemBinding)bind(o, view, R.layout.wmuser_list_features_item);
    }

    @Nullable
    public String getInfo() {
        return this.mInfo;
    }

    public abstract void setInfo(@Nullable final String p0);
}
