/*
 * Builds a bottom-anchored payment sheet that shows an amount, lets the user choose Alipay or
 * WeChat, and hands the order to the matching AccountAdapter. The full create overload inflates
 * one of two layouts depending on paydefult, works out the price to display, attaches a single
 * click listener and then applies the static visibility flags. The shorter overloads forward to it
 * with price 0 and an empty fromType. The chosen method lives in the static payWay, which is
 * shared by all instances and keeps its value between dialogs; changePayWay only mirrors it into
 * the two check icons. create must run before the visibility setters, because they use views it
 * binds.
 */
package com.wm.common.user.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.Map;

public final class PayDialog {

    /**
     * Static, so a choice made in one dialog carries over to the next. changePayWay and the
     * confirm button act only on 1 and 2.
     */
    public static int payWay = 1;   //支付方式 1 支付宝 2 微信
    /**
     * Read at the end of create, so it must be set before create to hide Alipay.
     */
    public static boolean aliPayVisible = true;
    public static boolean weixinVisible = true;

    private View payDialogView;
    public ImageView aliChoose;
    public ImageView wxChoose;

    private View aliBtn;
    private View wxBtn;
    private AlertDialog payDialog;

    /**
     * 更换支付方式
     */
    private void changePayWay() {
        if (payWay == 1) {
            aliChoose.setImageResource(R.drawable.wm_ic_pay_choose);
            wxChoose.setImageResource(R.drawable.wm_ic_pay_no_choose);
        } else if (payWay == 2) {
            aliChoose.setImageResource(R.drawable.wm_ic_pay_no_choose);
            wxChoose.setImageResource(R.drawable.wm_ic_pay_choose);

        }
    }

    /**
     *
     * @param subject 会员类型
     * @param price 金额，不大于0时按会员类型取配置价格
     * @param wechatPayAdapter 第三方支付适配器
     * @param aliPayAdapter 第三方支付适配器
     * @param callback 支付回调
     */
    public final PayDialog create(final Activity activity,
                                  final String subject,
                                  double price,
                                  final AccountAdapter wechatPayAdapter,
                                  final AccountAdapter aliPayAdapter,
                                  UserManager.Callback callback,
                                  @NonNull String orderInfoUrl,
                                  Map<String, String> orderInfoMap,
                                  @NonNull String fromType,
                                  int paydefult //0, 支付宝，1， 微信
                                  ,boolean payMature
                                  ) {

        // Only 0 and 1 select a layout: 1 inflates the WeChat layout and preselects payWay 2, and
        // 0 inflates the Alipay layout and preselects 1.
        if (paydefult == 1) {
            payWay = 2;
            payDialogView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_wxpay, null);
        } else if (paydefult == 0) {
            payWay = 1;
            payDialogView = LayoutInflater.from(activity).inflate(R.layout.wm_dialog_pay, null);
        }


        payDialog = new AlertDialog.Builder(activity).setView(payDialogView).create();

