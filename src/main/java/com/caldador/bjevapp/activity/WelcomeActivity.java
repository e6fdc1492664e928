/*
 * Runs the launch screen: it shows the welcome layout, asks the Umeng update agent to check for
 * updates over any network, and then tries to log in automatically with the saved username and
 * password. The login is a chain of callbacks: it logs in to the site, stores the returned ticket,
 * fetches and stores the user's profile, then logs in to JMessage IM. Each path ends in
 * goMainAction, including missing credentials and any failure, and failures log the user out
 * first.
 */
package com.caldador.bjevapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.UserLoginResult;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

    /**
     * Holds the activity itself; the callbacks use it as the context for new
     * UserPlatformNetRequest objects.
     */
    private Context mContext = this;

    /**
     * Shared last step of every path: it blocks whichever thread runs it for three seconds so the
     * welcome layout stays visible. It then opens Main1Activity and finishes this activity, so
     * Back does not return here.
     */
    Runnable goMainAction = new Runnable() {

        @Override
        public void run() {
            SystemClock.sleep(3000); // delay 3 seconds
            Intent i = new Intent();
            i.setClass(WelcomeActivity.this, Main1Activity.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onResume() {
        // JPush is told about the resume before the superclass call, and onPause mirrors this.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //wifi或者数据网络都会更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        try2LoginWithLocalInfo();


    }

    /**
     * 尝试用本地保存的用户信息进行自动登录
     */
    private void try2LoginWithLocalInfo() {

        final String username = ProjectApp.getInstance().getDefaultUsername();
        final String pwd = ProjectApp.getInstance().getDefaultPwd();

        // Auto-login needs both values. If either one is null or empty, the login chain is skipped
        // and the main screen opens after the usual delay.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            ProjectApp.getApplication().execute(goMainAction);
        } else {
            autoLogin(username, pwd);
        }

    }

    /**
     * 自动登录
     *
     * @param username
     */
    private void autoLogin(final String username, final String pwd) {
        //登录我们的网站
        new UserPlatformNetRequest(mContext).userLoginRequest(username, pwd, new AjaxCallBack<UserLoginResult>() {
            // The ticket is written before the profile request is issued, so that request starts
            // only after a successful site login.
            @Override
            public void onSuccess(UserLoginResult t) {

                //保存票据
                ProjectApp.getInstance().write_ticket(t);
                //拿个人信息
                new UserPlatformNetRequest(mContext).getUserRequest(getUserRequestCallBack(username, pwd));

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);
            }
        });


    }

    /**
     * 拿用户信息的回调方法
     *
     * @param username
     * @param pwd
     * @return
     */
    @NonNull
    private AjaxCallBack<UserInfo> getUserRequestCallBack(final String username, final String pwd) {
        return new AjaxCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful response with a null body is treated like a network failure. It is
                // routed through myFailure with the code 409.
                if (userInfo == null) {
                    myFailure(409);
                } else {
                    //保存到本地
                    ProjectApp.getInstance().write_UserInfo(userInfo);

                    //登录极光IM
                    JMessageClient.login(username, pwd, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            // This runs whatever responseCode the IM login returns, so an IM
                            // failure still reaches the main screen without logging out.
                            ProjectApp.getApplication().execute(goMainAction);
                        }
                    });


                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                myFailure(errorNo);
            }
        };
    }

    /**
     * Any failure in the chain ends here. The saved login state is cleared through logout, and the
     * app still moves on to the main screen.
     */
    private void myFailure(int errorNo) {
        //自动登录失败需要退出
        ProjectApp.getInstance().logout();
        ProjectApp.getApplication().execute(goMainAction);
    }


}
