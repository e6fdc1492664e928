/*
 * Logs a user in through a chain of steps driven by message codes on mHandler. The steps are a
 * login request, then a user-info request, then a JMessageClient login, and finally finish(). Each
 * step's success callback posts the code for the next step. Every failure goes through myFailure,
 * which logs out, hides the progress dialog and shows a toast chosen by the error number. The
 * account and password are captured on each click and reused by the later steps.
 */
package com.caldador.bjevapp.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.UserLoginResult;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.activity_login_container)
    private LinearLayout activity_login_container;
    /**
     * Together with the three codes below, gives the step order 101, 102, 103, then 100 to close
     * the screen.
     */
    private final int REQUEST_GO_MAINACTIVITY = 100;
    @ViewInject(R.id.edt_account)
    private EditText mEdtAccount;
    @ViewInject(R.id.edt_password)
    private EditText mEdtPassword;
    @ViewInject(R.id.btn_login)
    private Button mBtnLogin;
    @ViewInject(R.id.txt_forget_password)
    private TextView mTxtForgetPassword;
    private final int REQUEST_USER_LOGIN = 101;
    private final int REQUEST_GET_USERINFO = 102;
    private final int REQUEST_JPUSH_LOGIN = 103;

    private Context mContext = this;
    /**
     * Callbacks post codes here instead of calling the next step directly, so each step starts
     * from this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_GO_MAINACTIVITY:
                    // Final step: closes the login screen once all three logins have succeeded.
                    finish();
                    break;
                case REQUEST_USER_LOGIN:
                    // Uses the account and password captured by the most recent click.
                    new UserPlatformNetRequest(mContext).userLoginRequest(_userName, _userPassword, userLoginCallBack());
                    break;
                case REQUEST_GET_USERINFO:
                    new UserPlatformNetRequest(mContext).getUserRequest(getUserInfoCallBack());
                    break;
                case REQUEST_JPUSH_LOGIN:
                    JMessageLogin();
                    break;
                default:
                    break;
            }
        }
    };

    private String _userName;
    private String _userPassword;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_login_container);
        super.onResume();
    }

    @Override
    public void init() {
        // Turns the action bar's right button into a register button.
        actionbar_txt_btn_right.setVisibility(View.VISIBLE);
        actionbar_txt_btn_right.setText(R.string.Register);
        actionbar_title.setText(R.string.login);
    }

    @Override
    public void OnClick_actionbar_txt_btn_right(View v) {
        startActivity(RegisterActivity.class, true);

        super.OnClick_actionbar_txt_btn_right(v);
    }

    @OnClick({R.id.txt_forget_password, R.id.btn_login})
    public void onClick(View v) {

        // Read on every click, including forget-password, so the later steps use the values
        // present at the login tap.
        _userName = mEdtAccount.getText().toString();
        _userPassword = mEdtPassword.getText().toString();
        switch (v.getId()) {
            case R.id.txt_forget_password:
                startActivity(forgetPasswordActivity.class, true);
                break;
            case R.id.btn_login:
                // The account is checked first, so with both fields blank only the account message
                // shows.
                if (_userName.equals("")) {
                    AlertToast(getResources().getString(R.string.account_null));
                } else if (_userPassword.equals("")) {
                    AlertToast(getResources().getString(R.string.new_pwd_null));
                } else {
                    mHandler.sendEmptyMessage(REQUEST_USER_LOGIN);
                }
                break;
            default:
                break;
        }

    }

    @NonNull
    private AjaxCallBack<UserLoginResult> userLoginCallBack() {
        return new AjaxCallBack<UserLoginResult>() {
            @Override
            public void onStart() {
                // The dialog opened here is hidden by the null branch below or by myFailure.
                showProgressDialog();
            }

            @Override
            public void onSuccess(UserLoginResult t) {
                // A null result is reported as a wrong password without calling myFailure, so this
                // path does not call logout.
                if (t == null) {
                    hideProgressDialog();
                    AlertToast(R.string.user_password_error);
                } else {
                    // Stores the ticket and the credentials before the user-info step runs.
                    ProjectApp.getInstance().write_ticket(t);
                    ProjectApp.getInstance().write_default_userName_password(_userName, _userPassword);
                    mHandler.sendEmptyMessage(REQUEST_GET_USERINFO);
                }
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);
            }
        };
    }

    @NonNull
    private AjaxCallBack<UserInfo> getUserInfoCallBack() {
        return new AjaxCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo t) {
                if (t == null) {
                    // A null user info is reported as 409, which myFailure maps to
                    // R.string.user_old_password_error.
                    myFailure(409);
                } else {
                    ProjectApp.getInstance().write_UserInfo(t);
                    mHandler.sendEmptyMessage(REQUEST_JPUSH_LOGIN);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);

            }
        };
    }

    private void JMessageLogin() {
        JMessageClient.login(_userName, _userPassword, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Only code 0 continues; any other code is logged and passed to myFailure as 0,
                // which falls through to the timeout message.
                if (responseCode == 0) {
                    mHandler.sendEmptyMessage(REQUEST_GO_MAINACTIVITY);
                } else {
                    Log.i("LoginActivity", "jMessage login result = " + responseCode);
                    myFailure(0);
                }
            }
        });
    }

    private void myFailure(int errorNo) {
        // Every failure path calls logout, whichever step failed.
        ProjectApp.getInstance().logout();

        hideProgressDialog();

        // Mapping: 10101 gives the network error, 400 the wrong-password message, 409
        // user_old_password_error, and anything else (including the 0 from the JMessage step) the
        // timeout message.
        if (10101 == errorNo) {
            AlertToast(R.string.network_err);
        } else if (400 == errorNo) {
            AlertToast(R.string.user_password_error);
        } else if (409 == errorNo) {
            AlertToast(R.string.user_old_password_error);
        } else{
            AlertToast(R.string.network_timeout_err);
        }
    }
}
