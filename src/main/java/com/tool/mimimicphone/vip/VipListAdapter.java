/*
 * Binds in-app purchase products into selectable plan rows, keeps the chosen row in selectIndex
 * and reports a new choice through IDataChangeListener. getItemCount reports two rows for any
 * non-null list, so only the first two products appear, and a missing second product is stopped by
 * the bounds check in onBindViewHolder. Each row shows either a free-trial title with a then-price
 * subtitle or the product title. Annual plans are priced per week through
 * PriceCalculator.divideBy52 and, when a second product exists, carry a percentage tip computed
 * against the product at index 1. Clicking another row moves the selection and rebinds all rows.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.WmListVipItemBinding;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.product.IAPProductResult;

import java.math.BigDecimal;
import java.util.List;

public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.MyViewHolder> {
    private List<IAPProductResult> mData;
    private Context mContext;
    /**
     * Starts at 0, so the first product is selected before any click.
     */
    private int selectIndex = 0;
    private IDataChangeListener listener;


    /**
     * Stores the caller's list reference and leaves selectIndex as it is, so an earlier choice
     * keeps its position in the new list.
     */
    public void setData(List<IAPProductResult> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list or an out-of-range index, so callers must handle null.
     */
    public IAPProductResult getSelectItem() {
        if (mData == null || mData.isEmpty()) return null;
        if (selectIndex >= 0 && selectIndex < mData.size())
            return mData.get(selectIndex);
        return null;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cached for the string lookups in onBindViewHolder, which RecyclerView calls only after a
        // holder has been created.
        mContext = parent.getContext();
        WmListVipItemBinding binding = WmListVipItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Needed because getItemCount reports 2 whatever the list size. With a single product,
        // position 1 returns here without binding the row.
        if (position < 0 || position >= mData.size()) {
            Log.w("VipAdapter", "Invalid position: " + position);
            return;
        }
        IAPProductResult info = mData.get(position);
        IAPDurationType durationType = info.getIapDurationType();
        // The tip appears only on annual rows, and only when a second product exists to compare
        // against.
        if (durationType == IAPDurationType.ANNUAL && mData.size() > 1) {
            holder.binding.ivYearTip.setVisibility(View.VISIBLE);
            IAPProductResult iapProductResult = mData.get(1);
            // The percentage PriceCalculator returns is shown with "%OFF" appended.
            BigDecimal ratio = PriceCalculator.calculatePriceDifferencePercentage(info.getFormattedPrice(), iapProductResult.getFormattedPrice());
            holder.binding.tvYearTip.setText(ratio + "%OFF");
        }
        holder.itemView.setOnClickListener(v -> {
            int index = mData.indexOf(info);
            index = index < 0 ? 0 : index;
            Log.d("LZzz!APP", "点击了：" + info.getTitle() + " " + selectIndex);
            if (index != selectIndex) {
                selectIndex = index;
                if (listener != null) {
                    listener.onChange(info);
                }
                notifyDataSetChanged();
            }
        });
        // Drives the selected styling in the layout. It is true only for the row whose position
        // equals selectIndex.
        holder.binding.setIsSelect(selectIndex == position);
        holder.binding.setInfo(info);
        Log.d("LZzz!APP", "onBindViewHolder：" + info.getIapDurationType());
        // Trial rows use the day count in the title and always show the subtitle.
        if (info.getFreeTrialDays() > 0) {
            holder.binding.tvTitle.setText(mContext.getString(R.string.free_trial_days, info.getFreeTrialDays()));
            holder.binding.tvSubTitle.setVisibility(View.VISIBLE);
            // Annual plans show divideBy52 of their price, a weekly figure. Weekly plans show
            // their own price. Both get the weekly suffix.
            holder.binding.tvPrice.setText((info.getIapDurationType() == IAPDurationType.ANNUAL ?
                    PriceCalculator.divideBy52(info.getFormattedPrice(), new BigDecimal(info.getPayPrice())) : info.getFormattedPrice()) + mContext.getString(com.wm.common.R.string.str_week));
            // The subtitle template is the yearly one for annual plans and the weekly one
            // otherwise, filled with the full formatted price.
            holder.binding.tvSubTitle.setText(mContext.getString(info.getIapDurationType() == IAPDurationType.ANNUAL ? com.wm.common.R.string.then_price_yearly : R.string.then_price_week, info.getFormattedPrice()));
        } else {
            holder.binding.tvTitle.setText(info.getTitle());
            holder.binding.tvPrice.setText((info.getIapDurationType() == IAPDurationType.ANNUAL ?
                    PriceCalculator.divideBy52(info.getFormattedPrice(), new BigDecimal(info.getPayPrice())) : info.getFormattedPrice()) + mContext.getString(com.wm.common.R.string.str_week));
            // Only annual rows show the full yearly price plus the year suffix. Other rows hide
            // the subtitle explicitly, since a reused holder may have shown it.
            if (info.getIapDurationType() == IAPDurationType.ANNUAL) {
                holder.binding.tvSubTitle.setVisibility(View.VISIBLE);
                holder.binding.tvSubTitle.setText(info.getFormattedPrice() + mContext.getString(com.wm.common.R.string.str_year));
            } else {
                holder.binding.tvSubTitle.setVisibility(View.GONE);
            }
        }

        // Finds the product with indexOf rather than using position, so the index matches the list
        // at click time. A product that is not found (-1) maps to 0, and a duplicate resolves to
        // its first occurrence. Clicking the already selected row does nothing. Otherwise the
        // listener gets the new product and notifyDataSetChanged rebinds every row so the
        // selection highlight moves.
        holder.itemView.setOnClickListener(v -> {
            int index = mData.indexOf(info);
            index = index < 0 ? 0 : index;
            Log.d("LZzz!APP", "点击了：" + info.getTitle() + " " + selectIndex);
            if (index != selectIndex) {
                selectIndex = index;
                if (listener != null) {
                    listener.onChange(info);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whenever a list is set.
        return mData == null ? 0 : 2;
    }


    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        WmListVipItemBinding binding;

        public MyViewHolder(@NonNull WmListVipItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    /**
     * Receives the newly selected product each time the selection changes.
     */
    public interface IDataChangeListener {
        void onChange(IAPProductResult info);
    }
}
