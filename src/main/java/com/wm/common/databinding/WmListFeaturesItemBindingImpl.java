/*
 * Shows one String in a TextView inside a LinearLayout. setInfo stores the text, sets dirty bit 1
 * and requests a rebind. executeBindings later takes and clears the flags under the lock, then
 * copies the text into the TextView when bit 1 or the full-invalidate bit 2 is set. Construction
 * marks everything dirty, so the first pass always writes the text, even a null one.
 */
package com.wm.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.wm.common.BR;

public class WmListFeaturesItemBindingImpl extends WmListFeaturesItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    /**
     * -1 keeps bindings pending until the constructor's invalidateAll sets exactly 2.
     */
    private long mDirtyFlags = -1L;

    public WmListFeaturesItemBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two slots: the LinearLayout root at 0 and the TextView at 1; with no id table, both are
        // found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, WmListFeaturesItemBindingImpl.sIncludes, WmListFeaturesItemBindingImpl.sViewsWithIds));
    }

    private WmListFeaturesItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0);
        (this.mboundView0 = (LinearLayout)array[0]).setTag((Object)null);
        (this.mboundView1 = (TextView)array[1]).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only BR.info is accepted, and its value must be a String or null or the cast throws; other
     * ids return false.
     */
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        if (BR.info == n) {
            this.setInfo((String)o);
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public void setInfo(@Nullable final String mInfo) {
        this.mInfo = mInfo;
        synchronized (this) {
            // Bit 1 records that info changed; OR keeps any pending full invalidation.
            this.mDirtyFlags |= 0x1L;
        }
        // Listeners are told right away, but the text is only written later, in executeBindings.
        this.notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen under one lock, so a setter that runs meanwhile adds its
            // bit to the fresh flags and triggers another pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mInfo = this.mInfo;
        // 0x3 covers bit 1 (info changed) and bit 2 (full invalidate); for example, flags of 2
        // after construction write mInfo even if setInfo was never called.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView1, mInfo);
        }
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
