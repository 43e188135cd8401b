/*
 * Data binding for one list item layout: it keeps the two layout variables, info and isSelect,
 * finds the views by id or tag, and redraws when isSelect changes. A setter sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then copies and clears those bits under a
 * lock. When the isSelect bit or the invalidate-all bit is set, it picks one drawable for ivCircle
 * and one background for the inner container, both chosen from the same unboxed isSelect value.
 * setInfo only stores its value and sets no bit, and the rebind reads only isSelect.
 */
package com.tool.mimimicphone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tool.mimimicphone.R;

public class WmListVipItemDBindingImpl extends WmListVipItemDBinding  {

    /**
     * sViewsWithIds maps a view id to its slot in the bindings array, and each slot matches a cast
     * in the private constructor; for example, tv_price goes to slot 6, which becomes the TextView
     * at bindings[6]. Slots 0 to 2 are not listed, because those views are located through the
     * tags that the constructor clears.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_year_tip, 7);
        sViewsWithIds.put(R.id.ll_tip, 5);
        sViewsWithIds.put(R.id.tv_price, 6);
        sViewsWithIds.put(R.id.tv_sub_title, 4);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_year_tip, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public WmListVipItemDBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 9 is the size of the bindings array, which covers slots 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WmListVipItemDBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        // The tags were needed only while mapBindings located these views, so they are cleared
        // once the views are held.
        this.clPermanent.setTag(null);
        this.ivCircle.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // This sets the 0x4 bit, so the first executeBindings applies the drawables even before
        // any variable is set; isSelect is then null and is drawn as unselected.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x4 bit is the invalidate-all bit from the flag map. Assigning it replaces
                // the all-ones value the field starts with.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending change that executeBindings has not applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 1 routes to setInfo and id 2 routes to setIsSelect. Any other id changes nothing
            // and returns false, so the caller knows this binding has no such variable.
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

    @Override
    public void setInfo(@Nullable com.velrania.pay.base.product.IAPProductResult Info) {
        // Only the value is stored; no dirty bit is set, so changing info alone causes no rebind.
        this.mInfo = Info;
    }
    @Override
    public void setIsSelect(@Nullable java.lang.Boolean IsSelect) {
        this.mIsSelect = IsSelect;
        synchronized(this) {
            // 0x2 is the isSelect bit; it is ORed in so that bits already pending are kept.
            mDirtyFlags |= 0x2L;
        }
        // Property id 2 is the same id that setVariable routes to setIsSelect.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during binding sets new bits
        // for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelect = mIsSelect;
        android.graphics.drawable.Drawable drawableIvCirclePlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectIvCircleAndroidDrawableCircleSelectedDAndroidDrawableCircleNoSelectedDDrawableMboundView1PlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectMboundView1AndroidBgColorOrAndroidDrawableShapeTransparentR39AndroidDrawableShape133a3d38ffdbR39w2 = null;
        android.graphics.drawable.Drawable drawableMboundView1AndroidDrawableShapeTransparentR39 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsSelect = false;

        // The mask 0x6 covers isSelect (0x2) and invalidate-all (0x4). For example, after
        // setIsSelect(true) the flags are 0x2, 0x2 & 0x6 is not zero, and both drawables are
        // rebuilt.
        if ((dirtyFlags & 0x6L) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isSelect)
                    androidxDatabindingViewDataBindingSafeUnboxIsSelect = androidx.databinding.ViewDataBinding.safeUnbox(isSelect);
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsSelect) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isSelect) ? @android:drawable/circle_selected_d : @android:drawable/circle_no_selected_d
                drawableIvCirclePlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectIvCircleAndroidDrawableCircleSelectedDAndroidDrawableCircleNoSelectedDDrawableMboundView1PlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectMboundView1AndroidBgColorOrAndroidDrawableShapeTransparentR39AndroidDrawableShape133a3d38ffdbR39w2 = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCircle.getContext(), androidxDatabindingViewDataBindingSafeUnboxIsSelect ? R.drawable.circle_selected_d : R.drawable.circle_no_selected_d);
            // After this block, the background of mboundView1 is chosen the same way:
            // shape_133a3d_38ffdb_r39_w2 when selected and shape_transparent_r39 otherwise.
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsSelect) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isSelect) ? @android:drawable/shape_133a3d_38ffdb_r39_w2 : @android:drawable/shape_transparent_r39
                drawableMboundView1AndroidDrawableShapeTransparentR39 = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), androidxDatabindingViewDataBindingSafeUnboxIsSelect ? R.drawable.shape_133a3d_38ffdb_r39_w2 : R.drawable.shape_transparent_r39);
        }
        // Both views are set in the same pass from one isSelect value, so the circle and the
        // container background always agree.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCircle, drawableIvCirclePlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectIvCircleAndroidDrawableCircleSelectedDAndroidDrawableCircleNoSelectedDDrawableMboundView1PlusPlusAndroidxDatabindingViewDataBindingSafeUnboxIsSelectMboundView1AndroidBgColorOrAndroidDrawableShapeTransparentR39AndroidDrawableShape133a3d38ffdbR39w2);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, drawableMboundView1AndroidDrawableShapeTransparentR39);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): isSelect
        flag 2 (0x4L): null
    flag mapping end*/
}
