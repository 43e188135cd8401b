/*
 * Fills WmActivityVipBinding from a view tree: a static table maps view ids to slots, mapBindings
 * collects 31 slot objects, and the private constructor casts each slot to its field's type. No
 * binding expression reads the model, so setModel only stores it and executeBindings only clears
 * the dirty flags that invalidateAll sets.
 */
package com.wm.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wm.common.BR;
import com.wm.common.R;

public class WmActivityVipBindingImpl extends WmActivityVipBinding {

    /**
     * The layout has no include tags, so mapBindings gets no included-layout table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1 are absent because
        // they hold the root and mboundView1, found without an id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vDownHint, 2);
        sViewsWithIds.put(R.id.iv_center, 3);
        sViewsWithIds.put(R.id.tool_bar, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_restore, 7);
        sViewsWithIds.put(R.id.default_content, 8);
        sViewsWithIds.put(R.id.loading_group, 9);
        sViewsWithIds.put(R.id.loading_image_view, 10);
        sViewsWithIds.put(R.id.loading_message, 11);
        sViewsWithIds.put(R.id.error_group, 12);
        sViewsWithIds.put(R.id.network_loss, 13);
        sViewsWithIds.put(R.id.request_failed, 14);
        sViewsWithIds.put(R.id.error_message, 15);
        sViewsWithIds.put(R.id.retry_button, 16);
        sViewsWithIds.put(R.id.vip_content_group, 17);
        sViewsWithIds.put(R.id.ll_vip, 18);
        sViewsWithIds.put(R.id.tv_vip_tips, 19);
        sViewsWithIds.put(R.id.rv_features, 20);
        sViewsWithIds.put(R.id.rv_vip, 21);
        sViewsWithIds.put(R.id.subscription_info_text_view, 22);
        sViewsWithIds.put(R.id.ll_bottom_layout, 23);
        sViewsWithIds.put(R.id.tv_vip_des, 24);
        sViewsWithIds.put(R.id.shimmerLayout, 25);
        sViewsWithIds.put(R.id.rl_vip_buy, 26);
        sViewsWithIds.put(R.id.tv_pay_money, 27);
        sViewsWithIds.put(R.id.tv_subscription_management, 28);
        sViewsWithIds.put(R.id.tv_privacypollcy, 29);
        sViewsWithIds.put(R.id.tv_terms_of_service, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public WmActivityVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the slot count: indexes 0 through 30, the highest being tv_terms_of_service at 30;
        // adding a view needs a new slot and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private WmActivityVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, so slot indexes jump about;
        // each cast must match the view's type in the layout or a ClassCastException is thrown
        // here. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[16]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            );
        // Clears the tags mapBindings used to find main and the id-less ConstraintLayout in slot
        // 1, then setRootTag stores this binding on the root; invalidateAll runs last so the first
        // rebind comes only after every field is set.
        this.main.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 1 (0x2L), the null flag, leaving the model bit clear; requestRebind then
        // schedules executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction or invalidateAll until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted; any other id returns false and is ignored. A value that is
        // not a VipCenterVM throws ClassCastException.
        if (BR.model == variableId) {
            setModel((com.wm.common.vip.vm.VipCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        // Stores without setting a dirty bit or requesting a rebind, since no view reads the
        // model.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observed fields there is nothing to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears mDirtyFlags, which starts with every bit set and is replaced by 0x2L in
            // the constructor's invalidateAll; no view is changed, and the methods here touch the
            // flags only inside synchronized(this).
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