        aliChoose = payDialogView.findViewById(R.id.iv_ali_choice);
        wxChoose = payDialogView.findViewById(R.id.iv_wx_choice);
        // Paints the icons for the preselected method before any tap.
        changePayWay();
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close) {
                    payDialog.dismiss();
                } else if (v.getId() == R.id.rl_ali) {
                    payWay = 1;
                    changePayWay();
                } else if (v.getId() == R.id.rl_wx) {
                    payWay = 2;
                    changePayWay();
                } else if (v.getId() == R.id.tv_sure) {
                    // The sheet closes before the permanent-VIP check, so that user sees the toast
                    // with the sheet already gone.
                    payDialog.dismiss();
                    // 永久vip.
                    if (UserInfoManager.isPermanentVip()) {
                        ToastUtil.show(activity.getString(R.string.wm_pay_dialog_permanent_vip_tip));
                        return;
                    }
                    // The adapter receives the original price, not showPrice. When price is at
                    // most 0, the configured amount is only displayed. A null adapter means the
                    // tap just closes the sheet.
                    if (payWay == 1) {
                        if (aliPayAdapter != null) {
                            aliPayAdapter.pay(activity, subject, price, callback, orderInfoUrl, orderInfoMap,fromType,payMature);
                        }
                    } else if (payWay == 2) {
                        if (wechatPayAdapter != null) {
                            wechatPayAdapter.pay(activity, subject, price, callback, orderInfoUrl, orderInfoMap,fromType,payMature);
                        }
                    }

                }
            }
        };

        // 未传入金额时按会员类型取配置价格
        double showPrice = price;
        // When no positive price is passed, the price comes from CommonConfig, chosen by subject;
        // for example price 0 with subject "3" shows getThreeMonthsPrice(). An unlisted subject
        // keeps the passed price, so 0 is shown as 0.00.
        if (price <= 0) {
            switch (subject) {
                case "1":
                    showPrice = CommonConfig.getInstance().getOneMonthPrice();
                    break;
                case "3":
                    showPrice = CommonConfig.getInstance().getThreeMonthsPrice();
                    break;
                case "6":
                    showPrice = CommonConfig.getInstance().getSixMonthsPrice();
                    break;
                case "12":
                    showPrice = CommonConfig.getInstance().getOneYearPrice();
                    break;
                case "24":
                    showPrice = CommonConfig.getInstance().getTwoYearsPrice();
                    break;
                case "13":
                    showPrice = CommonConfig.getInstance().getPermanentPrice();
                    break;
                case "-1":
                    showPrice = CommonConfig.getInstance().getOneDayPrice();
                    break;
                case "-3":
                    showPrice = CommonConfig.getInstance().getThreeDaysPrice();
                    break;
                case "-7":
                    showPrice = CommonConfig.getInstance().getSevenDaysPrice();
                    break;
                default:
                    showPrice = price;
                    break;
            }
        }

        TextView payNum = payDialogView.findViewById(R.id.tv_pay_money);
        // Always two decimals: 30 gives "30.00", 9.9 gives "9.90", and 0.456 rounds to "0.46".
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p=decimalFormat.format(showPrice);
        payNum.setText(activity.getString(R.string.wm_pay_dialog_amount, p));
        View closeBtn = payDialogView.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(clickListener);

        TextView sureBtn = payDialogView.findViewById(R.id.tv_sure);
        // Only the label depends on the login state; the click handling is the same either way.
        sureBtn.setText(activity.getString(UserInfoManager.isLogin() ? R.string.wm_pay_dialog_pay :
                R.string.wm_pay_dialog_login_pay));
        sureBtn.setOnClickListener(clickListener);

        wxBtn = payDialogView.findViewById(R.id.rl_wx);
        aliBtn = payDialogView.findViewById(R.id.rl_ali);
        wxBtn.setOnClickListener(clickListener);
        aliBtn.setOnClickListener(clickListener);

        // Applied last, after the listeners are set. Hiding one method switches payWay to the
        // other. If both flags are false, the WeChat setter runs second, so payWay ends at 1 with
        // both rows hidden.
        setAlipayVisible(aliPayVisible);
        setWeixinVisible(weixinVisible);

        return this;
    }



    public final PayDialog create(final Activity activity,
                                  final String subject,
                                  final AccountAdapter wechatPayAdapter,
                                  final AccountAdapter aliPayAdapter,
                                  UserManager.Callback callback,
                                  @NonNull String orderInfoUrl,
                                  Map<String, String> orderInfoMap
                                  ) {
        // Price 0 makes create show the configured price. paydefult 0 selects the Alipay layout,
        // and payMature is false.
        return create(activity, subject, 0, wechatPayAdapter, aliPayAdapter, callback, orderInfoUrl,orderInfoMap,"", 0,false);
    }



    public final PayDialog create(final Activity activity,
                                  final String subject,
                                  final AccountAdapter wechatPayAdapter,
                                  final AccountAdapter aliPayAdapter,
                                  UserManager.Callback callback,
                                  @NonNull String orderInfoUrl,
                                  Map<String, String> orderInfoMap,
                                  int paydefult) {
        // Same as the shorter overload, except the caller chooses the layout and initial method
        // through paydefult.
        return create(activity, subject, 0, wechatPayAdapter, aliPayAdapter, callback, orderInfoUrl,orderInfoMap,"", paydefult,false);
    }
    /**
     *
     * @param subject 会员类型
     * @param wechatPayAdapter 第三方支付适配器
     * @param aliPayAdapter 第三方支付适配器
     * @param callback 支付回调
     */
    public final PayDialog create(final Activity activity,
                                  final String subject,
                                  final AccountAdapter wechatPayAdapter,
                                  final AccountAdapter aliPayAdapter,
                                  UserManager.Callback callback,
                                  @NonNull String orderInfoUrl,
                                  Map<String, String> orderInfoMap,
                                  boolean payMature) {
        // Same defaults as the shorter overload, but payMature is passed on to the chosen
        // adapter's pay call.
        return create(activity, subject, 0, wechatPayAdapter, aliPayAdapter, callback, orderInfoUrl,orderInfoMap,"", 0,payMature);
    }

    public final void dismiss() {
        // Null until create runs, so calling dismiss first does nothing.
        if(payDialog!=null){
            payDialog.dismiss();
        }

    }


    /**
     * Hiding Alipay forces WeChat; showing it leaves the current choice as it is.
     */
    public final PayDialog setAlipayVisible(boolean visibility) {
        if (!visibility) {
            payWay = 2;
            changePayWay();
        }

        aliBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public final PayDialog setWeixinVisible(boolean visibility) {
        // Hiding WeChat forces Alipay; showing it leaves the current choice as it is.
        if (!visibility) {
            payWay = 1;
            changePayWay();
        }
        wxBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 摆放到底部
     */
    public final void show() {
        if (payDialog != null) {
            payDialog.show();
            // The window settings are applied after show(), once the dialog content is set up. The
            // sheet then spans the full width at the bottom, and the transparent background lets
            // the layout's own shape show.
            Window dialogWindow = payDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM); //同样设置dialog的gravity。
                dialogWindow.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);//这个方法是设置宽高的。
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

        }
    }

}
