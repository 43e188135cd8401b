/*
 * Turns the isSelect value into a background on the inner ConstraintLayout mboundView1, choosing
 * between two drawables. setIsSelect stores the flag, sets bit 0x2 in mDirtyFlags under the
 * object's lock and requests a rebind. executeBindings then copies and clears those bits in one
 * locked step and sets only what they cover. The constructor maps seven view slots from the
 * inflated tree, then marks everything dirty so the first pass paints the current state. setInfo
 * only stores its value, and no view here reads it.
 */
package com.tool.mimimicphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.mimimicphone.R;

public class WmListVipItemBindingImpl extends WmListVipItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indexes in the array that mapBindings fills; slots 0 and 1, the root and
     * the inner layout, are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_sub_title, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.iv_year_tip, 5);
        sViewsWithIds.put(R.id.tv_year_tip, 6);
    }
    /**
     * The inner layout has no id and no public field; only executeBindings touches it, to set its
     * background.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public WmListVipItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the slot count, indexes 0 to 6, matching the largest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WmListVipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // Once mapBindings has located a view by its tag, the tag is no longer needed, so it is
        // cleared.
        this.clPermanent.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Ties the root view to this instance so a later lookup of the binding for that view finds
        // it without mapping again.
        setRootTag(root);
        // Ensures the first pass sets the background even if setIsSelect is never called; with a
        // null flag that is the unselected drawable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x4 alone passes the 0x6 test in executeBindings, so
                // pending bits need not be kept.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings resets the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is info and id 2 is isSelect; a value of the wrong type throws ClassCastException,
        // and any other id returns false without changes.
        if (1 == variableId) {
            setInfo((com.velrania.pay.base.product.IAPProductResult) variable);
        }
        else if (2 == variableId) {
            setIsSelect((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable com.velrania.pay.base.product.IAPProductResult Info) {
        this.mInfo = Info;
    }
    public void setIsSelect(@Nullable Boolean IsSelect) {
        this.mIsSelect = IsSelect;
        synchronized(this) {
            // OR keeps bits from earlier calls that have not yet been bound.
            mDirtyFlags |= 0x2L;
        }
        // Listeners for property id 2 hear of the change before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setter that runs during this pass raises a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelect = mIsSelect;
        android.graphics.drawable.Drawable androidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12AndroidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12 = null;

        // Mask 0x6 is isSelect (0x2) plus rebind-all (0x4). For example, true gives
        // shape_0e9aff_38ffdb_r12_w2, while false or null, which unboxes to false, gives
        // shape_141414_r12.
        if ((dirtyFlags & 0x6L) != 0) {



                    // read isSelect
                    boolean isSelectJavaLangBooleanFalse = false;
                    // read isSelect == true
                    isSelectJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isSelect);
                // Sets 0x10 or 0x8 on the local copy only, to record the branch taken; mDirtyFlags
                // is not changed.
                if((dirtyFlags & 0x6L) != 0) {
                    if(isSelectJavaLangBooleanFalse) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read isSelect == false ? @drawable/shape_141414_r12 : @drawable/shape_0e9aff_38ffdb_r12_w2
                    androidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12AndroidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12 = isSelectJavaLangBooleanFalse ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_0e9aff_38ffdb_r12_w2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_141414_r12);
        }
        // This uses the same mask as the block that computes the drawable, so the background is
        // only set in a pass that computed it, never with the null default.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12AndroidXAppCompatResourcesGetDrawableMboundView1AndroidContextDrawableShapeRoundRectCornerSize0On90F38ffdbR12W2MboundView1AndroidContextDrawableShapeR141414R12);
        }
    }
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces this with
     * 0x4 before any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: info
        0x2L: isSelect
        0x4L: rebind all
        0x8L: !isSelect
        0x10L: isSelect
    flag mapping end*/
}
