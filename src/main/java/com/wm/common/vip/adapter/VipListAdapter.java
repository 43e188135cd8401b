/*
 * Shows purchase results in a RecyclerView with one selected row, starting at index 0. Binding
 * fills each row's subtitle and may replace its displayed price by writing into the result object
 * itself. A click on another row updates the selection, tells the listener and rebinds every row,
 * and getSelectItem lets the screen read the current choice at any time.
 */
package com.wm.common.vip.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.common.R;
import com.wm.common.databinding.WmListVipItemBinding;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.product.SkuOfferInfo;

import java.util.List;

public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.MyViewHolder> {

    private List<IAPProductResult> mData;
    private Context mContext;
    private IDataChangeListener listener;

    /**
     * Not reset by setData, so it can point past the end of a shorter new list.
     */
    private int selectIndex = 0;

    public void setData(List<IAPProductResult> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public IAPProductResult getSelectItem() {
        // Returns null when the list is null or empty or the index is out of range, e.g.
        // selectIndex 3 after setData with two items.
        return mData == null || mData.isEmpty() || selectIndex < 0 || selectIndex >= mData.size() ? null : mData.get(selectIndex);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder needs a Context for string resources and the
        // adapter has no constructor taking one.
        mContext = parent.getContext();
        WmListVipItemBinding binding = WmListVipItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        IAPProductResult result = mData.get(position);
        if (result == null) return;

        // A free trial takes precedence: a result with 3 trial days gets the trial subtitle and
        // the offer branch is skipped.
        if (result.getFreeTrialDays() > 0) {
            result.setSubTitle(mContext.getString(R.string.mian_fei_shi_yong_tian, result.getFreeTrialDays()));

        } else if (result.getSkuOfferInfo() != null) {
            SkuOfferInfo offerInfo = result.getSkuOfferInfo();
            result.setSubTitle("前" + offerInfo.getDuration() + "年 " + offerInfo.getFormattedPrice() + ", 之后每年 " + result.getFormattedPrice());
            // These setters change the result object held in mData, so the new subtitle and price
            // stay after this bind and are seen by later binds and by getSelectItem.
            result.setFormattedPrice(offerInfo.getFormattedPrice());

        }

        holder.binding.setIsSelect(selectIndex == position);
        holder.binding.setInfo(result);
        holder.itemView.setOnClickListener(v -> {
            // Looks the position up again at click time with indexOf, which uses equals, instead
            // of trusting the bound position; an item not found falls back to 0.
            int index = mData.indexOf(result);
            if (index < 0){
                index = 0;
            }

            Log.d("LZzz!APP", "点击了：" + result.getTitle() + " " + selectIndex);

            // Clicking the row already selected does nothing: no listener call and no refresh.
            if (index == selectIndex) {
                return;
            }
            selectIndex = index;
            if (listener != null) {
                listener.onChange(result);
            }

            // Rebinds every row so both the old and the new selected rows redraw their isSelect
            // state.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when the selection moves to a different index, before the rows are refreshed.
     */
    public interface IDataChangeListener {
        void onChange(IAPProductResult result);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        WmListVipItemBinding binding;

        public MyViewHolder(@NonNull WmListVipItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
