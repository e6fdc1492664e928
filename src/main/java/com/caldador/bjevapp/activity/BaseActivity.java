/*
 * Base for the app's screens. onCreate registers the screen with the app, lets the subclass set
 * its layout, puts the shared custom action bar in place, injects the annotated views and click
 * handlers, and only then calls the subclass's init. onDestroy unregisters the screen. It also
 * offers toasts, one reused loading dialog, and a start-and-maybe-finish helper.
 */
package com.caldador.bjevapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 界面基类: the subclass's layout, the app's action bar (logo, title and two right buttons), view
 * injection, then the subclass's init.
 */
public abstract class BaseActivity extends ActionBarActivity {

    /**
     * These four views live in the custom action bar layout. ViewUtils.inject fills them in
     * onCreate, so they are null until then.
     */
    @ViewInject(R.id.actionbar_logo)
    protected ImageView actionbar_logo;
    @ViewInject(R.id.actionbar_title)
    protected TextView actionbar_title;
    @ViewInject(R.id.actionbar_txt_btn_right)
    protected Button actionbar_txt_btn_right;
    @ViewInject(R.id.actionbar_img_btn_right)
    protected ImageButton actionbar_img_btn_right;

    /**
     * Created on the first showProgressDialog and reused after that.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The subclass calls setContentView with its layout here. The layout must exist before the
     * action bar and injection steps that follow.
     */
    public abstract void setContentView();

    /**
     * Runs last in onCreate, so injected views, including the action bar's, can be used here.
     */
    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the app's list holds only live screens.
        ProjectApp.getInstance().addActivity(this);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom action bar view is set before injection, so inject can find the title and
        // button views inside it.
        actionBar.setCustomView(R.layout.actionbar);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        ProjectApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(int titleId) {
        // Writes to the custom title view rather than the window title. It only works after
        // injection, for example from init.
        actionbar_title.setText(titleId);
    }

    public void setTitle(String title) {
        actionbar_title.setText(title);
    }

    /**
     * Empty here. A subclass overrides this to react to the right text button, and the same holds
     * for the image button below.
     */
    @OnClick(R.id.actionbar_txt_btn_right)
    public void OnClick_actionbar_txt_btn_right(View v) {
    }

    @OnClick(R.id.actionbar_img_btn_right)
    public void OnClick_actionbar_img_btn_right(View v) {
    }

    public void AlertToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void AlertToast(int strId) {
        AlertToast(getString(strId));
    }

    public void showProgressDialog() {
        // The dialog is not cancelable, so it stays up until hideProgressDialog is called.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /** Starts that screen, and finishes this one when finishSelf is true. */
    public void startActivity(Class<?> cls, boolean finishSelf) {
        startActivity(new Intent(this, cls));
        if (finishSelf) {
            finish();
        }
    }
}
