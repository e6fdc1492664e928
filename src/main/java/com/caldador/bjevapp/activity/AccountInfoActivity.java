/*
 * Displays the stored profile of the current user from ProjectApp: user name, nick name, gender,
 * creation date and birthday. The right action-bar button is made visible with a drawable and
 * opens AccountSettingActivity. The skin is reapplied to the container on each resume.
 */
package com.caldador.bjevapp.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.DateUtils;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AccountInfoActivity extends BaseActivity {
	private Context mContext = this;
	private UserInfo userInfo;
	@ViewInject(R.id.txt_account_info_user_name)
	TextView txt_account_info_user_name;
	@ViewInject(R.id.txt_account_info_nick_name)
	TextView txt_account_info_nick_name;
	@ViewInject(R.id.txt_account_info_gender)
	TextView txt_account_info_gender;
	@ViewInject(R.id.txt_account_info_create)
	TextView txt_account_info_create;
	@ViewInject(R.id.txt_account_info_birthday)
	TextView txt_account_info_birthday;
	@ViewInject(R.id.acount_info_activity_container)
	LinearLayout acount_info_activity_container;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_info);
	}

	@Override
	public void init() {
		// The base layout's right image button is hidden by default here, so it is shown before
		// its drawable is set.
		actionbar_img_btn_right.setVisibility(View.VISIBLE);
		actionbar_img_btn_right.setImageDrawable(getResources().getDrawable(
				R.drawable.nav_btn10));
		setTitle(R.string.AccountInfo);
		// The profile is read once in init; onResume refreshes only the skin, not these fields.
		userInfo = ProjectApp.getInstance().getCurrentUser();
		// A null birthday shows as empty text; otherwise it is shortened by DateUtils like the
		// creation date below.
		if( userInfo.Birthday == null)
		txt_account_info_birthday.setText("");
		else
			txt_account_info_birthday.setText(DateUtils.dateShortString(userInfo.Birthday));
		
		txt_account_info_create.setText(DateUtils.dateShortString(userInfo.Created));
		
		txt_account_info_gender.setText(userInfo.Gender);
		txt_account_info_nick_name.setText(userInfo.NickName);
		txt_account_info_user_name.setText(userInfo.UserName);
	}

	@Override
	public void OnClick_actionbar_img_btn_right(View v) {
		// Opens the settings screen before the base class handles the same button click.
		startActivity(AccountSettingActivity.class, true);
		super.OnClick_actionbar_img_btn_right(v);
	}
	@Override
	protected void onResume() {
		// The skin is reapplied on every resume, so a skin change made elsewhere shows on return.
		SkinSettingManager.initSkins(acount_info_activity_container);
		super.onResume();
	}
}
