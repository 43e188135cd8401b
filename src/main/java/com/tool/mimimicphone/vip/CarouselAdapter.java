/*
 * Fills each banner page by inflating item_carousel once per view holder and then refilling that
 * holder with the item at the page's position whenever it is bound. The item list is stored as
 * given, not copied, so later changes to it appear only after a notify call on the adapter.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.mimimicphone.R;

import java.util.List;

/**
 * Pages of the paywall banner (a ViewPager2): each shows its item's picture, title and description.
 */
public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<CarouselItem> mItems;

    public CarouselAdapter(Context context, List<CarouselItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the page itself; passing the
        // parent still lets the layout's own size parameters apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_carousel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only positions below getItemCount are bound, so a null list, which counts as zero pages,
        // is never indexed here.
        CarouselItem item = mItems.get(position);
        holder.image.setImageResource(item.getImage());
        holder.tvTitle.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero pages instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tvTitle;
        TextView description;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The three lookups run once per holder, so binding a page does not search the view
            // tree again.
            image = itemView.findViewById(R.id.image);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            description = itemView.findViewById(R.id.description);
        }
    }
}
