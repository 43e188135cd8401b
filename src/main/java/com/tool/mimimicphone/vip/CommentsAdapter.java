/*
 * RecyclerView adapter that shows a fixed set of eight user comments. Each row pairs a user-id
 * string from one array with the comment string at the same index of a second array. The texts are
 * string resources looked up through StringUtils when the adapter is constructed, and rows are
 * built with view binding and filled by position.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.ItemUserCommentsBinding;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {


    private Context mContext;

    /**
     * The two arrays are parallel: index i of tTexts1 is the user id and index i of tTexts2 is its
     * comment.
     */
    String[] tTexts1 = new String[]{
            StringUtils.getString(R.string.tText1_1),
            StringUtils.getString(R.string.tText1_2),
            StringUtils.getString(R.string.tText1_3),
            StringUtils.getString(R.string.tText1_4),
            StringUtils.getString(R.string.tText1_5),
            StringUtils.getString(R.string.tText1_6),
            StringUtils.getString(R.string.tText1_7),
            StringUtils.getString(R.string.tText1_8)
            };
    String[] tTexts2 = new String[]{
            StringUtils.getString(R.string.tText2_1),
            StringUtils.getString(R.string.tText2_2),
            StringUtils.getString(R.string.tText2_3),
            StringUtils.getString(R.string.tText2_4),
            StringUtils.getString(R.string.tText2_5),
            StringUtils.getString(R.string.tText2_6),
            StringUtils.getString(R.string.tText2_7),
            StringUtils.getString(R.string.tText2_8)
            };

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent each time a holder is created and is only used for the
        // inflater.
        mContext = parent.getContext();
        // 使用ViewBinding方式创建
        ItemUserCommentsBinding binding = ItemUserCommentsBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
        );
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.binding.tvUserId.setText(tTexts1[position]);
        holder.binding.tvUserComments.setText(tTexts2[position]);
    }

    @Override
    public int getItemCount() {
        // The count follows tTexts1 only. onBindViewHolder reads tTexts2 at the same position,
        // which throws ArrayIndexOutOfBoundsException if tTexts2 is ever shorter.
        return tTexts1.length;
    }

    // 使用ViewBinding的ViewHolder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The binding keeps references to the row's views, so binding a row needs no findViewById.
         */
        ItemUserCommentsBinding binding;

        public MyViewHolder(ItemUserCommentsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
