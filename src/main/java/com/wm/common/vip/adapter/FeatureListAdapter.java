/*
 * Shows a list of strings in a RecyclerView, binding each string into a data-binding item row; a
 * null list shows no rows.
 */
package com.wm.common.vip.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.common.databinding.WmListFeaturesItemBinding;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.MyViewHolder> {

    /**
     * Kept by reference and never copied, so callers that change it must call a notify method
     * themselves.
     */
    private final List<String> mData;

    public FeatureListAdapter(List<String> list) {
        this.mData = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WmListFeaturesItemBinding binding = WmListFeaturesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.binding.setInfo(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called, so mData.get never
        // runs on null.
        return mData == null ? 0 : mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        WmListFeaturesItemBinding binding;

        public MyViewHolder(@NonNull WmListFeaturesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
