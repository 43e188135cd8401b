/*
 * Connects the VIP fragment layout's views to the view fields of its base binding and holds a
 * view-model reference, but binds no expression to any view. A static table maps each view id to a
 * slot index. The public constructor has mapBindings fill a 34-slot array from the inflated root,
 * and the private constructor casts each slot into the matching base-class view field. The
 * constructor then clears the tags of the two tagged containers, tags the root and marks
 * everything dirty. The first rebind therefore runs executeBindings, which only resets the dirty
 * flag.
 */
package com.wm.common.databinding;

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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.common.BR;
import com.wm.common.R;
import com.wm.common.vip.vm.VipCenterVM;

public class WmFragmentVipBindingImpl extends WmFragmentVipBinding {
    /**
     * Stays null and is passed to mapBindings as the includes argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the array from mapBindings; slots 0 and 1 are absent here
     * because they are the tagged root and mboundView1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The ConstraintLayout in slot 1, which has no field in the base class and is kept here so its
     * tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * -1 sets every bit, so bindings count as pending until the constructor's invalidateAll
     * narrows the value to exactly 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // The second argument of each put is the slot used in the constructor's casts; for example
        // R.id.retry_button at 16 becomes the Button taken from array[16].
        sViewsWithIds = new SparseIntArray();
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.vDownHint, 2);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.iv_center, 3);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tool_bar, 4);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.iv_back, 5);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_title, 6);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_restore, 7);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.default_content, 8);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.loading_group, 9);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.loading_image_view, 10);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.loading_message, 11);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.error_group, 12);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.network_loss, 13);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.request_failed, 14);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.error_message, 15);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.retry_button, 16);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.vip_content_group, 17);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.ll_vip, 18);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.iv_user, 19);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_user_id, 20);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_vip_tips, 21);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_logout, 22);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.rv_features, 23);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.rv_vip, 24);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.subscription_info_text_view, 25);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.ll_bottom_layout, 26);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_vip_des, 27);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.shimmerLayout, 28);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.rl_vip_buy, 29);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_pay_money, 30);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_subscription_management, 31);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_privacypollcy, 32);
        WmFragmentVipBindingImpl.sViewsWithIds.put(R.id.tv_terms_of_service, 33);
    }

    public WmFragmentVipBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 34 is the slot count, covering indices 0 to 33; 33 is the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, WmFragmentVipBindingImpl.sIncludes, WmFragmentVipBindingImpl.sViewsWithIds));
    }

    private WmFragmentVipBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Arguments must follow the base constructor's parameter order, and each index must match
        // the id table, or a view lands in the wrong field or fails its cast.
        super(bindingComponent, root, 0, (ConstraintLayout)array[8], (LinearLayout)array[12], (TextView)array[15], (ImageView)array[5], (ImageView)array[3], (ImageView)array[19], (LinearLayout)array[26], (ConstraintLayout)array[18], (LinearLayout)array[9], (ImageView)array[10], (TextView)array[11], (ConstraintLayout)array[0], (ImageView)array[13], (ImageView)array[14], (Button)array[16], (RelativeLayout)array[29], (RecyclerView)array[23], (RecyclerView)array[24], (LinearLayout)array[28], (TextView)array[25], (Toolbar)array[4], (TextView)array[22], (TextView)array[30], (TextView)array[32], (TextView)array[7], (TextView)array[31], (TextView)array[33], (TextView)array[6], (TextView)array[20], (TextView)array[27], (TextView)array[21], (View)array[2], (ConstraintLayout)array[17]);
        this.main.setTag((Object)null);
        (this.mboundView1 = (ConstraintLayout)array[1]).setTag((Object)null);
        // Ties the root view to this binding, so the binding can be looked up again from the root.
        this.setRootTag(root);
        // Sets the dirty flag to 2 and schedules a rebind, so the first pass runs executeBindings.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-invalidate bit; setModel sets no bit, so only this call makes bindings
            // pending.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags.
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns true only for BR.model, after passing the value on as a VipCenterVM; any other id
     * returns false and changes nothing, and a value of another type under that id throws
     * ClassCastException.
     */
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        if (BR.model == n) {
            this.setModel((VipCenterVM)o);
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public void setModel(@Nullable final VipCenterVM mModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mModel = mModel;
    }

    @Override
    protected void executeBindings() {
        // No view depends on the model, so a binding pass only clears the pending flag under the
        // same lock the other methods use.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // The base constructor gets 0 observed fields, so no field change is ever handled.
        return false;
    }
}
