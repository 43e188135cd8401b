/*
 * Concrete binding for wm_list_features_item. mapBindings walks the root into a 3-slot array: slot
 * 0 is the root LinearLayout and slots 1 and 2 come from the id table. The constructor hands those
 * slots to the icon and text fields. A dirty-flag long under synchronized(this) is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings. No view is written
 * during binding.
 */
package com.tool.mimimicphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

@SuppressWarnings("unchecked")
public class WmListFeaturesItemBindingImpl extends WmListFeaturesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // iv_icon and tv_info fill slots 1 and 2. The root is not in the table and lands in slot
        // 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_info, 2);
    }
    /**
     * The root LinearLayout is kept here because the superclass has no field for it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Replaced by 0x1L when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public WmListFeaturesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WmListFeaturesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then ties this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing, since this binding has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
