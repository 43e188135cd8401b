/*
 * Supplies the concrete binding for wm_fragment_vip_a. A static table maps each view id in the
 * layout to a slot, mapBindings walks the root once to fill a 33-slot array, and the private
 * constructor casts the slots into the parent's fields. The model is only stored, not applied to
 * views. The dirty flags start all set; invalidateAll narrows them to one bit and requests a
 * rebind, and executeBindings just clears them because no view property is bound here.
 */
package com.tool.mimimicphone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tool.mimimicphone.R;

public class WmFragmentVipABindingImpl extends WmFragmentVipABinding  {

    /**
     * No include tags are mapped, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table read by mapBindings. Slots run from 1 to 32 because slot 0 is taken by the
     * root view, which has no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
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
        sViewsWithIds.put(R.id.iv_center, 12);
        sViewsWithIds.put(R.id.ll_title, 13);
        sViewsWithIds.put(R.id.ll_banner, 14);
        sViewsWithIds.put(R.id.viewPager, 15);
        sViewsWithIds.put(R.id.dots_indicator, 16);
        sViewsWithIds.put(R.id.tv_user_choice, 17);
        sViewsWithIds.put(R.id.ll_trusted, 18);
        sViewsWithIds.put(R.id.tv_user_reviews, 19);
        sViewsWithIds.put(R.id.rv_user_comments, 20);
        sViewsWithIds.put(R.id.ll_bottom_layout, 21);
        sViewsWithIds.put(R.id.rv_vip, 22);
        sViewsWithIds.put(R.id.tv_vip_des, 23);
        sViewsWithIds.put(R.id.rl_vip_buy, 24);
        sViewsWithIds.put(R.id.shimmerLayout, 25);
        sViewsWithIds.put(R.id.tv_pay_money, 26);
        sViewsWithIds.put(R.id.tv_privacypollcy, 27);
        sViewsWithIds.put(R.id.tv_terms_of_service, 28);
        sViewsWithIds.put(R.id.tv_subscription_management, 29);
        sViewsWithIds.put(R.id.tool_bar, 30);
        sViewsWithIds.put(R.id.iv_back, 31);
        sViewsWithIds.put(R.id.tv_restore, 32);
    }

    /**
     * The array size 33 must be one more than the highest slot in sViewsWithIds. Adding an id'd
     * view to the layout means adding a table entry, raising this count and extending the cast
     * list below.
     */
    public WmFragmentVipABindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the parent constructor's parameter at the same position: for example,
     * slot 31 (iv_back) goes to ivBack and slot 12 (iv_center) to ivCenter. A mismatch throws
     * ClassCastException, or wires the wrong view to a field when the types agree.
     */
    private WmFragmentVipABindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[25]
            , (androidx.appcompat.widget.Toolbar) bindings[30]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (androidx.viewpager2.widget.ViewPager2) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        // Clears the marker tag the layout leaves on the root. setRootTag then records this
        // binding on the root view, so the binding can later be found from that view.
        this.main.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass right after construction.
        invalidateAll();
    }

    /**
     * Sets only bit 0x2, replacing the all-ones starting value, and asks the base class to run
     * executeBindings on a later pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until executeBindings resets the flags to 0, then false until
     * invalidateAll runs again.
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
     * Variable id 3 is routed to setModel with an unchecked cast, so a non-null value of another
     * type throws ClassCastException. Any other id is ignored and reported with false.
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
     * Only stores the reference: no dirty bit is set and no rebind is requested, so the views do
     * not change when the model is replaced.
     */
    @Override
    public void setModel(@Nullable com.wm.common.vip.vm.VipCenterVM Model) {
        this.mModel = Model;
    }

    /**
     * With zero local fields registered nothing is observed, so no field change ever triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs on a rebind and only clears the dirty flags, writing nothing to any view.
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
