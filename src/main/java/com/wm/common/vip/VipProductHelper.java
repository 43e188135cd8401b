/*
 * Builds IAPProduct descriptions for purchasable items from product ids and a store channel,
 * filling in a localized title, SKU type, duration and fixed flags for each kind. getQuickAutoList
 * picks the builder for each id by matching keywords in the id string, so callers only pass ids.
 * The auto builders pass true as the second boolean flag and a period label, while the once
 * builders pass false and null; the permanent builder alone uses the INAPP SKU type.
 */
package com.wm.common.vip;

import android.content.Context;

import com.wm.common.R;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.product.IAPProduct;

import java.util.ArrayList;
import java.util.List;

public class VipProductHelper {

    /**
     * Keywords are tested in order permanent or lifetime, year, month, week, so an id containing
     * both "lifetime" and "year" becomes permanent; "vip_year_auto" goes to getYearAuto. Ids
     * matching none are skipped, output keeps input order, and no quarterly or once product is
     * produced here.
     */
    public List<IAPProduct> getQuickAutoList(Context context, IAPChannelType channel, String... oks) {
        List<IAPProduct> list = new ArrayList<>();
        for (String ok : oks) {
            if (ok.contains("permanent") || ok.contains("lifetime")) {
                list.add(getPermanent(context, ok, channel));
            } else if (ok.contains("year")) {
                list.add(getYearAuto(context, ok, channel));
            } else if (ok.contains("month")) {
                list.add(getMonthAuto(context, ok, channel));
            } else if (ok.contains("week")) {
                list.add(getWeekAuto(context, ok, channel));
            }
        }

        return list;
    }

    public IAPProduct getPermanent(Context context, String id, IAPChannelType channel){
        // Only builder using INAPP and the PERMANENT duration, and the only one passing the
        // "popular" string argument.
        return new IAPProduct(context.getString(R.string.yong_jiu_hui_yuan), null, null, id, IAPSkuType.INAPP, channel, IAPDurationType.PERMANENT, false, false, true, "popular", null);
    }

    public IAPProduct getYearAuto(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.mei_nian_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.ANNUAL, false, true, true, null, context.getString(R.string.str_year));
    }

    public IAPProduct getQuarterlyAuto(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.mei_ji_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.QUARTERLY, false, true, true, null, context.getString(R.string.str_year));
    }

    public IAPProduct getMonthAuto(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.mei_yue_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.MONTHLY, false, true, true, null, context.getString(R.string.str_year));
    }

    public IAPProduct getWeekAuto(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.mei_zhou_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.WEEKLY, false, true, true, null, context.getString(R.string.str_week));
    }

    /**
     * Same shape as getYearAuto but with the second boolean flag false and both trailing string
     * arguments null; it still uses the SUBS SKU type.
     */
    public IAPProduct getYearOnce(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.yi_nian_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.ANNUAL, false, false, true, null, null);
    }

    public IAPProduct getQuarterlyOnce(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.yi_ji_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.QUARTERLY, false, false, true, null, null);
    }

    public IAPProduct getMonthOnce(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.yi_yue_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.MONTHLY, false, false, true, null, null);
    }

    public IAPProduct getWeekOnce(Context context, String id, IAPChannelType channel){
        return new IAPProduct(context.getString(R.string.yi_zhou_hui_yuan), null, null, id, IAPSkuType.SUBS, channel, IAPDurationType.WEEKLY, false, false, true, null, null);
    }

    /**
     * Sets the days on the given product and returns that same instance, so it can wrap a builder
     * call, e.g. setFreeTrialDays(getWeekAuto(ctx, id, ch), 3).
     */
    public IAPProduct setFreeTrialDays(IAPProduct result, int freeTrialDays){
        result.setFreeTrialDays(freeTrialDays);
        return result;
    }

}
