/*
 * Builds and drives a phone-number login dialog on top of the third-party login dialog base. One
 * shared layout switches among three phone modes: SMS code (0), password (1) and one-key login
 * with the locally cached number (2). The mode is kept twice: the static
 * AbstractLoginDialog.loginWayType picks the layout, and phoneLoginWay picks what phoneLogin
 * sends; each switch sets both and then redraws through changePhoneLoginLayout. create must run
 * before any setter, because it inflates the views, builds both presenters and wires the
 * listeners. Clicks go through the protocol checkbox and input checks, then to LoginPresenter,
 * which answers through the ILoginView callbacks; on success the way and phone are saved, account
 * data may be moved, the caller's callback fires and the dialog closes.
 */
package com.wm.common.user.view.loginDialog.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.account.ChangeThirdAccountManager;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.privacy.PrivacyManager;
import com.wm.common.user.AccountAdapter;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.UserManager;
import com.wm.common.user.view.loginDialog.LocalPhoneInfoSP;
import com.wm.common.user.view.loginDialog.callback.TextWatcherImpl;
import com.wm.common.user.view.loginDialog.dialog.captcha.CaptchaDialog;
import com.wm.common.user.view.loginDialog.mvp.LastLoginPresenter;
import com.wm.common.user.view.loginDialog.mvp.LoginInterface;
import com.wm.common.user.view.loginDialog.mvp.LoginPresenter;
import com.wm.common.util.LogUtil;
import com.wm.common.util.SPUtil;
import com.wm.common.util.ToastUtil;

import java.util.Map;

/**
 * Builder-style setters return this, so a caller can chain create(...) with the visibility and
 * behaviour setters below.
 */
public class LoginDialog2 extends ThirdLoginDialog implements LoginInterface.ILoginView {
    private View rootAccountLoginView;
    /**
     * changePhoneLoginLayout always hides this view again, so it only stays up until the first
     * mode switch.
     */
    private View rootAccountLoginViewThirdFirst;//手机号验证码登录在三方登录前

    //验证码登录方式
    private EditText etInputPhoneNumber;
    private TextView tvSendVerificationCode;
    private View dividerPhoneNumber;
    /**
     * Label of the second input row; it names either the verification code or the password,
     * depending on the mode.
     */
    private TextView tvSecondValueInput;
    /**
     * Holds either the SMS code or the password. Its input type, length filter, hint and
     * transformation are reset on every mode switch, and its text is cleared.
     */
    private EditText etSecondValueInput;
    private View secondValueDivider;
    private LinearLayout llInputPhoneNumber;
    private LinearLayout llPhoneInput;
    private Button btnLogin;
    /**
     * Masks the middle four digits of a phone number, e.g. "13812345678" gives "138" + "****" +
     * "5678" = "138****5678". Input of 10 characters or fewer returns "", and characters past the
     * eleventh are dropped.
     */
    public static String changPhoneNumber(String phoneNumber) {
        StringBuffer changePhone = new StringBuffer();
        String changePhone4 = "";
        if(phoneNumber.length() > 10) {
            changePhone.append(phoneNumber.substring(0, 3));
            String phone = phoneNumber.substring(3, 7);
            // Replacing the whole substring with the mask always yields "****", whatever the four
            // digits were.
            changePhone4 = phone.replace(phone, "****");
            changePhone.append(changePhone4);
            changePhone.append(phoneNumber.substring(7, 11));
        } else {
            return "";
        }


        return changePhone.toString();
    }
    //一键登录方式
    private LinearLayout llOneKeyLogin;
    /**
     * Big one-key button inside rlOneKeyLogin; it has its own listener instead of the shared
     * onClickListener.
     */
    private RelativeLayout btnOneKeyLogin;
    private ImageView ivLoginByOneKey;
    private TextView tvPrePhoneNumber;
    private TextView tvLocalPhoneNumber;
    private View localPhoneNumberDivider;
    private TextView tvLoginTypeOne;
    private TextView tvLoginTypeTwo;
    private TextView tvLoginByPassword;
    private TextView tvLoginBySms;
    private LinearLayout llLoginByOther;
    private LinearLayout llPasswordVerification;
    /**
     * Panel shown in one-key mode when no local number is cached; llPasswordVerification is its
     * counterpart and the two are always toggled in opposite directions.
     */
    private RelativeLayout rlOneKeyLogin;



    private LoginPresenter loginPresenter;
    private LastLoginPresenter lastLoginPresenter;
    /**
     * Set from LastLoginPresenter.initLastLoginView in initView. While true, rootAccountLoginView
     * starts hidden and setThirdLoginFirst does not swap the views.
     */
    private boolean isShowLastLoginLayout;//是否展示上次登录布局。
    /**
     * Read later by onLastChangeLoginWay, so it can take effect even when setThirdLoginFirst could
     * not swap views at that time.
     */
    private boolean isShowThirdLoginFirst = false;
    private boolean isShowCaptcha;//发送验证码前是否需要人机验证

