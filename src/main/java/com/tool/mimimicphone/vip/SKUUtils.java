/*
 * Lazily created singleton that builds the list of purchasable products: one one-time lifetime
 * product, one yearly subscription and three weekly subscriptions. Each product carries display
 * strings, a product id, a purchase type, a payment channel and a duration. Every getSkuList call
 * returns a new list, built in a fixed order from string resources in the given context. isShowPay
 * is a constant switch for the payment entry.
 */
package com.tool.mimimicphone.vip;

import android.content.Context;

import com.wm.common.R;
import com.wm.common.vip.VipProductHelper;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.product.IAPProduct;

import java.util.ArrayList;
import java.util.List;

public class SKUUtils {

    private static SKUUtils instance;
    private SKUUtils(){
        
    }
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static SKUUtils getInstance(){
        if (instance == null){
            instance = new SKUUtils();
        }
        return instance;
    }

    public List<IAPProduct>getSkuList(Context context){

        // The order of the adds is the order of the returned list: lifetime, weekly sale, annual,
        // weekly original, weekly.
        List<IAPProduct> skuList = new ArrayList<>();

        new VipProductHelper();

        String productId_permanent = "inapp_permanent";
        String productId_Weekly = "subs_weekly";
        String productId_Annual = "subs_yearly";
        String productId_Weekly_sale = "subs_weekly_sale";
        String productId_Weekly_ori = "subs_weekly_ori";

        // Plain R refers to the common module's resources through the import, so the app's own
        // strings are written with the full com.tool.mimimicphone.R name.
        skuList.add(new IAPProduct(
                context.getString(R.string.permanent),
                context.getString(com.tool.mimimicphone.R.string.lifetime_of_user),
                context.getString(R.string.lifetime_membership),
                productId_permanent,
                IAPSkuType.INAPP,
                IAPChannelType.GOOGLE_PAY,
                IAPDurationType.PERMANENT,
                false,
                false,
                true,
                null,
                null
        ));
        skuList.add(new IAPProduct(
                context.getString(com.tool.mimimicphone.R.string.week_of_1),
                context.getString(com.tool.mimimicphone.R.string.week_of_use),
                null,
                productId_Weekly_sale,
                IAPSkuType.SUBS,
                IAPChannelType.GOOGLE_PAY,
                IAPDurationType.WEEKLY,
                false,
                true,
                true,
                null,
                null
        ));

        skuList.add(new IAPProduct(
                context.getString(com.tool.mimimicphone.R.string.year_of_1),
                context.getString(com.tool.mimimicphone.R.string.year_of_user),
                null,
                productId_Annual,
                IAPSkuType.SUBS,
                IAPChannelType.GOOGLE_PAY,
                IAPDurationType.ANNUAL,
                false,
                true,
                true,
                null,
                null
        ));

        skuList.add( new IAPProduct(
                context.getString(com.tool.mimimicphone.R.string.week_of_1),
                context.getString(com.tool.mimimicphone.R.string.week_of_use),
                null,
                productId_Weekly_ori,
                IAPSkuType.SUBS,
                IAPChannelType.GOOGLE_PAY,
                IAPDurationType.WEEKLY,
                false,
                true,
                true,
                null,
                null
        ));

        // The three weekly entries share title and description strings and differ in product id;
        // this last one also sets the third boolean flag to false.
        skuList.add(   new IAPProduct(
                context.getString(com.tool.mimimicphone.R.string.week_of_1),
                context.getString(com.tool.mimimicphone.R.string.week_of_use),
                null,
                productId_Weekly,
                IAPSkuType.SUBS,
                IAPChannelType.GOOGLE_PAY,
                IAPDurationType.WEEKLY,
                false,
                true,
                false,
                null,
                null
        ));


        return skuList;
    }

    /**
     * 是否显示支付入口
     */
   public static boolean isShowPay(){
       // Constant true, so callers never get false.
       return true;
   }
}
