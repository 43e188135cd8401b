/*
 * Styles a product row from two inputs: whether the row is selected, and whether the product's
 * duration type is PERMANENT. setInfo and setIsSelect each store their value, set a dirty bit
 * under the lock, notify listeners and request a rebind. executeBindings then takes the bits,
 * derives the two booleans and sets the inner layout's background plus four text colors in one
 * block. The constructor maps eight slots and clears the tags of every view it later styles, then
 * marks all dirty so the first pass paints the current inputs, including nulls.
 */
package com.tool.mimimicphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.mimimicphone.R;

public class WmListVipItemCBindingImpl extends WmListVipItemCBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the two year-tip views are found by id; slots 0 to 5 are found by tags, so
        // mapBindings is told there are eight slots.
        sViewsWithIds.put(R.id.iv_year_tip, 6);
        sViewsWithIds.put(R.id.tv_year_tip, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public WmListVipItemCBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WmListVipItemCBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: original price is slot 4 and price slot 5, so
        // each cast must match its slot, not its position.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // The tags served only to locate these views during mapping, so each one is cleared
        // afterwards.
        this.clPermanent.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvOriginalPrice.setTag(null);
        this.tvPrice.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Dropping pending bits is harmless, because 0x4 alone passes every 0x7 test in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a pass is still owed; executeBindings resets the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is info and id 2 is isSelect; a wrong type throws ClassCastException, and an
        // unknown id returns false.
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
        synchronized(this) {
            // Bit 0x1 is enough, since every block in executeBindings tests 0x7: a new product
            // alone recomputes the background and all four colors.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setIsSelect(@Nullable Boolean IsSelect) {
        this.mIsSelect = IsSelect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners for property id 2 are told before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked step means a setter that runs mid-pass leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each input is read once into a local, so the whole pass works from a single pair of
        // values.
        com.velrania.pay.base.product.IAPProductResult info = mInfo;
        java.lang.Boolean isSelect = mIsSelect;
        com.velrania.pay.base.enums.IAPDurationType infoIapDurationType = null;
        boolean isSelectJavaLangBooleanFalse = false;
        boolean isPermanent = false;
        boolean isTrue = false;
        android.graphics.drawable.Drawable selectedDrawable = null;
        android.graphics.drawable.Drawable backgroundDrawable = null;

        int tvTitleColor = 0;
        int tvOriginalPriceColor = 0;
        int tvPriceColor = 0;
        int tvSubTitleColor = 0;

        // A null info yields a null duration type, so isPermanent is false; a null isSelect
        // unboxes to false. Both cases fall to the non-permanent or unselected styling.
        if ((dirtyFlags & 0x7L) != 0) {


                // read info.iapDurationType
                infoIapDurationType = info != null ? info.getIapDurationType() : null;

                    // read isSelect
                    isSelectJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(isSelect);
                if((dirtyFlags & 0x7L) != 0) {
                    if(isSelectJavaLangBooleanFalse) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read (info.iapDurationType) == (PERMANENT)
                isPermanent = (infoIapDurationType) == (com.velrania.pay.base.enums.IAPDurationType.PERMANENT);
                // Only a selected row records the drawable branch, as 0x400 for permanent and
                // 0x200 otherwise.
                if((dirtyFlags & 0x10000L) != 0) {
                    if(isPermanent) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(isPermanent) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
        }
        // Bit 0x10000 is set only when isSelect is true, so unselected rows skip this lookup and
        // selectedDrawable stays null; that null is never used, because the unselected branch
        // picks its own drawable.
        if ((dirtyFlags & 0x10000L) != 0) {

                // read isPermanent ? @drawable/shape_f9d78a_ffbd22_r12_w2 : @drawable/shape_133a3d_38ffdb_r12_w2
                selectedDrawable = isPermanent ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_f9d78a_ffbd22_r12_w2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_133a3d_38ffdb_r12_w2);
        }
        // Example: a selected PERMANENT row gives color_3b2700 for title and original price and
        // color_5c4b23 for price and subtitle. A selected non-permanent row, or any unselected
        // row, gets white and white_b3.
        if((dirtyFlags & 0x7L) != 0) {
                    // a selected permanent item uses the dark text colors
                    isTrue = isPermanent && isSelectJavaLangBooleanFalse;
            if(isTrue) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x2000L;
            }
                    // read isTrue ? @color/color_5c4b23 : @color/white_b3
                    tvPriceColor = isTrue ? getColorFromResource(tvPrice, R.color.color_5c4b23) : getColorFromResource(tvPrice, R.color.white_b3);
                    // read isTrue ? @color/color_5c4b23 : @color/white_b3
                    tvSubTitleColor = isTrue ? getColorFromResource(tvSubTitle, R.color.color_5c4b23) : getColorFromResource(tvSubTitle, R.color.white_b3);
                    // read isTrue ? @color/color_3b2700 : @color/white
                    tvOriginalPriceColor = isTrue ? getColorFromResource(tvOriginalPrice, R.color.color_3b2700) : getColorFromResource(tvOriginalPrice, R.color.white);
                    // read isTrue ? @color/color_3b2700 : @color/white
                    tvTitleColor = isTrue ? getColorFromResource(tvTitle, R.color.color_3b2700) : getColorFromResource(tvTitle, R.color.white);
        }
        // Example: selected and PERMANENT gives shape_f9d78a_ffbd22_r12_w2, selected with any
        // other type or null info gives shape_133a3d_38ffdb_r12_w2, and unselected gives
        // shape_133a3d_r12 whatever the duration.
        if ((dirtyFlags & 0x7L) != 0) {

                // read isSelect ? selectedDrawable : @drawable/shape_133a3d_r12
                backgroundDrawable = isSelectJavaLangBooleanFalse ? selectedDrawable : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.shape_133a3d_r12);
        }
        // Background and the four colors share one mask, so within a pass they are always applied
        // together from the same inputs.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, backgroundDrawable);
            this.tvOriginalPrice.setTextColor(tvOriginalPriceColor);
            this.tvPrice.setTextColor(tvPriceColor);
            this.tvSubTitle.setTextColor(tvSubTitleColor);
            this.tvTitle.setTextColor(tvTitleColor);
        }
    }
    /**
     * All ones only until the constructor's invalidateAll sets it to 0x4. Only bits 0x1, 0x2 and
     * 0x4 are ever stored here; the higher bits exist only on the local copy during a pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: info
        0x2L: isSelect
        0x4L: rebind all
        0x8000L: !isSelect
        0x10000L: isSelect
    flag mapping end*/
}
