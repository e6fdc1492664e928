/*
 * Lets a user set a new password with a phone number and an SMS verification code. The send button
 * starts a countdown kept in ProjectApp.getInstance().countDown, which is shared across screens:
 * Max_COUNT_DOWN means idle, and values between 0 and that maximum mean a countdown is running. A
 * Runnable posted every second lowers the count and refreshes the button, so this screen can pick
 * up a countdown started elsewhere. Submitting checks the fields in a fixed order, sends the reset
 * request, and finishes the screen through mHandler when the server reports success.
 */
package com.caldador.bjevapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.CheckFormatUtils;
import com.caldador.bjevapp.entityOnBaseResult.BooleanResult;
import com.caldador.bjevapp.entityOnBaseResult.WebApiStandardResult;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码界面.
 */
public class forgetPasswordActivity extends BaseActivity {
    /**
     * The layout root; on each resume it is passed to SkinSettingManager.initSkins.
     */
    @ViewInject(R.id.activity_forget_password_container)
    private LinearLayout activity_forget_password_container;
    /**
     * 手机号文本框
     */
    @ViewInject(R.id.txt_forget_password_phone)
    private EditText txt_forget_password_phone;

    /**
     * 短信验证码文本框
     */
    @ViewInject(R.id.txt_forget_password_verify_code)
    private EditText txt_forget_password_verify_code;

    /**
     * 新密码文本框
     */
    @ViewInject(R.id.afg_txt_new_pwd)
    private EditText afg_txt_new_pwd;

    /**
     * The confirmation field, which onClick_submit requires to equal afg_txt_new_pwd.
     */
    @ViewInject(R.id.afg_txt_new_pwd1)
    private EditText afg_txt_new_pwd1;

    /**
     * 发送验证码btn
     */
    @ViewInject(R.id.btn_send_verify_code)
    private Button btn_send_verify_code;

    private final int REQUEST_GO_MAINACTIVITY = 100;
    /**
     * This Handler is created during activity construction, so it runs on the main thread's
     * looper. It acts only on REQUEST_GO_MAINACTIVITY by finishing the screen and ignores any
     * other what value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_GO_MAINACTIVITY:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void init() {
        // 初始化标题
        setTitle(R.string.title_activity_forget_password);

    }

    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_forget_password_container);
        // The button label and enabled state are rebuilt from the shared count each time the
        // screen comes back.
        resetSendVerifyCodeBtn();
        // A countdown left running by an earlier screen ticks on here.
        if (ProjectApp.getInstance().countDown > 0 && ProjectApp.getInstance().countDown < ProjectApp.Max_COUNT_DOWN) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's ticks. The shared count keeps its last value, so a later onResume
        // here or on another screen can carry it on.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * The order of the two checks matters. At Max_COUNT_DOWN the first branch disables the button,
     * and the second one enables it again with the idle label. Counts strictly between 0 and the
     * maximum leave it disabled with the remaining seconds shown.
     */
    private void resetSendVerifyCodeBtn() {
        if (ProjectApp.getInstance().countDown > 0) {
            btn_send_verify_code.setText(ProjectApp.getInstance().countDown + "秒后重试");
            btn_send_verify_code.setEnabled(false);
        }
        if (ProjectApp.getInstance().countDown == ProjectApp.Max_COUNT_DOWN || ProjectApp.getInstance().countDown <= 0) {
            btn_send_verify_code.setText("获取验证码");
            btn_send_verify_code.setEnabled(true);
        }
    }

