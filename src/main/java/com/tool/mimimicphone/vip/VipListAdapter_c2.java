/*
 * Shows VIP purchase plans in a RecyclerView, picking which product ids to keep from an A/B config
 * value and, in variants b and c, from a saved 30-minute countdown that gates a one-time permanent
 * product. setData filters the incoming products and may first start the shared CountDownTimer.
 * Each tick writes the remaining time into the tip label captured when the permanent row is bound.
 * When the timer finishes it releases itself and reruns setData, which then drops the permanent
 * product. Row clicks move a single selected index, notify the listener and are read back through
 * getSelectItem; release stops the timer.
 */
package com.tool.mimimicphone.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.hy.abtest.AbTestManage;
import com.lz.ad.expand.util.view.TextViewUtil;
import com.lz.ad.log.ZLog;
import com.tool.mimimicphone.R;
import com.tool.mimimicphone.databinding.WmListVipItemCBinding;
import com.tool.mimimicphone.util.AbTestKey;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.product.SkuOfferInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VipListAdapter_c2 extends RecyclerView.Adapter<VipListAdapter_c2.MyViewHolder> {
    private Context mContext;
    private List<IAPProductResult> mData;
    private IDataChangeListener listener;
    /**
     * Position of the selected row in mData; it starts at the first row and setData does not reset
     * it, so after a refilter it may point at another product or fall outside the list.
     */
    private int selectIndex = 0;
    private CountDownTimer timer;
    /**
     * Boxed so that null means no countdown has been computed yet; initCountTimer and each tick
     * write it, and binding the permanent row reads it for the initial text.
     */
    private Long remainingMillis;
    private String vipType;
    /**
     * Tip label of the most recently bound permanent row; the timer writes to this single field,
     * so only one row shows the live countdown.
     */
    private TextView textView;

    /**
     * Rebuilds mData as a new list holding only the allowed products, keeping their order from
     * data rather than from productIds; null or non-matching input yields an empty list.
     */
    public synchronized void setData(List<IAPProductResult> data) {
        ZLog.d("设置VIP数据...");

        List<String> productIds = new ArrayList<>();
        List<IAPProductResult> filteredList = new ArrayList<>();

        // vipType is read again from the A/B config on every call, so the type_a fallbacks below
        // last only until the next call decides again.
        vipType = AbTestManage.getInstance().getAbConfig(
                AbTestKey.MICRO_VIP_PERMANENT.uniqueKey, "type_a");
        ZLog.d("设置VIP数据...%s", vipType);
        // Variant a never starts the timer, so it offers no permanent product and shows no
        // countdown.
        if (isVipPeriod_a()) {//年付，按周
            productIds.add("subs_yearly");
            productIds.add("subs_weekly_sale");
        } else if (isVipPeriod_b()) {
            // Starts the countdown unless it is already running; if the saved deadline has passed,
            // timer stays null and the variant falls back to type_a.
            initCountTimer();
            // Variant b also needs the saved flag to be true before the permanent product is
            // offered.
            if (timer != null && SPUtils.getInstance().getBoolean("isVip_Permanent_b_show", false)) {
                productIds.add("inapp_permanent");
            } else {
                vipType = "type_a";
            }
            productIds.add("subs_yearly");
            productIds.add("subs_weekly_sale");
        } else if (isVipPeriod_c()) {
            // Variant c offers the permanent product whenever the countdown is still running.
            initCountTimer();
            if (timer != null) {
                productIds.add("inapp_permanent");
            } else {
                vipType = "type_a";
            }
            productIds.add("subs_yearly");
            productIds.add("subs_weekly_sale");
        }

        // 过滤数据
        if (data != null) {
            for (IAPProductResult product : data) {
                // An unknown vipType leaves productIds empty, so every product is filtered out.
                if (product != null && productIds.contains(product.getProductId())) {
                    filteredList.add(product);
                }
            }
        }

        mData = filteredList;
        notifyDataSetChanged();

    }

    private void initCountTimer() {

        if (timer != null) {
            return;
        }

        // The first call saves now plus 30 minutes as the deadline; later calls reuse the saved
        // value from SharedPreferences, so calling this again does not restart the window.
        long endtime = SPUtils.getInstance().getLong("vip_end_time_ad", System.currentTimeMillis() + 30 * 60 * 1000);
        SPUtils.getInstance().put("vip_end_time_ad", endtime);

        // 计算剩余时间
        long currentTime = System.currentTimeMillis();
        remainingMillis = endtime - currentTime;

        // No timer is created for a deadline already reached, which setData treats as the offer
        // being over.
        if (remainingMillis <= 0) {
            return;
        }

        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;

                // 计算剩余的时间
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                // 更新标签文本
                if (textView != null) {
                    textView.setText(mContext.getString(R.string.offer_ends_in, minutes, seconds));
                }
            }

            @Override
            public void onFinish() {

                if (textView != null) {
                    textView.setText(mContext.getString(R.string.offer_ends_in, 0, 0));
                }

                // Clears timer before setData runs, so the rerun calls initCountTimer again, finds
                // the past deadline and falls back to type_a, dropping the permanent product.
                release();

                // mData already holds the filtered list, so filtering it again can only remove
                // products.
                setData(mData);
            }
        }.start();
    }

    /**
     * Returns null when no data is set or selectIndex is out of range, for example after setData
     * shrank the list.
     */
    public IAPProductResult getSelectItem() {
        if (mData != null && !mData.isEmpty()) {
            if (selectIndex >= 0 && selectIndex < mData.size()) {
                return mData.get(selectIndex);
            }
        }
        return null;
    }

    /**
     * Does nothing when no timer exists, and textView is cleared only in that case; afterwards
     * setData starts a new timer only if the deadline is still ahead.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            textView = null;
            timer = null;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context captured here is used by binding and by the timer callbacks for string
        // lookups.
        mContext = parent.getContext();
        WmListVipItemCBinding binding = WmListVipItemCBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
        );
        return new MyViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Skips positions that no longer match mData after a refilter.
        if (position < 0 || position >= mData.size()) {
            ZLog.e("异常刷新VIP列表...%d", position);
            return;
        }

        final IAPProductResult item = mData.get(position);

        holder.binding.setIsSelect(selectIndex == position);
        holder.binding.setInfo(item);
        holder.binding.tvTitle.setText(item.getTitle());
        holder.binding.tvSubTitle.setText(item.getSubTitle());
        SkuOfferInfo offerInfo = item.getSkuOfferInfo();
        // When an offer exists, its price is shown here and the regular price goes into tvPrice
        // below.
        if (offerInfo == null) {
            holder.binding.tvOriginalPrice.setText(item.getFormattedPrice());
        } else {
            holder.binding.tvOriginalPrice.setText(offerInfo.getFormattedPrice());
        }
        //划线的价格 * 2
        if (item.getIapDurationType() == IAPDurationType.WEEKLY) {
            holder.binding.tvPrice.setVisibility(View.VISIBLE);
            if (offerInfo == null) {
                holder.binding.tvPrice.setText(item.getFormattedPrice() + mContext.getString(com.wm.common.R.string.str_week));
            } else {
                TextViewUtil.setSpannedText(holder.binding.tvPrice, item.getFormattedPrice() + mContext.getString(com.wm.common.R.string.str_week));
            }
        } else if (item.getIapDurationType() == IAPDurationType.PERMANENT) {
            holder.binding.tvPrice.setVisibility(View.VISIBLE);
            // Permanent rows show the reference price from getOriginalPrice, which is twice the
            // pay price.
            TextViewUtil.setSpannedText(holder.binding.tvPrice, getOriginalPrice(item));
        } else {
            holder.binding.tvPrice.setVisibility(View.GONE);
        }

        // Save tips for weekly rows appear only in variants a and b; weekly rows in variant c
        // reach the final else and hide the tip.
        if ((isVipPeriod_a() || isVipPeriod_b()) && item.getIapDurationType() == IAPDurationType.WEEKLY) {
            //每周折扣标签
            if (offerInfo == null) {
                holder.binding.ivYearTip.setVisibility(View.GONE);
            } else {
                holder.binding.ivYearTip.setVisibility(View.VISIBLE);
                String weekPrice = item.getFormattedPrice();
                String offerPrice = offerInfo.getFormattedPrice();
                // PriceCalculator derives the percentage from the regular and offer prices, and a
                // percent sign is appended.
                holder.binding.tvYearTip.setText(mContext.getString(R.string.tv_save, PriceCalculator.calculatePriceDifference(weekPrice, offerPrice)) + "%");
            }
        } else if (item.getIapDurationType() == IAPDurationType.PERMANENT) {
            holder.binding.ivYearTip.setVisibility(View.VISIBLE);
            // Captures this label so the running timer updates it; remainingMillis supplies the
            // text until the next tick.
            textView = holder.binding.tvYearTip;
            // remainingMillis stays null until initCountTimer has run at least once.
            if (remainingMillis != null) {
                long totalSeconds = remainingMillis / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                ZLog.d("adapter中刷新的值..." + minutes + ":" + seconds);
                holder.binding.tvYearTip.setText(mContext.getString(R.string.offer_ends_in, minutes, seconds));
            }
        } else {
            holder.binding.ivYearTip.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // Looks up the item's current index rather than trusting the bound position, which can
            // be stale; an item that is no longer present selects the first row.
            int index = mData.indexOf(item);

            if (index < 0) {
                index = 0;
            }

            Log.d("LZzz!APP", "点击了：" + item.getTitle() + " " + selectIndex);
            // Clicking the already selected row does nothing and does not call the listener.
            if (index == selectIndex) {
                return;
            }
            selectIndex = index;
            if (listener != null) {
                listener.onChange(item);
            }
            // A full refresh makes both the previous and the new selected rows rebind their
            // isSelect state.
            notifyDataSetChanged();

        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    // 划线原价：支付价格 × 2，取整
    private String getOriginalPrice(IAPProductResult product) {
        // Doubles the pay price and truncates toward zero with intValue, e.g. 9.99 becomes 19.98
        // and is shown as the currency symbol, a space and 19.
        BigDecimal multipliedPrice = new BigDecimal(product.getPayPrice()).multiply(new BigDecimal("2"));
        String price = String.valueOf(multipliedPrice.intValue());
        return product.getCurrencySymbol() + " " + price;
    }

    public boolean isVipPeriod_a() {
        // vipType is null before the first setData, so all three checks are false then; calling
        // equals on the literal keeps that null-safe.
        return "type_a".equals(vipType);
    }

    public boolean isVipPeriod_b() {
        return "type_b".equals(vipType);
    }

    public boolean isVipPeriod_c() {
        return "type_c".equals(vipType);
    }

    public interface IDataChangeListener {
        void onChange(IAPProductResult data);
    }

    public void setListener(IDataChangeListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        WmListVipItemCBinding binding;

        public MyViewHolder(WmListVipItemCBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
