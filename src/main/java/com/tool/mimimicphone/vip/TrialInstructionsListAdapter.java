/*
 * Shows a fixed three-row list for a trial timeline, where each row sets an icon, a title and two
 * description lines taken from four parallel arrays at the same position. getItemCount uses the
 * image array length, so all four arrays must keep the same length and order. The texts are
 * resolved once, when the adapter is constructed, so they use the language active at that moment.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.TrialInstructionsItemBinding;
import com.velrania.pay.base.product.IAPProductResult;

public class TrialInstructionsListAdapter extends RecyclerView.Adapter<TrialInstructionsListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * The row count comes from this array, and each text array is read at the same position, so an
     * extra entry here without matching text entries makes onBindViewHolder throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] mImages = new int[]{R.drawable.ic_day_1,R.drawable.ic_day_2, R.drawable.ic_day_3};
    /**
     * These field initializers run at construction, not per bind, so a later language change shows
     * only in a newly created adapter.
     */
    public final String[] tTexts1 = new String[]{StringUtils.getString(com.wm.common.R.string.day_label_today),StringUtils.getString(com.wm.common.R.string.day_label_2),StringUtils.getString(com.wm.common.R.string.day_label_3)};
    public final String[] tTexts2 = new String[]{StringUtils.getString(com.wm.common.R.string.feature_full_access), StringUtils.getString(com.wm.common.R.string.reminder_email),StringUtils.getString(com.wm.common.R.string.trial_end)};
    public final String[] tTexts3 = new String[]{StringUtils.getString(com.wm.common.R.string.prompt_start_free_trial),StringUtils.getString(com.wm.common.R.string.notice_trial_ending),StringUtils.getString(com.wm.common.R.string.action_cancel_or_subscribe)};

    public TrialInstructionsListAdapter() {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten from the parent each time a holder is created, and used here only to get the
        // inflater.
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches item views itself.
        TrialInstructionsItemBinding binding = TrialInstructionsItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position is in the range 0..2 because getItemCount returns the image array length.
        holder.binding.ivIcon.setImageResource(mImages[position]);
        holder.binding.tvTitle.setText(tTexts1[position]);
        holder.binding.tvDescription.setText(tTexts2[position]);
        holder.binding.tvDescription2.setText(tTexts3[position]);
    }

    @Override
    public int getItemCount() {
        return mImages.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TrialInstructionsItemBinding binding;

        public MyViewHolder(TrialInstructionsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface IDataChangeListener {
        void onChange(IAPProductResult result);
    }
}
