/*
 * Shared log tag plus Bundle keys and values for tracking events: EVENT_TYPE takes one of START
 * through FAILED, and EVENT_LOCATION and EVENT_STEP are further keys.
 */
package com.velrania.lib.track.constant;

public interface TrackConstant {
    String LOG_TAG = "LZzz!TRACK";

    // 埋点事件类型
    String EVENT_TYPE = "event_type";
    String START = "start";
    String ON_CREATE = "on_create";
    String BUTTON_CLICK = "button_click";
    String END = "end";
    String SUCCESS = "success";
    String FAILED = "failed";

    // 埋点事件位置
    String EVENT_LOCATION = "event_location";

    // 埋点事件名称
    String EVENT_STEP = "event_step";
    String VIP_PAY_SUCCESS = "vip_pay_success";
    String VIP_PAY_FAIL = "vip_pay_fail";
    String VIP_PAY_CANCEL = "vip_pay_cancel";


}