    /**
     * Mirrors loginWayType for the phone modes. phoneLogin sends by this value, and
     * onPhoneNumberLoginSuccess copies it back into loginWayType before saving it as the last
     * login way.
     */
    private int phoneLoginWay = 0;

    /**
     * One listener serves the close, clear, send-code, login, mode-switch and one-key views. It
     * dispatches on view id, and each branch returns, so a click runs at most one branch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(R.id.iv_clear_phone_number == id) {
                etInputPhoneNumber.setText("");
                return;
            }

            if(R.id.tv_send_verification_code == id) {
                //发送验证码
                if(TextUtils.isEmpty(etInputPhoneNumber.getText().toString())) {
                    // An empty number shows the message both as a toast and in the inline error
                    // text.
                    ToastUtil.show(mActivity.getString(R.string.wm_login_input_phone_number));
                    showErrMsg(R.string.wm_login_input_phone_number);
                    return;
                }
                // The length must be exactly 11. It is checked on the untrimmed text, while the
                // number sent below is trimmed.
                if(etInputPhoneNumber.getText().toString().length() != 11) {
                    ToastUtil.show(mActivity.getString(R.string.wm_captcha_verify_input_true_phone));
                    showErrMsg(R.string.wm_captcha_verify_input_true_phone);
                    return;
                }

                //有协议，才能用验证码登录
                if(! tvPrivateProtocolTips.isSelected()) {
                    // When the protocol box is unchecked, agreeing in the pop re-runs this same
                    // click with the same view, so every check above runs again before the code is
                    // sent. Cancelling does nothing.
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onSure() {
                            onClick(tvSendVerificationCode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    showErrMsg(R.string.wm_privacy_tips_pop);
                    return;
                }
                //是否需要显示人机验证
                if(isShowCaptcha) {
                    // With captcha on, the code is only requested after the captcha succeeds.
                    // Cancel and error drop the request without any message.
                    new CaptchaDialog().create(mActivity, new UserManager.Callback() {
                        @Override
                        public void onSuccess() {
                            loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError() {

                        }
                    }).show();
                }else {
                    loginPresenter.sendVerificationCode(etInputPhoneNumber.getText().toString().trim());
                }
                return;
            }

            // The login button works for all three modes; phoneLogin picks the fields to send from
            // phoneLoginWay.
            if(R.id.btn_login == id) {
                //必须勾选协议，才能使用
                if (!tvPrivateProtocolTips.isSelected()) {
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onSure() {
                            onClick(btnLogin);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                //是否校验输入并显示错误信息
                if(isShowErrMsg) {
                    // Validation only runs when isShowErrMsg was turned on through
                    // setErrMsgVisible. Otherwise, and in one-key mode, the raw inputs go straight
                    // to phoneLogin.
                    if(AbstractLoginDialog.loginWayType == 0) {//验证码登录
                        if (!isValidVerifyPhoneInput(mActivity, etInputPhoneNumber.getText().toString(), etSecondValueInput.getText().toString())) {
                            return;
                        }
                    }else if(AbstractLoginDialog.loginWayType == 1) {//密码登录
                        if(! isValidPhone(mActivity, etInputPhoneNumber.getText().toString())) {
                            return;
                        }else {
                            if(TextUtils.isEmpty(etSecondValueInput.getText().toString())) {
                                showErrMsg(R.string.wm_input_pwd_hint);
                                return;
                            }
                        }
                    }

                }
                // The keyboard is closed before the request, so the error text and any later UI
                // are not covered by it.
                hideKeyboard(mActivity, etSecondValueInput);
                phoneLogin();
                return;
            }

            //点击切换登录方式的文案逻辑。
            if(R.id.tv_login_type_one == id || R.id.tv_login_by_password == id) {
                // Both views read tvLoginTypeOne's current label, and changePhoneLoginLayout
                // rewrites that label per mode. For example, in code mode it shows the password
                // label, so a click switches to mode 1.
                String type = tvLoginTypeOne.getText().toString().trim();
                updateLoginType(type);
                return;
            }
            if(R.id.tv_login_by_sms == id) {
                // This link always switches to code mode, using the resource string rather than a
                // label.
                String type = CommonConfig.getInstance().getContext().getString(R.string.wm_login_sms);
                updateLoginType(type);
                return;
            }

            if(R.id.tv_login_type_two == id) {
                String type = tvLoginTypeTwo.getText().toString().trim();
                updateLoginType(type);
                return;
            }

            // After the protocol check, the presenter decides the switch; the layout changes only
            // through its onChangeTo... callbacks.
            if(R.id.iv_login_by_one_key == id) {
                if(! tvPrivateProtocolTips.isSelected()) {
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onSure() {
                            onClick(ivLoginByOneKey);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }
                loginPresenter.changeToOneKeyLogin();
                return;
            }


            // The caller gets onCancel before the dialog is dismissed.
            if(R.id.iv_close == id) {
                if(mCallBack != null) {
                    mCallBack.onCancel();
                }
                dismiss(mActivity);
            }
        }
    };

    /**
     * Maps a label text to a mode and redraws. Code mode uses a numeric field of 6 characters and
     * password mode a masked text field of 20. The change-login label also selects code mode, and
     * one-key mode keeps the current input settings. A text matching none of the labels leaves the
     * mode unchanged but still redraws.
     */
    private void updateLoginType(String type) {
        if(mActivity.getString(R.string.wm_login_sms).equals(type)) {//验证码登录
            AbstractLoginDialog.loginWayType = 0;
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);
        }else if(mActivity.getString(R.string.wm_login_password).equals(type)) {//密码登录
            AbstractLoginDialog.loginWayType = 1;
            phoneLoginWay = 1;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);
        }else if(mActivity.getString(R.string.wm_login_one_key).equals(type)) {
            AbstractLoginDialog.loginWayType = 2;
            phoneLoginWay = 2;
        }else if(mActivity.getString(R.string.wm_login_dialog_change_login).equals(type)) {
            AbstractLoginDialog.loginWayType = 0;
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 6);
        }
        changePhoneLoginLayout();
    }

    /**
     * Replaces every existing filter on the field with a single length filter, so any earlier
     * limit is dropped.
     */
    private void setEditTextInputTypeAndMaxLength(int inputType, int maxLength) {
        etSecondValueInput.setInputType(inputType);
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        etSecondValueInput.setFilters(filters);
    }


    /**
     * Only the length is checked, exactly 6 characters; the content can be anything.
     */
    private boolean isValidCode(Activity activity, String code) {
        if(TextUtils.isEmpty(code) || code.length() != 6) {
            showErrMsg(R.string.wm_code);
            return false;
        }
        return true;
    }

    private boolean isValidPhone(Activity activity, String phone) {
        // Empty text or any length other than 11 shows the phone error.
        if(TextUtils.isEmpty(phone) || phone.length() != 11 ) {
            showErrMsg(R.string.wm_phone);
            return false;
        }
        return true;
    }

    private boolean isValidVerifyPhoneInput(Activity activity, String phone, String code) {
        // The && short-circuits, so when both values are wrong, only the phone error is shown.
        return isValidPhone(activity, phone) && isValidCode(activity, code);
    }
    private void changePhoneLoginLayout() {
        // Uses the static loginWayType, not phoneLoginWay; both are set together before every call
        // in this class.
        changePhoneLoginLayout(loginWayType);
    }

    /**
     * Always shows the main account view and hides the third-party-first view before drawing the
     * mode. Values other than 0, 1 and 2 leave the remaining views as they were.
     */
    protected void changePhoneLoginLayout(int loginWayType) {
        rootAccountLoginView.setVisibility(View.VISIBLE);
        rootAccountLoginViewThirdFirst.setVisibility(View.GONE);
        if(loginWayType == 0) {
            llPasswordVerification.setVisibility(View.VISIBLE);
            rlOneKeyLogin.setVisibility(View.GONE);

            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            tvSecondValueInput.setText(mActivity.getString(R.string.wm_login_verification_code));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_login_fill_verification_code));
            // Clearing here keeps a password typed in one mode from showing up as a code in
            // another.
            etSecondValueInput.setText("");
            // The code is shown in plain text; password mode below swaps in the masking
            // transformation.
            etSecondValueInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvSendVerificationCode.setVisibility(View.VISIBLE);
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            llOneKeyLogin.setVisibility(View.GONE);

            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_password));
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));

            btnLogin.setText(mActivity.getString(R.string.wm_login));

            // The protocol text is re-set, and the presenter re-applies its clickable styling
            // after each setText, because the text is replaced.
            tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                            R.string.wm_login_private_protocol_tips_contains_content_generation :
                    R.string.wm_login_private_protocol_tips);
            loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
            return;
        }

        if(loginWayType == 1) {
            llPasswordVerification.setVisibility(View.VISIBLE);
            rlOneKeyLogin.setVisibility(View.GONE);

            llInputPhoneNumber.setVisibility(View.VISIBLE);
            llPhoneInput.setVisibility(View.VISIBLE);
            dividerPhoneNumber.setVisibility(View.VISIBLE);
            secondValueDivider.setVisibility(View.VISIBLE);
            // Password mode has no send-code button; the countdown view stays bound but hidden.
            tvSendVerificationCode.setVisibility(View.GONE);
            llOneKeyLogin.setVisibility(View.GONE);

            tvSecondValueInput.setText(mActivity.getString(R.string.wm_password));
            etSecondValueInput.setHint(mActivity.getString(R.string.wm_input_pwd_hint));
            etSecondValueInput.setText("");
            etSecondValueInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));
            tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_one_key));

            btnLogin.setText(mActivity.getString(R.string.wm_login));

            tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                            R.string.wm_login_private_protocol_tips_contains_content_generation :
                    R.string.wm_login_private_protocol_tips);
            loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
            return;
        }

        if(loginWayType == 2) {
            // With no cached local number, the one-key panel rlOneKeyLogin is shown. Otherwise the
            // one-key layout is drawn by getLocalSimTypeAndPhoneNumber with isVaildation false, an
            // empty prePhone and the cached SIM type passed as the uuid argument.
            String phoneNumber = LocalPhoneInfoSP.getPhoneInfo().getLocalPhone();
            if (phoneNumber == null || phoneNumber.equals("")) {
                llPasswordVerification.setVisibility(View.GONE);
                rlOneKeyLogin.setVisibility(View.VISIBLE);

                tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));
                tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));

                tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                                R.string.wm_login_private_protocol_tips_contains_content_generation :
                        R.string.wm_login_private_protocol_tips);
                loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
            }else {
                getLocalSimTypeAndPhoneNumber(false, LocalPhoneInfoSP.getPhoneInfo().getSimType(), "", LocalPhoneInfoSP.getPhoneInfo().getLocalPhone());
            }
            return;
        }
    }

    /**
     * A null root returns early, leaving every view field null; later redraws would then fail,
     * except getLocalSimTypeAndPhoneNumber, which guards on llInputPhoneNumber.
     */
    private void initPhoneNumberLoginView(View rootView) {
        if(rootView == null) {
            return;
        }

        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        tvPrivateProtocolTips = rootView.findViewById(R.id.tv_private_protocol_tips);
        tvPrivateProtocolTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the presenter's isInvalidate flag is set, a click only clears the flag and
                // leaves the box unchanged. Otherwise it hides the privacy pop and toggles the
                // selection. The selected state of this view is the agreement flag checked by
                // every login path.
                if(loginPresenter.isInvalidate) {
                    loginPresenter.isInvalidate = false;
                }else {
                    popView.setVisibility(View.GONE);
                    tvPrivateProtocolTips.setSelected(!tvPrivateProtocolTips.isSelected());
                }
            }
        });
        tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                R.string.wm_login_private_protocol_tips_contains_content_generation :
                R.string.wm_login_private_protocol_tips);
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);

        etInputPhoneNumber = rootView.findViewById(R.id.et_input_phone_number);
        ImageView ivClearPhoneNumber = rootView.findViewById(R.id.iv_clear_phone_number);
        tvSendVerificationCode = rootView.findViewById(R.id.tv_send_verification_code);
        tvSecondValueInput = rootView.findViewById(R.id.tv_second_value_input);//验证码或者密码
        etSecondValueInput = rootView.findViewById(R.id.et_second_value_input);//验证码或者密码
        dividerPhoneNumber = rootView.findViewById(R.id.divider_phone_number);
        secondValueDivider = rootView.findViewById(R.id.second_value_divider);
        llInputPhoneNumber = rootView.findViewById(R.id.ll_input_phone_number);
        llPhoneInput = rootView.findViewById(R.id.ll_phone_input);
        // The presenter takes the send-code view here for its countdown.
        loginPresenter.initCountDownTime(tvSendVerificationCode);


        btnLogin = rootView.findViewById(R.id.btn_login);


        llOneKeyLogin = rootView.findViewById(R.id.ll_one_key_login);
        tvPrePhoneNumber = rootView.findViewById(R.id.tv_pre_phone_number);
        tvLocalPhoneNumber = rootView.findViewById(R.id.tv_local_phone_number);
        localPhoneNumberDivider = rootView.findViewById(R.id.local_phone_number_divider);
        tvLoginTypeOne = rootView.findViewById(R.id.tv_login_type_one);
        tvLoginTypeTwo = rootView.findViewById(R.id.tv_login_type_two);

        ivLoginByOneKey = rootView.findViewById(R.id.iv_login_by_one_key);
        tvLoginByPassword = rootView.findViewById(R.id.tv_login_by_password);
        tvLoginBySms = rootView.findViewById(R.id.tv_login_by_sms);
        llLoginByOther = rootView.findViewById(R.id.ll_login_by_other);

        tvErrMsg = rootView.findViewById(R.id.tv_err_msg);

        rlOneKeyLogin = rootView.findViewById(R.id.rl_one_key_login);
        btnOneKeyLogin = rootView.findViewById(R.id.btn_login_one_key);

        llPasswordVerification = rootView.findViewById(R.id.rl_password_verification_login);

        //set onClick
        ivClose.setOnClickListener(onClickListener);
        ivClearPhoneNumber.setOnClickListener(onClickListener);
        tvSendVerificationCode.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
        tvLoginTypeOne.setOnClickListener(onClickListener);
        tvLoginTypeTwo.setOnClickListener(onClickListener);
        ivLoginByOneKey.setOnClickListener(onClickListener);
        tvLoginByPassword.setOnClickListener(onClickListener);
        tvLoginBySms.setOnClickListener(onClickListener);

        // The clear icon is visible only while the number field has text; the isShown checks skip
        // redundant visibility changes.
        etInputPhoneNumber.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if(s.toString().length() > 0) {
                    if(!ivClearPhoneNumber.isShown()) {
                        ivClearPhoneNumber.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(ivClearPhoneNumber.isShown()) {
                        ivClearPhoneNumber.setVisibility(View.GONE);
                    }
                }
            }
        });
        btnOneKeyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set to 2 before the protocol check, so it stays 2 even if the user
                // declines the pop.
                AbstractLoginDialog.loginWayType = 2;
                phoneLoginWay = 2;

                if(! tvPrivateProtocolTips.isSelected()) {
                    showNoticePop(new PrivacyManager.Callback() {
                        @Override
                        public void onSure() {
                            // Agreeing re-runs this handler for the same button.
                            onClick(btnOneKeyLogin);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    showErrMsg(R.string.wm_auth_tips);
                    return;
                }

                loginPresenter.changeToOneKeyLogin();
            }
        });
    }

    /**
     * Order matters: the base views come first, then both presenters, because
     * initPhoneNumberLoginView calls loginPresenter. The last-login view is built after the phone
     * views, and its result decides whether the main account view starts hidden.
     */
    @Override
    protected void initView(Activity activity, View rootView, Map<String, AccountAdapter> accountAdapter, UserManager.Callback callback) {
        super.initView(activity, rootView, accountAdapter, callback);
        loginPresenter = new LoginPresenter(activity, this);
        lastLoginPresenter = new LastLoginPresenter(activity, this);

        rootAccountLoginView = rootView.findViewById(R.id.account_login);
        rootAccountLoginViewThirdFirst = rootView.findViewById(R.id.account_login_third_first);

        initPhoneNumberLoginView(rootView);
        isShowLastLoginLayout = lastLoginPresenter.initLastLoginView(rootView);

        rootAccountLoginView.setVisibility(isShowLastLoginLayout ? View.GONE : View.VISIBLE);
    }

    private void phoneLogin() {
        phoneLogin(phoneLoginWay);
    }

    /**
     * Only modes 0, 1 and 2 are accepted; anything else is logged and ignored. Mode 2 sends the
     * cached local number instead of the typed one. The second field is sent in every mode, and
     * the start event is logged after the request is made.
     */
    public void phoneLogin(int loginWayType) {
        if(loginWayType != 0 && loginWayType != 1 && loginWayType != 2) {
            LogUtil.e("phone_login", "您的登录方式不是手机号登录");
            return;
        }
        String phone = etInputPhoneNumber.getText().toString().trim();
        String code = etSecondValueInput.getText().toString().trim();
        String localPhoneNumber = LocalPhoneInfoSP.getPhoneInfo().getLocalPhone();
        loginPresenter.phoneNumberLogin(loginWayType == 2 ? localPhoneNumber: phone, code,
                loginWayType);

        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_start", null);
    }
    @Override
    public void onSendVerificationCodeSuccess() {}
    /**
     * The mode used for this login is saved as the last login way, together with the phone, before
     * the caller is told.
     */
    @Override
    public void onPhoneNumberLoginSuccess(String phone) {
        //修改登录方式
        loginWayType = phoneLoginWay;

        saveLoginType(loginWayType);
        lastLoginPresenter.saveLoginPhoneNumber(phone);
        //判断是否要转移第三方登录账号的数据
        if(ChangeThirdAccountManager.getInstance().isNeedChange()) {
            // When account data must be moved, the caller's onSuccess waits for the transfer's
            // onSuccess, but the dialog is dismissed right away in both branches.
            ChangeThirdAccountManager.getInstance().change(mActivity, SPUtil.getString("wm_change_third_account_old_user_id"), new ChangeThirdAccountManager.Callback() {
                @Override
                public void onSuccess() {
                    if(mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                }
            });
        }else {
            if(mCallBack != null) {
                mCallBack.onSuccess();
            }
        }
        dismiss(mActivity);
    }

    @Override
    protected void saveLoginType(int loginType) {
        lastLoginPresenter.saveLastLoginWay(loginType);
    }
    /**
     * Only asks the input method to hide when it reports itself active.
     */
    public void hideKeyboard(Activity activity, View editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Has two roles. With isVaildation true, a one-key login has succeeded, and it finishes like
     * onPhoneNumberLoginSuccess but saves the static loginWayType and the given phoneNumber. With
     * false, it draws the one-key layout from the given numbers.
     */
    @Override
    public void getLocalSimTypeAndPhoneNumber(boolean isVaildation, String uuid, String prePhone, String phoneNumber) {
        if(isVaildation) {
            saveLoginType(loginWayType);
            lastLoginPresenter.saveLoginPhoneNumber(phoneNumber);
            if (ChangeThirdAccountManager.getInstance().isNeedChange()) {
                ChangeThirdAccountManager.getInstance().change(mActivity, SPUtil.getString("wm_change_third_account_old_user_id"), new ChangeThirdAccountManager.Callback() {
                    @Override
                    public void onSuccess() {
                        if(mCallBack != null) {
                            mCallBack.onSuccess();
                        }
                    }
                });
            }else {
                if(mCallBack != null) {
                    mCallBack.onSuccess();
                }
            }
            dismiss(mActivity);
            return;
        }
        // Guards against a call that arrives before the views are found.
        if(llInputPhoneNumber == null) return;
        llPasswordVerification.setVisibility(View.VISIBLE);
        rlOneKeyLogin.setVisibility(View.GONE);
        llInputPhoneNumber.setVisibility(View.GONE);
        llPhoneInput.setVisibility(View.GONE);
        dividerPhoneNumber.setVisibility(View.GONE);
        secondValueDivider.setVisibility(View.GONE);
        llOneKeyLogin.setVisibility(View.VISIBLE);
        tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));
        tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));
        btnLogin.setText(mActivity.getString(R.string.wm_login_local_phone_number_one_key));
        // The pre-phone row and its divider are hidden when prePhone is empty. An empty local
        // number leaves the previous text in place.
        boolean isEmptyPrePhone = TextUtils.isEmpty(prePhone);
        boolean isEmptyLocalPhone = TextUtils.isEmpty(phoneNumber);
        tvPrePhoneNumber.setVisibility(isEmptyPrePhone ? View.GONE : View.VISIBLE);
        localPhoneNumberDivider.setVisibility(isEmptyPrePhone ? View.GONE : View.VISIBLE);
        if(! isEmptyPrePhone) {
            // Shown masked, e.g. "13812345678" becomes "138****5678".
            tvPrePhoneNumber.setText(changPhoneNumber(prePhone));
        }

        if(! isEmptyLocalPhone) {
            tvLocalPhoneNumber.setText(changPhoneNumber(phoneNumber));
        }

        // The protocol text joins the chosen base string, "、", the cached SIM type and a fixed
        // suffix naming its unified authentication terms.
        String privateProtocolTips = (CommonConfig.getInstance().isShowContentGeneration() ?
                mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_contains_content_generation) :
                mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_one_key))
                +"、" +LocalPhoneInfoSP.getPhoneInfo().getSimType()+"统一认证服务条款";
        tvPrivateProtocolTips.setText(privateProtocolTips);
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
    }

    @Override
    public boolean isCanOneKeyLogin() {
        // Delegates to the presenter, which decides whether one-key login can be used at all.
        return loginPresenter.isCanOneKeyLogin();
    }


    @Override
    public void onChangeToOneKeyLoginWay() {
        // Called by the presenter; sets both mode fields before redrawing, since the redraw reads
        // the static value.
        AbstractLoginDialog.loginWayType = 2;
        phoneLoginWay = 2;
        changePhoneLoginLayout();
    }

    @Override
    public void onChangeToVerifyCodeLoginWay() {
        AbstractLoginDialog.loginWayType = 0;
        phoneLoginWay = 0;
        changePhoneLoginLayout();
    }

    /**
     * Repeats the saved last login. Ways 3 to 7 are third-party and go to thirdLogin; any other
     * value goes to the presenter as a phone login with the saved number. In both paths, agreeing
     * in the privacy pop calls this method again with the same arguments.
     */
    @Override
    public void loginTheSameWithLast(int lastLoginway, String phone) {
        if(lastLoginway == 6 || lastLoginway == 3 ||
                lastLoginway == 5 || lastLoginway == 4 ||
                lastLoginway == 7){
            //三方登录
            if(! tvPrivateProtocolTips.isSelected()) {
                showNoticePop(new PrivacyManager.Callback() {
                    @Override
                    public void onSure() {
                        loginTheSameWithLast(lastLoginway, phone);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                showErrMsg(R.string.wm_auth_tips);
                return;
            }

            thirdLogin(lastLoginway);
            return;
        }
        if(! tvPrivateProtocolTips.isSelected()) {//一键登录、手机号验证码登录，都需要
            showNoticePop(new PrivacyManager.Callback() {
                @Override
                public void onSure() {
                    loginTheSameWithLast(lastLoginway, phone);
                }

                @Override
                public void onCancel() {

                }
            });
            showErrMsg(R.string.wm_auth_tips);
            return;
        }
        //手机号登录
        BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("login_start", null);
        loginPresenter.verificationCodeAndOneKeyLogin(phone, new UserManager.Callback() {
            @Override
            public void onSuccess() {
                // Persists the repeated last login way.
                saveLoginType(lastLoginway);
                if(ChangeThirdAccountManager.getInstance().isNeedChange()) {
                    ChangeThirdAccountManager.getInstance().change(mActivity, SPUtil.getString("wm_change_third_account_old_user_id"), new ChangeThirdAccountManager.Callback() {
                        @Override
                        public void onSuccess() {
                            if(mCallBack != null) {
                                mCallBack.onSuccess();
                            }

                        }
                    });
                }else {
                    if(mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                }

                dismiss(mActivity);
            }

            @Override
            public void onCancel() {
                // Cancel and error are forwarded, but the dialog stays open so the user can pick
                // another way.
                if(mCallBack != null) {
                    mCallBack.onCancel();
                }
            }

            @Override
            public void onError() {
                if(mCallBack != null) {
                    mCallBack.onError();
                }
            }
        });
    }

    /**
     * Only the protocol text is switched to the one-key wording here; the mode fields are not
     * changed.
     */
    @Override
    public void onLastOneKeyLoginWay() {
        tvPrivateProtocolTips.setText((CommonConfig.getInstance().isShowContentGeneration() ?
                mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_contains_content_generation) :
                mActivity.getResources().getString(R.string.wm_login_private_protocol_tips_one_key))
                        +"、" +LocalPhoneInfoSP.getPhoneInfo().getSimType()+"统一认证服务条款");
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);
    }

    @Override
    public void onLastPasswordLoginWay() {
        AbstractLoginDialog.loginWayType = 1;
        phoneLoginWay = 1;
        // The password length is capped at 16 here. changePhoneLoginLayout does not touch filters,
        // so the cap holds until the next updateLoginType.
        setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 16);
        changePhoneLoginLayout();
    }

    @Override
    public void onLastChangeLoginWay() {
        // The protocol text is reset to the plain phone wording before either branch runs.
        tvPrivateProtocolTips.setText(CommonConfig.getInstance().isShowContentGeneration() ?
                R.string.wm_login_private_protocol_tips_contains_content_generation :
                R.string.wm_login_private_protocol_tips);
        loginPresenter.initProtocolClickAndTextColor(tvPrivateProtocolTips);

        // With third-party-first on, only the alternate view is shown. Otherwise the dialog falls
        // back to code mode with an 8-character numeric limit.
        if(isShowThirdLoginFirst) {
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        }else {
            AbstractLoginDialog.loginWayType = 0;
            phoneLoginWay = 0;
            setEditTextInputTypeAndMaxLength(InputType.TYPE_CLASS_NUMBER, 8);
            changePhoneLoginLayout();
        }

    }

    /**
     * Turns input validation on or off for the login button.
     */
    public LoginDialog2 setErrMsgVisible(boolean isShowErrMsg) {
        this.isShowErrMsg = isShowErrMsg;
        return this;
    }

    /**
     * Hides both ways of reaching password mode. tvLoginTypeOne also carries the SMS label in
     * other modes, so it is hidden then too.
     */
    public LoginDialog2 setPasswordLoginVisible(boolean passwordLoginVisible) {
        tvLoginTypeOne.setVisibility(passwordLoginVisible ? View.VISIBLE : View.GONE);
        tvLoginByPassword.setVisibility(passwordLoginVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only acts on the argument when the presenter allows one-key login. Showing it sets mode 2
     * and the labels; hiding it does not change the mode. The "other" row is hidden once the
     * one-key icon and both provider icons in it are all gone, and it is never shown again here.
     */
    public LoginDialog2 setOneKeyLoginVisible(boolean oneKeyLoginVisible) {
        if(loginPresenter.isCanOneKeyLogin()) {
            tvLoginTypeTwo.setVisibility(oneKeyLoginVisible ? View.VISIBLE : View.GONE);
            ivLoginByOneKey.setVisibility(oneKeyLoginVisible ? View.VISIBLE : View.GONE);
            rlOneKeyLogin.setVisibility(oneKeyLoginVisible ? View.VISIBLE : View.GONE);
            llPasswordVerification.setVisibility(oneKeyLoginVisible ? View.GONE : View.VISIBLE);

            if(oneKeyLoginVisible) {
                tvLoginTypeOne.setText(mActivity.getString(R.string.wm_login_sms));
                tvLoginTypeTwo.setText(mActivity.getString(R.string.wm_login_password));
                AbstractLoginDialog.loginWayType = 2;
                phoneLoginWay = 2;
            }

            if(ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE &&
                    ivLoginByQQ.getVisibility() == View.GONE) {
                llLoginByOther.setVisibility(View.GONE);
            }
            if(lastLoginPresenter != null) {
                lastLoginPresenter.setOneKeyLoginVisible(oneKeyLoginVisible);
            }
        }else {
            // When one-key login is not possible, it is hidden whatever the argument, but the
            // argument is still passed on to lastLoginPresenter.
            rlOneKeyLogin.setVisibility(View.GONE);
            llPasswordVerification.setVisibility(View.VISIBLE);

            tvLoginTypeTwo.setVisibility(View.GONE);
            ivLoginByOneKey.setVisibility(View.GONE);
            if(ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE &&
                    ivLoginByQQ.getVisibility() == View.GONE) {
                llLoginByOther.setVisibility(View.GONE);
            }
            if(lastLoginPresenter != null) {
                lastLoginPresenter.setOneKeyLoginVisible(oneKeyLoginVisible);
            }
        }
        return this;
    }

    /**
     * Read by the send-code branch to decide whether a captcha comes first.
     */
    public LoginDialog2 setCaptchaVisible(boolean isShowCaptcha) {
        this.isShowCaptcha = isShowCaptcha;
        return this;
    }

    public LoginDialog2 setWeixinVisible(boolean visible) {
        ivWxLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlLoginByWx.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog2 setHuaweiVisible(boolean visible) {
        ivLoginHuawei.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlLoginByHW.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LoginDialog2 setQQVisible(boolean visible) {
        ivQQLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivLoginByQQ.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hides the "other" row once all three of its icons are gone; showing an icon again does
        // not restore the row.
        if(ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE &&
                ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        }

        return this;
    }
    public LoginDialog2 setAlipayVisible(boolean visible) {
        ivAliLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlLoginByAli.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
    public LoginDialog2 setWeiboVisible(boolean visible) {
        ivWeiboLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivLoginByWeibo.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(ivLoginByOneKey.getVisibility() == View.GONE && ivLoginByWeibo.getVisibility() == View.GONE &&
                ivLoginByQQ.getVisibility() == View.GONE) {
            llLoginByOther.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * When need is false, the protocol box is pre-checked only if LastLoginPresenter has a saved
     * way and either the "wm_last_login_way" preference is set or UserInfoManager reports way 0.
     * Otherwise it is unchecked. For example, getLastLoginway() 1, preference -1 and
     * UserInfoManager 0 gives checked, while getLastLoginway() -1 always gives unchecked. need
     * true leaves the box as it is.
     */
    public LoginDialog2 setAlwaysNeedAgreePrivacyPolicy(boolean need) {
        if(! need) {
            boolean isNeedLogin = LastLoginPresenter.getLastLoginway() != -1 ? true : false;
            isNeedLogin = (SPUtil.getInt("wm_last_login_way", -1) != -1
                    || UserInfoManager.getLastLoginWay() == 0) ? isNeedLogin : false;
            tvPrivateProtocolTips.setSelected(isNeedLogin);
        }
        return this;
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background and initialises all
     * views; it does not show the dialog. This must run before every other setter, which use the
     * views found here.
     */
    public LoginDialog2 create(Activity activity, Map<String, AccountAdapter> accountAdapters, UserManager.Callback callback) {
        View rootView = LayoutInflater.from(activity).inflate(getDialogLayout(), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(rootView);
        loginDialog = builder.create();
        loginDialog.setCancelable(false);
        if (loginDialog.getWindow() != null) {
            loginDialog.getWindow().setBackgroundDrawableResource(R.drawable.wm_bg_transparent);
        }
        initView(activity, rootView, accountAdapters, callback);
        return this;
    }

    @Override
    public int getDialogLayout() {
        return R.layout.wm_dialog_login2;
    }

    /**
     * The flag is always stored, but the views only swap when no last-login layout is showing.
     */
    public LoginDialog2 setThirdLoginFirst(boolean showThirdLoginFirst) {
        isShowThirdLoginFirst = showThirdLoginFirst;
        if(isShowThirdLoginFirst && ! isShowLastLoginLayout) {
            rootAccountLoginView.setVisibility(View.GONE);
            rootAccountLoginViewThirdFirst.setVisibility(View.VISIBLE);
        }
        return this;
    }
    @Override
    public void dismiss(Activity activity) {
        // The presenter is released before the base class dismisses. The null check covers a
        // dismiss before create.
        if(loginPresenter != null) {
            loginPresenter.onDestroy();
        }
        super.dismiss(activity);
    }
}
