/*
 * Binds in-app purchase products into selectable plan rows built from the item C layout, keeping
 * the chosen row in selectIndex and reporting changes through IDataChangeListener. getItemCount
 * reports two rows for any non-null list, so only the first two products appear, and a missing
 * second product is stopped by the bounds check in onBindViewHolder. Each row shows the full
 * price, a weekly price (annual plans through PriceCalculator.divideBy52), and a year or week
 * title with a trial suffix when the product has trial days. Annual rows also carry a percentage
 * tip computed against the product at index 1. Clicking another row moves the selection and
 * rebinds all rows.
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
import com.tool.mimimicphone.databinding.WmListVipItemCBinding;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.product.IAPProductResult;

import java.math.BigDecimal;
import java.util.List;

public class VipListAdapter_c extends RecyclerView.Adapter<VipListAdapter_c.MyViewHolder> {
    private List<IAPProductResult> mData;
    private Context mContext;
    /**
     * Starts at 0, so the first product is selected until a click changes it.
     */
    private int selectIndex = 0;
    private IDataChangeListener listener;


    /**
     * Stores the caller's list reference without resetting selectIndex.
     */
    public void setData(List<IAPProductResult> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list is null or empty or the index is out of range.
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
        // Cached for the resource lookups in onBindViewHolder.
        mContext = parent.getContext();
        WmListVipItemCBinding binding = WmListVipItemCBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Required because getItemCount always reports 2 for a non-null list. A shorter list makes
        // position 1 return here unbound.
        if (position < 0 || position >= mData.size()) {
            Log.w("VipAdapter", "Invalid position: " + position);
            return;
        }
        IAPProductResult info = mData.get(position);
        IAPDurationType durationType = info.getIapDurationType();
        // The tip is shown only for an annual product when a second product exists at index 1.
        if (durationType == IAPDurationType.ANNUAL && mData.size() > 1) {
            holder.binding.ivYearTip.setVisibility(View.VISIBLE);
            IAPProductResult iapProductResult = mData.get(1);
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
        // True only for the row whose position equals selectIndex, which the layout uses for
        // selected styling.
        holder.binding.setIsSelect(selectIndex == position);
        holder.binding.setInfo(info);
        // Every row shows the product's full formatted price in its own view, separate from the
        // weekly figure below.
        holder.binding.tvOriginalPrice.setText(info.getFormattedPrice());
        Log.d("LZzz!APP", "onBindViewHolder：" + info.getIapDurationType());
        if (info.getFreeTrialDays() > 0) {
            // Trial rows use the year or week title with the free-trial text appended. The day
            // count itself is not shown.
            holder.binding.tvTitle.setText((info.getIapDurationType() == IAPDurationType.ANNUAL ? mContext.getString(R.string.year_of_1) : mContext.getString(R.string.week_of_1)) + mContext.getString(R.string.k_free_trial));
            holder.binding.tvSubTitle.setText(mContext.getString(R.string.day_free_trial));
            // Annual plans show a weekly figure from divideBy52. Weekly plans show their own
            // price. Both get the weekly suffix.
            holder.binding.tvPrice.setText((info.getIapDurationType() == IAPDurationType.ANNUAL ?
                    PriceCalculator.divideBy52(info.getFormattedPrice(), new BigDecimal(info.getPayPrice())) : info.getFormattedPrice()) + mContext.getString(com.wm.common.R.string.str_week));
        } else {
            holder.binding.tvTitle.setText(info.getIapDurationType() == IAPDurationType.ANNUAL ? mContext.getString(R.string.year_of_1) : mContext.getString(R.string.week_of_1));
            holder.binding.tvPrice.setText((info.getIapDurationType() == IAPDurationType.ANNUAL ?
                    PriceCalculator.divideBy52(info.getFormattedPrice(), new BigDecimal(info.getPayPrice())) : info.getFormattedPrice()) + mContext.getString(com.wm.common.R.string.str_week));
            // Without a trial, the subtitle names the usage period (year or week) instead of the
            // trial text.
            holder.binding.tvSubTitle.setText(info.getIapDurationType() == IAPDurationType.ANNUAL ? mContext.getString(R.string.year_of_user) : mContext.getString(R.string.week_of_use));
        }

        // Looks up the product with indexOf so the index reflects the list at click time, with -1
        // mapped to 0 and a duplicate resolved to its first occurrence. A click on the selected
        // row does nothing. A new choice notifies the listener and rebinds every row so isSelect
        // updates.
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
        // Reports two rows for any non-null list, whatever its size.
        return mData == null ? 0 : 2;
    }


    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        WmListVipItemCBinding binding;

        public MyViewHolder(@NonNull WmListVipItemCBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }

    /**
     * Called with the product chosen whenever the selected row changes.
     */
    public interface IDataChangeListener {
        void onChange(IAPProductResult info);
    }
}
