/*
 * RecyclerView adapter that shows one text line per string in a list given by the caller, using
 * view binding for each row. The list reference is kept as given, so later changes to it appear
 * only after the caller notifies the adapter.
 */
package com.tool.mimimicphone.vip;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.databinding.WmListFeaturesItemBinding;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.MyViewHolder> {

    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder is never reached.
     */
    private final List<String> mData;

    public FeatureListAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1. 使用 ViewBinding 创建列表项布局
        WmListFeaturesItemBinding binding = WmListFeaturesItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), // Context
                parent, // Parent ViewGroup
                false // Attach to root? false for RecyclerView
        );

        // 2. 将创建好的 binding 传递给 ViewHolder
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // position stays within 0 to size minus 1, as reported by getItemCount.
        holder.binding.tvInfo.setText(mData.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    // --- ViewHolder ---
    // 3. 定义 ViewHolder，持有 binding 实例
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        // ViewBinding 实例，代表列表项的布局
        WmListFeaturesItemBinding binding;

        public MyViewHolder(WmListFeaturesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
