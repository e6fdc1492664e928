/*
 * Shows the personal-centre screen in one of two states, chosen by ProjectApp's login flag: a
 * login entry for guests, or the user name, account rows and a logout button for a logged-in user.
 * refreshLayout sets the visibility of every affected view, both on each resume and after logout.
 * This means returning from the login screen updates the page. The other rows start their own
 * screens. The share row passes the app name, a fixed text, an image link and a configured URL to
 * CommonUtils.showShare.
 */
package com.caldador.bjevapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.activity.AccountInfoActivity;
import com.caldador.bjevapp.activity.ChangePasswordActivity;
import com.caldador.bjevapp.activity.LoginActivity;
import com.caldador.bjevapp.activity.SettingsActivity;
import com.caldador.bjevapp.commons.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonCenterFragment extends Fragment {

	/*
	 * 注销
	 */
	@ViewInject(R.id.btn_logout)
	Button btn_logout;

	/**
	 * 登录
	 */
	@ViewInject(R.id.btn_person_center_login)
	View btn_person_center_login;

	/**
	 * 登录后
	 */
	@ViewInject(R.id.btn_person_center_user)
	LinearLayout btn_person_center_user;

	/**
	 * 登录后下部分
	 */
	@ViewInject(R.id.ll_after_login)
	LinearLayout ll_after_login;

	@ViewInject(R.id.txt_person_center_username)
	TextView txt_person_center_username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_person_center,
				container, false);
		// Binds the annotated fields and click methods that refreshLayout and the handlers rely
		// on; onResume runs after this.
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the page shows a login completed in LoginActivity.
		refreshLayout();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/*
	 * 个人中心界面点击
	 */
	@OnClick({ R.id.btn_person_center_login, R.id.btn_person_center_user,
			R.id.btn_person_center_info, R.id.btn_person_center_change_password,
			R.id.btn_settings_in_person_center })
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_person_center_login:
			Intent intent = new Intent(v.getContext(), LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_person_center_info:
			intent = new Intent(v.getContext(), AccountInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_person_center_change_password:
			intent = new Intent(v.getContext(), ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_settings_in_person_center:
			intent = new Intent(v.getContext(), SettingsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.btn_logout })
	public void Logout(View v) {
		// Refreshes at once, because onResume does not run after a logout on this page.
		ProjectApp.getInstance().logout();
		refreshLayout();
	}

	private void refreshLayout() {
		// Each branch sets all four toggled views, so the page never keeps a mix of the two
		// states.
		if (ProjectApp.getInstance().isLogin()) {
			btn_person_center_login.setVisibility(View.GONE);
			btn_person_center_user.setVisibility(View.VISIBLE);
			ll_after_login.setVisibility(View.VISIBLE);
			btn_logout.setVisibility(View.VISIBLE);
			// getCurrentUser is only read inside the logged-in branch.
			txt_person_center_username.setText(ProjectApp.getInstance()
					.getCurrentUser().UserName);
		} else {
			btn_person_center_login.setVisibility(View.VISIBLE);
			btn_person_center_user.setVisibility(View.GONE);
			ll_after_login.setVisibility(View.GONE);
			btn_logout.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享app
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_share_in_person_center })
	public void showShare(View v) {
		String title = getString(R.string.app_name);
		String text = "欢迎使用示例APP";
		String imgURL = "http://www.vendor.example/html/images/mby_logo.jpg";
		// The share link is looked up by label in ProjectConfig, like the other page URLs.
		String url = ProjectConfig.GetUrlSetting("分享");
		CommonUtils.showShare(v, title, text, imgURL, url);
	}
}
