/*
 * Supplies the concrete binding for wm_fragment_vip_b. A static table gives each id'd view a slot,
 * mapBindings fills a 30-slot array from the root in one walk, and the private constructor casts
 * those slots into the parent's fields. Setting the model only stores it. invalidateAll sets one
 * dirty bit and requests a rebind, and executeBindings clears the bits without touching any view.
 */
package com.tool.mimimicphone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

public class WmFragmentVipBBindingImpl extends WmFragmentVipBBinding  {

    /**
     * No include tags are mapped, so no nested bindings are built.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 1 through 29. iv_center takes slot 1 here, and slot 0 stays free for
     * the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
        sViewsWithIds.put(R.id.tv_price, 13);
        sViewsWithIds.put(R.id.ll_switchCompat, 14);
        sViewsWithIds.put(R.id.sw_continuous, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.tv_time_1, 17);
        sViewsWithIds.put(R.id.tv_price_tips, 18);
        sViewsWithIds.put(R.id.tv_price_tips_1, 19);
        sViewsWithIds.put(R.id.tv_price1, 20);
        sViewsWithIds.put(R.id.rl_vip_buy, 21);
        sViewsWithIds.put(R.id.shimmerLayout, 22);
        sViewsWithIds.put(R.id.tv_pay_money, 23);
        sViewsWithIds.put(R.id.tv_privacypollcy, 24);
        sViewsWithIds.put(R.id.tv_terms_of_service, 25);
        sViewsWithIds.put(R.id.tv_subscription_management, 26);
        sViewsWithIds.put(R.id.tool_bar, 27);
        sViewsWithIds.put(R.id.iv_back, 28);
        sViewsWithIds.put(R.id.tv_restore, 29);
    }

    /**
     * 30 is the highest slot plus one for the root. A new id'd view needs a table entry, a larger
     * count and a matching cast in the constructor.
     */
    public WmFragmentVipBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must line up with the parent parameters: slot 1 (iv_center) becomes ivCenter, slot 28
     * (iv_back) ivBack, and slot 0 the root main. Swapping two slots of different types throws
     * ClassCastException; swapping two of the same type silently swaps the fields.
     */
    private WmFragmentVipBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.Button) bindings[10]
            , (android.widget.RelativeLayout) bindings[21]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[22]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            );
        // Drops the layout's marker tag from the root, then tags the root with this binding so it
        // can be found from the view.
        this.main.setTag(null);
        setRootTag(root);
        // Queues the initial binding pass.
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones flags with the single bit 0x2 and requests a rebind, which
     * later runs executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit remains, which holds from construction until the first
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 3 is accepted and handed to setModel; other ids return false and change
     * nothing. A non-null value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((com.wm.common.vip.vm.VipCenterVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without setting a dirty bit or requesting a rebind, so the views stay as
     * they are.
     */
    @Override
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        this.mModel = Model;
    }

    /**
     * No observable fields are registered, so this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears every dirty bit; there are no view assignments to run.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
