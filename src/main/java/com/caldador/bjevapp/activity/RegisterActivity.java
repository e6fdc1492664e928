/*
 * Registers a new account by phone number, with an SMS verification code, and then signs the new
 * user in. The resend countdown for the code is kept in the app-wide ProjectApp.countDown rather
 * than in this screen, so it carries across screen instances; countDownHandler and runnable tick
 * it once a second. After the form passes local checks, the registration callback saves the
 * credentials and starts a chain on mHandler: user-platform login, then the user-info fetch, then
 * JMessage login, then finish. Each callback posts the next what-code only on success, so the
 * steps run strictly in that order, and any failure ends the chain in myFailure.
 */
package com.caldador.bjevapp.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.CheckFormatUtils;
import com.caldador.bjevapp.entityOnBaseResult.BooleanResult;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.UserLoginResult;
import com.caldador.bjevapp.entityOnBaseResult.WebApiStandardResult;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 新增用户界面
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * What-codes for mHandler, one per step of the post-registration chain; each callback posts
     * the next one.
     */
    final private int REQUEST_GO_MAINACTIVITY = 100;

    final private int REQUEST_USER_LOGIN  = 101;
    final private int REQUEST_GET_USERINFO = 102;
    final private int REQUEST_JPUSH_LOGIN = 103;

    /**
     * Context handed to UserPlatformNetRequest from inside the handler and callbacks, where this
     * would be the anonymous object.
     */
    private Context mContext = this;
    @ViewInject(R.id.txt_user_name)
    EditText txt_user_name;
    @ViewInject(R.id.txt_nick_name)
    EditText txt_nick_name;
    @ViewInject(R.id.txt_pwd)
    EditText txt_pwd;
    @ViewInject(R.id.txt_pwd1)
    EditText txt_pwd1;
    @ViewInject(R.id.setting_gender1)
    RadioButton txt_gender1;
    @ViewInject(R.id.btn_send_verify_code_reg)
    private Button btn_send_verify_code_reg;
    @ViewInject(R.id.txt_register_verify_code)
    private EditText txt_register_verify_code;

    @ViewInject(R.id.activity_register_container)
    LinearLayout  activity_register_container;
    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_register_container);
        resetSendVerifyCodeBtn();
        // A countdown left running by an earlier screen ticks on here.
        if (ProjectApp.getInstance().countDown > 0 && ProjectApp.getInstance().countDown < ProjectApp.Max_COUNT_DOWN) {
            // Drop any queued tick first so only one runnable is pending; two would make the
            // countdown run twice per second.
            countDownHandler.removeCallbacks(runnable);
            countDownHandler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending tick so it no longer updates this destroyed screen's button; countDown
        // keeps its value in ProjectApp and resumes in the next onResume.
        countDownHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
    /**
     * Runs each step of the sign-in chain on the main thread, so the steps that read the EditTexts
     * or call finish() run there.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case REQUEST_GO_MAINACTIVITY:
                    finish();
                    break;
                case REQUEST_JPUSH_LOGIN:
                    JMessageLogin();
                    break;
                case REQUEST_GET_USERINFO:
                    new UserPlatformNetRequest(mContext).getUserRequest(getUserInfoCallBack());
                    break;
                case REQUEST_USER_LOGIN:
                    // Logs in with the field values that the registration callback has just stored
                    // as the default user name and password.
                    new UserPlatformNetRequest(mContext).userLoginRequest(txt_user_name.getText().toString(),txt_pwd.getText().toString(),userLoginCallBack());
                    break;
            }
        }
    };
    /**
     * Both checks can hold at once: at Max_COUNT_DOWN, which is above zero, the first block
     * disables the button and the second re-enables it, so Max_COUNT_DOWN means idle. For example,
     * if Max were 60, a value of 59 shows 59 and a disabled button, while 60 or 0 shows the
     * enabled default text.
     */
    private void resetSendVerifyCodeBtn(){
        if (ProjectApp.getInstance().countDown>0)
        {
            btn_send_verify_code_reg.setText(ProjectApp.getInstance().countDown+"秒后重试");
            btn_send_verify_code_reg.setEnabled(false);
        }
        if (ProjectApp.getInstance().countDown==ProjectApp.Max_COUNT_DOWN|| ProjectApp.getInstance().countDown<=0)
        {
            btn_send_verify_code_reg.setText("获取验证码");
            btn_send_verify_code_reg.setEnabled(true);
        }
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void init() {
        setTitle(R.string.Register);
    }
    @OnClick(R.id.btn_send_verify_code_reg)
    public void onClick_btn_send_verify_code_reg(View v) {
        String phone = txt_user_name.getText().toString();
        if (phone.equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_phone_null));
        }
        else if (!CheckFormatUtils.isPhoneNumberValid(phone))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_phone_error));
        }
        else {
            // Moving countDown below Max_COUNT_DOWN marks the countdown as running, so the
            // following reset disables the button before the request is sent.
            ProjectApp.getInstance().countDown--;
            resetSendVerifyCodeBtn();
            countDownHandler.postDelayed(runnable, 1000);
            UserPlatformNetRequest request = new UserPlatformNetRequest(this);
            request.sendVerifyCodeRequest(phone, new RequestCallBack<BooleanResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<BooleanResult> result) {
                    hideProgressDialog();
                    RegisterActivity.this.AlertToast("短信验证码已发送");
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    hideProgressDialog();
                    // Error code 10101 selects the network-error message; any other code selects
                    // the timeout message.
                    if (10101 == e.getExceptionCode())
                        RegisterActivity.this.AlertToast(R.string.network_err);
                    else
                        RegisterActivity.this.AlertToast(R.string.network_timeout_err);
                }
            });
        }
    }
    /**
     * Handler and tick shared by the send button, onResume and onDestroy; removeCallbacks relies
     * on this being the same runnable instance.
     */
    Handler countDownHandler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {

            // Each tick shows the current value and then decrements it. At 1 it shows 1 and drops
            // to 0; the next tick enables the button and calls resetCountDown instead of posting
            // again.
            resetSendVerifyCodeBtn();
            if (ProjectApp.getInstance().countDown>0)
            {
                ProjectApp.getInstance().countDown--;
                countDownHandler.postDelayed(this,1000);
            }
            else
                ProjectApp.getInstance().resetCountDown();
        }
    };
    @OnClick(R.id.btn_Register)
    public void OnClick_Register(View v) {
        final String phone = txt_user_name.getText().toString();
        final String verify_code = txt_register_verify_code.getText().toString();

        // Checks run in this order, and only the first one that fails shows its message. The
        // password needs at least 6 characters and must equal the confirmation field.
        if (phone.equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_phone_null));
        }
        else if (!CheckFormatUtils.isPhoneNumberValid(phone))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_phone_error));
        }
        else if (verify_code.equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.verify_code_null));
        }
        else if (txt_nick_name.getText().toString().equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_nick_name_null));
        }
        else if (txt_pwd.getText().toString().equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.new_pwd_null));
        }
        else if (txt_pwd.getText().toString().length()<6)
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.pwd_length_error));
        }
        else if (txt_pwd1.getText().toString().equals(""))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.affirm_pwd_null));
        }
        else if (!txt_pwd.getText().toString().equals(txt_pwd1.getText().toString()))
        {
            RegisterActivity.this.AlertToast(getResources().getString(R.string.pwd_different));
        }
        else {
            String gender="";

            // The first radio button gives one gender string; every other state, including neither
            // button checked, gives the other.
            if (txt_gender1.isChecked())
                gender="男";
            else
                gender="女";
            final UserPlatformNetRequest request = new UserPlatformNetRequest(this);

            request.userRegisterRequest(phone,txt_nick_name.getText().toString(),txt_pwd.getText().toString(),gender,verify_code,new AjaxCallBack<WebApiStandardResult>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(WebApiStandardResult result) {
                    // A null body is handled like a failure with code 0, which shows the timeout
                    // message.
                    if (result==null) {
                        myFailure(0);
                    }
                    else {
                        // The result code "2001" shows the RegisterDuplicate message before the
                        // Success flag is looked at.
                        if ("2001".equals(result.Code)) {
                            hideProgressDialog();
                            RegisterActivity.this.AlertToast(R.string.RegisterDuplicate);
                        } else if (Boolean.FALSE.equals(result.Success)) {
                            // Any other refusal, such as a wrong verification code: the server's message.
                            hideProgressDialog();
                            RegisterActivity.this.AlertToast(result.Message);
                        } else {
                            // Credentials are stored before the login step starts; the progress
                            // dialog stays up because the next step shows it again.
                            ProjectApp.getInstance().write_default_userName_password(txt_user_name.getText().toString(), txt_pwd.getText().toString());
                            mHandler.sendEmptyMessage(REQUEST_USER_LOGIN);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    myFailure(errorNo);
                }
            });
        }
    }

    //登陆
    private AjaxCallBack<UserLoginResult> userLoginCallBack()
    {
        return new AjaxCallBack<UserLoginResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UserLoginResult result) {
                if (result==null) {
                    myFailure(0);
                }
                else {
                    // The ticket is written to ProjectApp before REQUEST_GET_USERINFO is posted,
                    // so it is stored by the time the user-info request is built.
                    ProjectApp.getInstance().write_ticket(result);
                    mHandler.sendEmptyMessage(REQUEST_GET_USERINFO);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);
            }
        };
    }

    //获取用户信息
    private AjaxCallBack<UserInfo> getUserInfoCallBack()
    {
        return new AjaxCallBack<UserInfo>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UserInfo result) {
                if (result==null) {
                    myFailure(0);
                }
                else {
                    // User info is stored before the JMessage step, and that step is the last one
                    // before the screen closes.
                    ProjectApp.getInstance().write_UserInfo(result);
                    mHandler.sendEmptyMessage(REQUEST_JPUSH_LOGIN);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);
            }
        };
    }

    //登陆极光服务器
    private void JMessageLogin() {
        // Logs in to JMessage with the same phone number and password; the response code is not
        // checked, so the screen closes whatever the result.
        JMessageClient.login(txt_user_name.getText().toString(), txt_pwd.getText().toString(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String loginDesc) {
                mHandler.sendEmptyMessage(REQUEST_GO_MAINACTIVITY);
            }
        });
    }

    /**
     * Shared failure exit for every step: it hides the dialog and chooses the message by error
     * code, where 10101 is the network error and anything else, including the 0 passed for a null
     * body, is the timeout.
     */
    private void myFailure(int errorNo) {
        hideProgressDialog();
        if (10101 == errorNo)
            AlertToast(R.string.network_err);
        else
            AlertToast(R.string.network_timeout_err);
    }
}
