/*
 * Fragment shown before login. Its one button opens LoginActivity.
 */
package com.caldador.bjevapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.activity.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 客服 before login: asks the user to log in.
 */
public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_login, container, false);
        // Injecting with the inflated view binds the OnClick handler below to the button in that
        // view.
        ViewUtils.inject(this, mView);
        return mView;
    }

    @OnClick(R.id.btn_goto_login)
    public void onClick_login(View v) {
        // LoginFragment stays in place. The login screen is pushed on top of it.
        startActivity(new Intent(v.getContext(), LoginActivity.class));
    }
}
