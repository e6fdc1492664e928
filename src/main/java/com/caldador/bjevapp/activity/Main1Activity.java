/*
 * Main screen with a bottom radio-group tab bar. Each checked tab replaces the fragment in
 * main_content and sets a custom action-bar title. When no user is logged in, the customer-service
 * tab shows a login fragment; onResume swaps it for the service fragment once a login has taken
 * place. A location client wrapper is created in onCreate, stopped in onStop and started again in
 * onRestart. Back returns to the home tab, or on the home tab asks before killing the process.
 */
package com.caldador.bjevapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.AMapLocationClientWraper;
import com.caldador.bjevapp.fragment.CustomerServiceFragment;
import com.caldador.bjevapp.fragment.HomeFragment;
import com.caldador.bjevapp.fragment.LoginFragment;
import com.caldador.bjevapp.fragment.PersonCenterFragment;
import com.caldador.bjevapp.fragment.ToolboxFragment;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

public class Main1Activity extends ActionBarActivity {
    @ViewInject(R.id.tab_menu)
    private RadioGroup _rgNav;

    private FragmentManager fm;
    private ActionBar actionBar;
    private AMapLocationClientWraper _AMapLocationClient;
    @ViewInject(R.id.activity_main1_container)
    LinearLayout activity_main1_container;
    /**
     * True only while the customer tab is showing LoginFragment; every LoadFragment call resets it
     * first.
     */
    private boolean _currentFragmentIsLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Must follow setContentView so the annotated views exist when they are injected.
        ViewUtils.inject(this);
        actionBar = getSupportActionBar();

        fm = getSupportFragmentManager();
        // Loads home directly on start, without going through the radio-group listener.
        LoadFragment(R.id.btn_nav_gp_home);
        _AMapLocationClient = new AMapLocationClientWraper();
        // Initialised with the application context.
        _AMapLocationClient.init(ProjectApp.getApplication().getApplicationContext());

    }

    @Override
    protected void onStop() {
        // Paired with onRestart, which runs only after a stop, so the client is started again each
        // time the screen comes back.
        _AMapLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        _AMapLocationClient.start();
    }

    @Override
    protected void onResume() {
        SkinSettingManager.initSkins(activity_main1_container);
        super.onResume();
        // For example, a logged-out user taps the customer tab, which shows LoginFragment and sets
        // the flag. After a login and a return here, both checks pass and CustomerServiceFragment
        // replaces it.
        if (_currentFragmentIsLogin && ProjectApp.getInstance().isLogin())
            LoadFragment(R.id.btn_nav_gp_customer);

    }

    private void setActionbarTitle(String title) {

        if (actionBar != null) {

            actionBar.setDisplayShowCustomEnabled(true);        //这一句和下一句就是去掉icon 显示文字
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            // A new custom view is inflated and set on every tab change.
            View mCustomView = getLayoutInflater().inflate(R.layout.activity_main1_action_bar, null);
            actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            // Looked up through the activity's window, which includes the custom view just set on
            // the action bar.
            TextView txtTitle = (TextView) findViewById(R.id.action_bar_title);
            txtTitle.setText(title);
        }
    }


    @OnRadioGroupCheckedChange(R.id.tab_menu)
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        LoadFragment(checkedId);
    }


    /**
     * Called from the radio listener, onCreate and onResume. An unknown id still commits a
     * transaction with nothing in it.
     */
    private void LoadFragment(int checkedId) {

        _currentFragmentIsLogin = false;
        FragmentTransaction transaction = fm.beginTransaction(); // 开启fragment事务

        switch (checkedId) {
            case R.id.btn_nav_gp_home:
                transaction.replace(R.id.main_content, new HomeFragment());
                setActionbarTitle(getString(R.string.app_name));
                break;

            case R.id.btn_nav_gp_customer:
                // Login state is checked at the moment the tab is chosen, not kept up to date
                // afterwards except by onResume.
                if (ProjectApp.getInstance().isLogin()) {
                    transaction.replace(R.id.main_content, new CustomerServiceFragment());
                } else {
                    transaction.replace(R.id.main_content, new LoginFragment());
                    _currentFragmentIsLogin = true;
                }
                setActionbarTitle(getString(R.string.customer_service));
                break;
            case R.id.btn_nav_gp_personCenter:
                transaction.replace(R.id.main_content, new PersonCenterFragment());
                setActionbarTitle(getString(R.string.person_center));
                break;
            case R.id.btn_nav_gp_toolbox:
                transaction.replace(R.id.main_content, new ToolboxFragment());
                setActionbarTitle(getString(R.string.toolbox));
                break;
            default:
                break;
        }
        transaction.commit(); // 提交并且执行任务
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on another tab checks home, which fires onCheckedChanged and loads HomeFragment. On
        // home it asks before exiting. Back is always consumed; other keys, such as volume, get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (_rgNav.getCheckedRadioButtonId() != R.id.btn_nav_gp_home)
                _rgNav.check(R.id.btn_nav_gp_home);
            else {
                dialog();
            }
        }

        // Repeated back events from holding the key skip the block above but are still consumed
        // here.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming kills the app's own process instead of finishing the activity; cancelling only
     * dismisses the dialog.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the process at once, so no further lifecycle callbacks such as onStop run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
