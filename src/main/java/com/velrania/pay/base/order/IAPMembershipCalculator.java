/*
 * Works out when a stacked membership ends from a list of purchase orders, taking the orders in
 * the list's own order with no sorting. Instant.MIN comes back for a null or empty list, and for
 * any order that has no order time.
 */
package com.velrania.pay.base.order;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * iap会员计算：会员开通会员时长有迭加的关系，最后一个会员计算时长=（前一个时间点+本身时长）和（本身会员开始时间+本身时长）的最大值
 */
public class IAPMembershipCalculator {

    /**
     * 计算最大时长
     */
    public static Instant calculateMaxDuration(List<IAPPurchaseOrder> orderList) {
        if (orderList == null) {
            return Instant.MIN;
        } else if (orderList.isEmpty()) {
            return Instant.MIN;
        } else {
            // Null entries are removed from the caller's own list, not from a copy.
            orderList.removeIf(it -> Objects.isNull(it));

            Instant maxDuration = Instant.MIN;

            for (IAPPurchaseOrder order : orderList) {
                Date orderTime = order.getOrderTime();
                if (orderTime == null) {
                    // A single order without a time makes the whole result Instant.MIN, even if
                    // earlier orders were already counted.
                    return Instant.MIN;
                }

                Instant orderStart = Instant.ofEpochMilli(orderTime.getTime());
                Instant orderEnd = calculateOrderEnd(order);
                // An order that starts after the running end opens a new period, from its start
                // plus trial days or plus duration. An overlapping order only pushes the end out
                // by its duration and ignores trial days. For example, an end of day 30 and an
                // order at day 10 lasting 30 days give day 60.
                if (orderStart.isAfter(maxDuration)) {
                    maxDuration = orderEnd;
                } else {
                    maxDuration = maxDuration.plus(order.getDuration(), ChronoUnit.SECONDS);
                }
            }

            return maxDuration;
        }
    }


    /**
     * 计算每个订单的会员到期时间：有免费试用按试用天数，否则按时长
     */
    private static Instant calculateOrderEnd(IAPPurchaseOrder order) {
        Instant orderStart = Instant.ofEpochMilli(order.getOrderTime().getTime());
        int freeTrialDays = order.getFreeTrialDays();
        if (freeTrialDays > 0) {
            return orderStart.plus(freeTrialDays, ChronoUnit.DAYS);
        } else {
            return orderStart.plus(order.getDuration(), ChronoUnit.SECONDS);
        }
    }
}
