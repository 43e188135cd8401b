/*
 * Shows two VIP plans, yearly and weekly, in a RecyclerView, using the product list exactly as
 * given with no filtering. Binding labels each row as yearly or weekly from its duration type. The
 * annual row also gets a discount tip computed against whichever product is second in the list.
 * Clicking a row moves the single selected index, notifies the listener and rebinds every row, and
 * getSelectItem returns the product at that index.
 */
package com.tool.mimimicphone.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.WmListVipItemDBinding;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

public class VipListAdapter_d extends RecyclerView.Adapter<VipListAdapter_d.MyViewHolder> {
    private Context mContext;
    private List<IAPProductResult> mData;
    private IDataChangeListener listener;
    /**
     * Starts at the first row and is not reset by setData.
     */
    private int selectIndex = 0;

    public void setData(List<IAPProductResult> data) {
        // The caller's list is kept by reference, so later changes to it show up on the next bind.
        mData = data;
        notifyDataSetChanged();
    }

    public IAPProductResult getSelectItem() {
        if (mData != null && !mData.isEmpty()) {
            if (selectIndex >= 0 && selectIndex < mData.size()) {
                return mData.get(selectIndex);
            }
        }
        return null;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        WmListVipItemDBinding binding = WmListVipItemDBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
        );
        return new MyViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // 检查position是否有效
        if (position < 0 || position >= mData.size()) {
            // Needed because getItemCount reports two rows even when the list holds fewer;
            // positions past the list are left unbound.
            Log.w("VipAdapter", "Invalid position: " + position);
            return;
        }



        final IAPProductResult item = mData.get(position);

        // The annual row's tip compares its own price with the product at index 1, whichever
        // product sits there.
        if (item.getIapDurationType() == IAPDurationType.ANNUAL && mData.size() > 1) {//年，周
            holder.binding.ivYearTip.setVisibility(View.VISIBLE);
            holder.binding.tvYearTip.setText(PriceCalculator.calculatePriceDifferencePercentage(item.getFormattedPrice(), mData.get(1).getFormattedPrice()) + "%OFF");
        }

        // The listener set further down replaces this one, since a view keeps only one click
        // listener.
        holder.itemView.setOnClickListener(v -> {
            int index = mData.indexOf(item);

            if (index < 0) {
                index = 0;
            }

            Log.d("LZzz!APP", "点击了：" + item.getTitle() + " " + selectIndex);
            if (index == selectIndex) {
                return;
            }
            selectIndex = index;
            if (listener != null) {
                listener.onChange(item);
            }
            notifyDataSetChanged();

        });

        holder.binding.setIsSelect(selectIndex == position);
        holder.binding.setInfo(item);
        Log.d("LZzz!APP", "onBindViewHolder：" + item.getIapDurationType());
        // Every duration other than annual is labelled weekly.
        holder.binding.tvTitle.setText(item.getIapDurationType() == IAPDurationType.ANNUAL ? mContext.getString(R.string.yearly) : mContext.getString(R.string.weekly));
        holder.binding.tvSubTitle.setText(item.getFormattedPrice());
        // The price suffix follows the same rule: year for annual, week for anything else.
        holder.binding.tvPrice.setText(item.getFormattedPrice() + (item.getIapDurationType() == IAPDurationType.ANNUAL ? mContext.getString(com.wm.common.R.string.str_year) : mContext.getString(com.wm.common.R.string.str_week)));
        holder.itemView.setOnClickListener(v -> {
            int index = mData.indexOf(item);

            if (index < 0) {
                index = 0;
            }

            Log.d("LZzz!APP", "点击了：" + item.getTitle() + " " + selectIndex);
            if (index == selectIndex) {
                return;
            }
            selectIndex = index;
            if (listener != null) {
                listener.onChange(item);
            }
            notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        // Reports two rows whenever data is set, whatever the list size; an empty list gives two
        // rows that binding skips.
        return mData == null ? 0 : 2;
    }

    public interface IDataChangeListener {
        void onChange(IAPProductResult data);
    }

    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        WmListVipItemDBinding binding;

        public MyViewHolder(WmListVipItemDBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