    Handler handler = new Handler();
    /**
     * The label is refreshed before the decrement, so it shows the value as it was at tick time.
     * For example, at a count of 1 it shows "1秒后重试", drops to 0 and reposts itself. The next run
     * re-enables the button, calls resetCountDown and stops posting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            resetSendVerifyCodeBtn();
            if (ProjectApp.getInstance().countDown > 0) {
                ProjectApp.getInstance().countDown--;
                handler.postDelayed(this, 1000);

            } else {
                ProjectApp.getInstance().resetCountDown();

            }
        }
    };

    /**
     * 发送验证码按钮
     *
     * @param v
     */
    @OnClick(R.id.btn_send_verify_code)
    public void onClick_btn_send_verify_code(View v) {
        // 获取输入框的值
        String phone = txt_forget_password_phone.getText().toString();
        if (phone.equals("")) {
            AlertToast(getResources().getString(R.string.new_phone_null));
        } else if (!CheckFormatUtils.isPhoneNumberValid(phone)) {
            AlertToast(getResources().getString(R.string.new_phone_error));
        } else {
            // Moving the count off the idle maximum is what marks the countdown as started. The
            // tick is posted before the request, so the countdown runs even if sending fails.
            ProjectApp.getInstance().countDown--;
            resetSendVerifyCodeBtn();
            handler.postDelayed(runnable, 1000);
            UserPlatformNetRequest request = new UserPlatformNetRequest(this);
            request.sendVerifyCodeRequest(phone, new RequestCallBack<BooleanResult>() {

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<BooleanResult> responseInfo) {
                    hideProgressDialog();
                    AlertToast("短信验证码已发送");
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    hideProgressDialog();
                    // 10101: 连接错误
                    if (10101 == e.getExceptionCode()) {
                        AlertToast(R.string.network_err);
                    } else {
                        // Any exception code other than 10101 is reported as a timeout.
                        AlertToast(R.string.network_timeout_err);
                    }
                }
            });
        }
    }

    /**
     * 提交按钮
     *
     * @param v
     */
    @OnClick(R.id.btn_submit)
    public void onClick_submit(View v) {
        // 获取输入框的值
        String phone = txt_forget_password_phone.getText().toString();
        String verifyCode = txt_forget_password_verify_code.getText().toString();
        String newPassword = afg_txt_new_pwd.getText().toString();
        String newPassword1 = afg_txt_new_pwd1.getText().toString();
        // Checks run in this order and stop at the first problem, so only one toast appears per
        // tap.
        if (phone.equals("")) {
            AlertToast(getResources().getString(R.string.new_phone_null));
        } else if (!CheckFormatUtils.isPhoneNumberValid(phone)) {
            AlertToast(getResources().getString(R.string.new_phone_error));
        } else if (verifyCode.equals("")) {
            AlertToast(getResources().getString(R.string.verify_code_null));
        } else if (newPassword.equals("")) {
            AlertToast(getResources().getString(R.string.reset_new_pwd_null));
        } else if (newPassword.length() < 6) {
            AlertToast(getResources().getString(R.string.pwd_length_error));
        } else if (newPassword1.equals("")) {
            AlertToast(getResources().getString(R.string.affirm_pwd_null));
        } else if (!newPassword1.equals(newPassword)) {
            AlertToast(getResources().getString(R.string.pwd_different));
        } else {
            // 发起请求
            UserPlatformNetRequest request = new UserPlatformNetRequest(this);
            request.forgetPwdRequest(phone, verifyCode, newPassword, new RequestCallBack<WebApiStandardResult>() {

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<WebApiStandardResult> responseInfo) {
                    hideProgressDialog();
                    // A reply that arrives but reports Success as false shows the server's
                    // Message, and the screen stays open.
                    if (!responseInfo.result.Success) {
                        // 标识处理失败
                        AlertToast(responseInfo.result.Message);
                    } else {
                        AlertToast(R.string.save_success);
                        // Finishing is done by posting to mHandler, so it happens after this
                        // callback returns and the toast is queued.
                        mHandler.sendEmptyMessage(REQUEST_GO_MAINACTIVITY);
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    hideProgressDialog();
                    // The same exception codes map to the same toasts as in
                    // onClick_btn_send_verify_code.
                    if (10101 == e.getExceptionCode()) {
                        AlertToast(R.string.network_err);
                    } else {
                        AlertToast(R.string.network_timeout_err);
                    }
                }
            });
        }
    }
}
