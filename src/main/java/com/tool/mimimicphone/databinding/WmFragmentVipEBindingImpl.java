/*
 * Concrete binding for the wm_fragment_vip_e layout. A static table assigns each view with an id a
 * slot in a 25-entry array, and mapBindings fills that array from the root view. The private
 * constructor then hands each slot to the matching superclass field. A dirty-flag long, read and
 * written under synchronized(this), tracks pending work: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings checks it. The model is only stored,
 * and executeBindings changes no view.
 */
package com.tool.mimimicphone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

@SuppressWarnings("unchecked")
public class WmFragmentVipEBindingImpl extends WmFragmentVipEBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so each slot holds a single view.
        sIncludes = null;
        // The put calls cover slots 1 to 24. Slot 0 is absent from the table and holds the root,
        // which the constructor passes as main.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_center, 1);
        sViewsWithIds.put(R.id.default_content, 2);
        sViewsWithIds.put(R.id.loading_group, 3);
        sViewsWithIds.put(R.id.loading_image_view, 4);
        sViewsWithIds.put(R.id.loading_message, 5);
        sViewsWithIds.put(R.id.error_group, 6);
        sViewsWithIds.put(R.id.network_loss, 7);
        sViewsWithIds.put(R.id.request_failed, 8);
        sViewsWithIds.put(R.id.error_message, 9);
        sViewsWithIds.put(R.id.retry_button, 10);
        sViewsWithIds.put(R.id.vip_content_group, 11);
        sViewsWithIds.put(R.id.ll_bottom_layout, 12);
        sViewsWithIds.put(R.id.tv_discount, 13);
        sViewsWithIds.put(R.id.tv_discount1, 14);
        sViewsWithIds.put(R.id.tv_price, 15);
        sViewsWithIds.put(R.id.rl_vip_buy, 16);
        sViewsWithIds.put(R.id.shimmerLayout, 17);
        sViewsWithIds.put(R.id.tv_pay_money, 18);
        sViewsWithIds.put(R.id.tv_privacypollcy, 19);
        sViewsWithIds.put(R.id.tv_terms_of_service, 20);
        sViewsWithIds.put(R.id.tv_subscription_management, 21);
        sViewsWithIds.put(R.id.tool_bar, 22);
        sViewsWithIds.put(R.id.iv_back, 23);
        sViewsWithIds.put(R.id.tv_restore, 24);
    }
    /**
     * Starts as all bits set. It is overwritten with 0x2L by the constructor's invalidateAll
     * before anything reads it.
     */
    private long mDirtyFlags = -1L;
    /**
     * 25 is the array length: slot 0 for the root plus the 24 slots in sViewsWithIds.
     */
    public WmFragmentVipEBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, not slot order. For example, tvDiscount
     * reads bindings[13] and tvRestore reads bindings[24], matching the put calls for tv_discount
     * and tv_restore.
     */
    private WmFragmentVipEBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0: nothing is observed, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.RelativeLayout) bindings[16]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (com.tool.mimimicphone.vip.GradientTextView) bindings[13]
            , (com.tool.mimimicphone.vip.GradientTextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Clears the root's tag after mapping. setRootTag then ties this binding to root.
        this.main.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read uses the same lock as the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled, as the model; every other id returns false. A non-null value of
        // another type fails the cast with ClassCastException.
        if (3 == variableId) {
            setModel((com.wm.common.vip.vm.VipCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the reference is stored. No flag is set and no rebind is requested, so the views do not
     * change here.
     */
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An empty switch: with no observed fields, the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
