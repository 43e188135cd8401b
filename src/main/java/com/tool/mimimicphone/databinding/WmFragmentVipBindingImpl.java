/*
 * Concrete binding for wm_fragment_vip. It maps the layout's view ids to slots of an array that
 * mapBindings fills by walking the root view, then hands the slots to WmFragmentVipBinding's
 * constructor. The root view goes in slot 0 and the ids from the static table go in slots 1 to 28.
 * mDirtyFlags records whether a rebind is pending; it is set by invalidateAll and cleared by
 * executeBindings. The model is never read by any binding step, so setting it changes no view.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class WmFragmentVipBindingImpl extends WmFragmentVipBinding {

    /**
     * Null because the layout has no included sub-bindings to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left out because the
        // constructor takes the root from bindings[0].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_content, 1);
        sViewsWithIds.put(R.id.loading_group, 2);
        sViewsWithIds.put(R.id.loading_image_view, 3);
        sViewsWithIds.put(R.id.loading_message, 4);
        sViewsWithIds.put(R.id.error_group, 5);
        sViewsWithIds.put(R.id.network_loss, 6);
        sViewsWithIds.put(R.id.request_failed, 7);
        sViewsWithIds.put(R.id.error_message, 8);
        sViewsWithIds.put(R.id.retry_button, 9);
        sViewsWithIds.put(R.id.vip_content_group, 10);
        sViewsWithIds.put(R.id.nested_scroll_view, 11);
        sViewsWithIds.put(R.id.ll_content, 12);
        sViewsWithIds.put(R.id.iv_center, 13);
        sViewsWithIds.put(R.id.ll_title, 14);
        sViewsWithIds.put(R.id.rv_features, 15);
        sViewsWithIds.put(R.id.rv_vip, 16);
        sViewsWithIds.put(R.id.ll_bottom_layout, 17);
        sViewsWithIds.put(R.id.tv_vip_des, 18);
        sViewsWithIds.put(R.id.rl_vip_buy, 19);
        sViewsWithIds.put(R.id.shimmerLayout, 20);
        sViewsWithIds.put(R.id.tv_pay_money, 21);
        sViewsWithIds.put(R.id.tv_privacypollcy, 22);
        sViewsWithIds.put(R.id.tv_terms_of_service, 23);
        sViewsWithIds.put(R.id.tv_subscription_management, 24);
        sViewsWithIds.put(R.id.tool_bar, 25);
        sViewsWithIds.put(R.id.iv_back, 26);
        sViewsWithIds.put(R.id.tv_title, 27);
        sViewsWithIds.put(R.id.tv_restore, 28);
    }

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this before any
     * read.
     */
    private long mDirtyFlags = -1L;

    /**
     * 29 is the array size: the root in slot 0 plus the 28 ids in sViewsWithIds. A new id in the
     * table needs this count raised to match.
     */
    public WmFragmentVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the parameter order of WmFragmentVipBinding's constructor, not slot order; for
     * example ivBack, the fourth view argument, comes from slot 26.
     */
    private WmFragmentVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[8]
            , (ImageView) bindings[26]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (NestedScrollView) bindings[11]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (Button) bindings[9]
            , (RelativeLayout) bindings[19]
            , (RecyclerView) bindings[15]
            , (RecyclerView) bindings[16]
            , (ShimmerLayout) bindings[20]
            , (Toolbar) bindings[25]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[28]
            , (TextView) bindings[24]
            , (TextView) bindings[23]
            , (TextView) bindings[27]
            , (TextView) bindings[18]
            , (ConstraintLayout) bindings[10]
            );
        // Clears the marker tag on the root, which is no longer needed after mapping. setRootTag
        // then stores this binding on the root view so a later bind on that view can return it.
        this.main.setTag(null);
        setRootTag(root);
        // Makes hasPendingBindings true until the first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks a pending rebind for hasPendingBindings; requestRebind
                // then schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Same lock as invalidateAll and executeBindings, so the check never sees a half-written
        // long.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the model's, telling the caller the variable does
        // not belong to this layout.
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
        // Only stores the model. No flag is set and no rebind is requested, because no view reads
        // it.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, since the layout has no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no change ever triggers a
        // rebind.
        return false;
    }
}
