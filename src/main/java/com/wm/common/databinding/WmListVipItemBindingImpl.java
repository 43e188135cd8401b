/*
 * Renders one VIP product item from two inputs. An IAPProductResult supplies the title, subtitle,
 * price and a show type, and a Boolean selection flag picks the colour scheme. Each setter stores
 * its value, sets its own dirty bit (1 for info, 2 for selection) and requests a rebind.
 * executeBindings snapshots the flags and recomputes only the groups whose bits are set: text,
 * visibility and badge image under mask 0x5, colours and background under mask 0x6. The
 * constructor's full-invalidate bit 4 is in both masks, so the first pass fills every view.
 */
package com.wm.common.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.wm.common.BR;
import com.wm.common.R;
import com.velrania.pay.base.product.IAPProductResult;

public class WmListVipItemBindingImpl extends WmListVipItemBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means info changed, bit 2 isSelect changed and bit 4 full invalidate; higher bits are
     * only set on the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    
    public WmListVipItemBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Five slots, one per view; with no id table, all of them are found through binding tags.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, (ViewDataBinding.IncludedLayouts)WmListVipItemBindingImpl.sIncludes, (SparseIntArray)WmListVipItemBindingImpl.sViewsWithIds));
    }
    
    private WmListVipItemBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slot order differs from field order: array[4] is the price, array[3] the subtitle and
        // array[2] the title.
        super(dataBindingComponent, view, 0, (ConstraintLayout)array[0], (ImageView)array[1], (TextView)array[4], (TextView)array[3], (TextView)array[2]);
        // -1 keeps bindings pending until invalidateAll sets exactly 4.
        this.mDirtyFlags = -1L;
        this.clPermanent.setTag((Object)null);
        this.ivPermanent.setTag((Object)null);
        this.tvPermanentPrice.setTag((Object)null);
        this.tvSubTitle.setTag((Object)null);
        this.tvTitle.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    /**
     * Checks info first, then isSelect; any other id returns false, and a value of the wrong type
     * for a matched id throws ClassCastException.
     */
    public boolean setVariable(final int n, @Nullable final Object o) {
        if (BR.info == n) {
            this.setInfo((IAPProductResult)o);
            return true;
        }
        if (BR.isSelect != n) {
            return false;
        }
        this.setIsSelect((Boolean)o);
        return true;
    }
    
    @Override
    public void setInfo(@Nullable final IAPProductResult mInfo) {
        this.mInfo = mInfo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.info);
        super.requestRebind();
    }
    
    @Override
    public void setIsSelect(@Nullable final Boolean mIsSelect) {
        this.mIsSelect = mIsSelect;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.isSelect);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final IAPProductResult mInfo = this.mInfo;
        final Boolean mIsSelect = this.mIsSelect;
        // Nonzero when info changed or everything was invalidated; for example, flags of 2 (only
        // the selection changed) give 0 and skip the info block.
        final long n = mDirtyFlags & 0x5L;
        String formattedPrice = null;
        String title = null;
        String subTitle = null;
        int visibility = 0;
        int visibility2 = 0;
        Drawable imageDrawable = null;
        if (n != 0x0L) {
            String showType = null;
            // With a null product all four values stay null, so the subtitle and badge are hidden
            // and the badge image falls back to img_permanent.
            if (mInfo != null) {
                formattedPrice = mInfo.getFormattedPrice();
                title = mInfo.getTitle();
                subTitle = mInfo.getSubTitle();
                showType = mInfo.getShowType();
            }
            // b means no subtitle; b2 means the show type is exactly recommended, and since equals
            // is called on the literal, a null type gives false; b3 means no show type.
            final boolean b = subTitle == null;
            final boolean b2 = "recommended".equals(showType);
            final boolean b3 = showType == null;
            if (n != 0x0L) {
                if (b) {
                    mDirtyFlags |= 0x10L;
                }
                else {
                    mDirtyFlags |= 0x8L;
                }
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                if (b2) {
                    mDirtyFlags |= 0x400L;
                }
                else {
                    mDirtyFlags |= 0x200L;
                }
            }
            if ((mDirtyFlags & 0x5L) != 0x0L) {
                if (b3) {
                    mDirtyFlags |= 0x40L;
                }
                else {
                    mDirtyFlags |= 0x20L;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so a missing subtitle takes the TextView out
            // of the layout instead of leaving a blank line.
            visibility = (b ? 8 : 0);
            // Only recommended picks img_recommended; any other type and null both pick
            // img_permanent, though a null type also hides the badge.
            if (b2) {
                imageDrawable = AppCompatResources.getDrawable(this.ivPermanent.getContext(), R.drawable.img_recommended);
            }
            else {
                imageDrawable = AppCompatResources.getDrawable(this.ivPermanent.getContext(), R.drawable.img_permanent);
            }
            // The badge shows for any non-null show type; for example, showType recommended gives
            // VISIBLE with img_recommended.
            visibility2 = (b3 ? 8 : 0);
        }
        Drawable background = null;
        int colorFromResource = 0;
        int colorFromResource2 = 0;
        int colorFromResource3 = 0;
        // Nonzero when isSelect changed or everything was invalidated.
        final long n2 = mDirtyFlags & 0x6L;
        if (n2 != 0x0L) {
            // safeUnbox turns null into false, so an unset selection draws the unselected style.
            final boolean safeUnbox = ViewDataBinding.safeUnbox(mIsSelect);
            if (n2 != 0x0L) {
                if (safeUnbox) {
                    mDirtyFlags |= 0x15100L;
                }
                else {
                    mDirtyFlags |= 0xA880L;
                }
            }
            // Selected items colour price, subtitle and title with color_ffe0bc; unselected ones
            // use color_e6ffffff for all three.
            if (safeUnbox) {
                colorFromResource = this.getColorFromResource(this.tvPermanentPrice, R.color.color_ffe0bc);
            }
            else {
                colorFromResource = this.getColorFromResource(this.tvPermanentPrice, R.color.color_e6ffffff);
            }
            colorFromResource2 = this.getColorFromResource(this.tvSubTitle, safeUnbox ? R.color.color_ffe0bc : R.color.color_e6ffffff);
            if (safeUnbox) {
                colorFromResource3 = this.getColorFromResource(this.tvTitle, R.color.color_ffe0bc);
            }
            else {
                colorFromResource3 = this.getColorFromResource(this.tvTitle, R.color.color_e6ffffff);
            }
            background = AppCompatResources.getDrawable(this.clPermanent.getContext(), safeUnbox ? R.drawable.shape_252525_fbd6aa_r12_w2 : R.drawable.shape_141414_2c2f36_r12_w2);
        }
        // Writes are split by mask, so a selection change alone never touches text and an info
        // change alone never touches colours.
        if ((0x6L & mDirtyFlags) != 0x0L) {
            ViewBindingAdapter.setBackground(this.clPermanent, background);
            this.tvPermanentPrice.setTextColor(colorFromResource);
            this.tvSubTitle.setTextColor(colorFromResource2);
            this.tvTitle.setTextColor(colorFromResource3);
        }
        // Texts are set even when null, so a null product clears earlier text left on a reused
        // item view.
        if ((mDirtyFlags & 0x5L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(this.ivPermanent, imageDrawable);
            this.ivPermanent.setVisibility(visibility2);
            TextViewBindingAdapter.setText(this.tvPermanentPrice, formattedPrice);
            TextViewBindingAdapter.setText(this.tvSubTitle, subTitle);
            this.tvSubTitle.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
