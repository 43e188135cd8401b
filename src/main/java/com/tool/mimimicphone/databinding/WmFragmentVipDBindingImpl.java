/*
 * Concrete binding for the wm_fragment_vip_d layout. A static table gives each view with an id a
 * slot in a 26-entry array, and mapBindings fills that array by walking the root view. The private
 * constructor then passes each slot to the matching superclass field. A long of dirty flags,
 * guarded by synchronized(this), records whether a rebind is pending: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reads it. setModel and
 * setVariable only store the model, and executeBindings touches no view.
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
public class WmFragmentVipDBindingImpl extends WmFragmentVipDBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are mapped, so every slot is a plain view.
        sIncludes = null;
        // The put calls fill slots 1 to 25. Slot 0 is left out of the table; it holds the root,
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
        sViewsWithIds.put(R.id.ll_trusted, 13);
        sViewsWithIds.put(R.id.rv_vip, 14);
        sViewsWithIds.put(R.id.tv_vip_des, 15);
        sViewsWithIds.put(R.id.rl_vip_buy, 16);
        sViewsWithIds.put(R.id.shimmerLayout, 17);
        sViewsWithIds.put(R.id.tv_pay_money, 18);
        sViewsWithIds.put(R.id.tv_vip_tips, 19);
        sViewsWithIds.put(R.id.tv_privacypollcy, 20);
        sViewsWithIds.put(R.id.tv_terms_of_service, 21);
        sViewsWithIds.put(R.id.tv_subscription_management, 22);
        sViewsWithIds.put(R.id.tool_bar, 23);
        sViewsWithIds.put(R.id.iv_back, 24);
        sViewsWithIds.put(R.id.tv_restore, 25);
    }
    /**
     * Starts with every bit set. The constructor's call to invalidateAll replaces it with 0x2L
     * before any read.
     */
    private long mDirtyFlags = -1L;
    /**
     * 26 is the array length: slot 0 for the root plus the 25 slots in sViewsWithIds.
     */
    public WmFragmentVipDBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass parameter order, not slot order. For example, ivBack is
     * fourth but reads bindings[24], because iv_back was put at 24, and ivCenter reads
     * bindings[1].
     */
    private WmFragmentVipDBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. This matches the empty
        // switch in onFieldChange.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.RelativeLayout) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Clears the root view's tag once mapping is done. setRootTag then associates this binding
        // with root.
        this.main.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // runs.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings through ViewDataBinding rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read happens under the same lock as the writes in invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is routed to setModel; any other id returns false. A non-null variable of
        // another type throws ClassCastException at the cast.
        if (3 == variableId) {
            setModel((com.wm.common.vip.vm.VipCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only. It changes no dirty flag and requests no rebind, so no view is
     * updated by this call.
     */
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because no fields are observed, so every change is reported as
        // not handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the lock, so hasPendingBindings returns false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
