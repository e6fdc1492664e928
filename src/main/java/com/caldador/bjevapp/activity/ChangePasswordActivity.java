/*
 * Checks the three password fields, then sends the old and new passwords through
 * UserPlatformNetRequest. The callbacks show the loading dialog and then report the answer. On
 * success the saved login password is replaced and the screen closes. The skin is reapplied on
 * each resume.
 */
package com.caldador.bjevapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.entityOnBaseResult.BooleanResult;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity {

    @ViewInject(R.id.activity_change_password_container)
    private LinearLayout activity_change_password_container;
    @ViewInject(R.id.txt_old_pwd)
    private EditText txt_old_pwd;
    @ViewInject(R.id.txt_new_pwd)
    private EditText txt_new_pwd;
    @ViewInject(R.id.txt_new_pwd1)
    private EditText txt_new_pwd1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_change_password_container);
        super.onResume();
    }

    @Override
    public void init() {
        setTitle(R.string.change_password);
    }

    /**
     * The checks run in a fixed order and the first failure only shows its toast. For example, old
     * "abc", new "12345" and confirm "12345" stop at the length check, because 5 < 6. The request
     * is sent only when all five checks pass.
     */
    @OnClick(R.id.btn_change_password)
    public void onClick_submit(View v) {
        String oldPassword = txt_old_pwd.getText().toString();
        // Final because the success callback saves it after the request returns.
        final String newPassword = txt_new_pwd.getText().toString();
        String newPassword1 = txt_new_pwd1.getText().toString();
        if (oldPassword.equals("")) {
            AlertToast(getResources().getString(R.string.old_pwd_null));
        } else if (newPassword.equals("")) {
            AlertToast(getResources().getString(R.string.reset_new_pwd_null));
        } else if (newPassword.length() < 6) {
            AlertToast(getResources().getString(R.string.pwd_length_error));
        } else if (newPassword1.equals("")) {
            AlertToast(getResources().getString(R.string.affirm_pwd_null));
        } else if (!newPassword1.equals(newPassword)) {
            AlertToast(getResources().getString(R.string.pwd_different));
        } else {
            // Sent only after validation. The callbacks touch the dialog and toasts of this
            // screen.
            new UserPlatformNetRequest(this).updatePwdRequest(oldPassword, newPassword, new RequestCallBack<BooleanResult>() {

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<BooleanResult> responseInfo) {
                    hideProgressDialog();
                    // A false result means the server refused the change, which is reported as a
                    // wrong old password.
                    if (responseInfo.result.booleanValue) {
                        // Keeps the saved username and stores the new password with it, so the
                        // saved login matches the server.
                        ProjectApp.getInstance().write_default_userName_password(
                                ProjectApp.getInstance().getDefaultUsername(), newPassword);
                        AlertToast(R.string.save_success);
                        finish();
                    } else {
                        AlertToast(R.string.user_old_password_error);
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    hideProgressDialog();
                    // Exception code 10101 gets the network-error message. Every other code gets
                    // the timeout message.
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
