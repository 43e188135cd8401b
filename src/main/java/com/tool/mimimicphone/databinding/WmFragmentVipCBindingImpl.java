/*
 * Concrete binding for wm_fragment_vip_c, built the same way as WmFragmentVipBindingImpl but with
 * 25 slots. The root goes in slot 0 and the 24 table ids go in slots 1 to 24, all passed to
 * WmFragmentVipCBinding's constructor. mDirtyFlags is set by invalidateAll and cleared by
 * executeBindings. The stored model is never read, so setting it changes no view.
 */
package com.tool.mimimicphone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class WmFragmentVipCBindingImpl extends WmFragmentVipCBinding {

    /**
     * Null because the layout has no included sub-bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot order differs from WmFragmentVipBindingImpl; here iv_center is slot 1 and
        // default_content is slot 2.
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
        sViewsWithIds.put(R.id.tv_privacypollcy, 19);
        sViewsWithIds.put(R.id.tv_terms_of_service, 20);
        sViewsWithIds.put(R.id.tv_subscription_management, 21);
        sViewsWithIds.put(R.id.tool_bar, 22);
        sViewsWithIds.put(R.id.iv_back, 23);
        sViewsWithIds.put(R.id.tv_restore, 24);
    }

    /**
     * All bits set at first; the constructor's invalidateAll overwrites this value.
     */
    private long mDirtyFlags = -1L;

    /**
     * 25 is the root plus the 24 ids in sViewsWithIds and must grow with the table.
     */
    public WmFragmentVipCBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the parameter order of WmFragmentVipCBinding's constructor; for example
     * ivCenter, the fifth view argument, is slot 1.
     */
    private WmFragmentVipCBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[9]
            , (ImageView) bindings[23]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (Button) bindings[10]
            , (RelativeLayout) bindings[16]
            , (RecyclerView) bindings[14]
            , (ShimmerLayout) bindings[17]
            , (Toolbar) bindings[22]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[24]
            , (TextView) bindings[21]
            , (TextView) bindings[20]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[11]
            );
        // Drops the root's marker tag after mapping. setRootTag stores this binding on the root so
        // a later bind on it returns this instance.
        this.main.setTag(null);
        setRootTag(root);
        // Leaves a pending rebind so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Non-zero marks pending work; requestRebind schedules executeBindings to clear
                // it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the lock with invalidateAll and executeBindings, so the long is read whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the model id is accepted; any other id returns false.
        boolean variableSet = true;
        // 3 is the generated id of the "model" variable
        if (3 == variableId) {
            setModel((com.wm.common.vip.vm.VipCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        // Stores the model without flagging or requesting a rebind, since nothing in the layout
        // reads it.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is all this pass does, because the layout has no expressions.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }
}
