/*
 * Edits the current user's nick name, birthday and gender, saves them to the server and mirrors
 * them into the JMessage profile. init fills the form from the user stored in ProjectApp, and the
 * birthday picker refuses future dates. Saving needs a non-empty nick name and sends the edited
 * UserInfo through UserPlatformNetRequest. On a true result it stores the user locally, starts the
 * JMessage update, shows a toast and finishes through a handler message. The JMessage update first
 * fetches the dealer record by user name, then pushes nickname, region and gender.
 */
package com.caldador.bjevapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.commons.DateUtils;
import com.caldador.bjevapp.entityOnBaseResult.BooleanResult;
import com.caldador.bjevapp.entityOnBaseResult.DealerUser;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.caldador.bjevapp.widget.DateTimeWidet;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.http.AjaxCallBack;

public class AccountSettingActivity extends BaseActivity { 
	/**
	 * Message code that mHandler handles by closing this screen after a successful save.
	 */
	private final int REQUEST_GO_MAINACTIVITY = 100;
	@Override
	protected void onResume() {
		SkinSettingManager.initSkins(activity_account_settings_container);
		super.onResume();
	}

	private Context mContext = this;
	@ViewInject(R.id.activity_account_settings_container)
	LinearLayout activity_account_settings_container;
	@ViewInject(R.id.setting_gender1)
	RadioButton setting_gender1;
	@ViewInject(R.id.setting_gender2)
	RadioButton setting_gender2;
	@ViewInject(R.id.et_account_nick_name)
	EditText et_account_nick_name;
	@ViewInject(R.id.et_account_birthday)
	TextView et_account_birthday;

	/**
	 * Working copy loaded in init and changed in OnClick_Save; after a successful save the same
	 * object is written locally.
	 */
	private UserInfo _user;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_settings);
	}

	@Override
	public void init() {
		setTitle(R.string.ChangeAccount);
		
		_user = ProjectApp.getInstance().getCurrentUser();
		// Falls back to an empty UserInfo so the form can still be filled.
		if (_user == null) {
			_user = new UserInfo();
		}
		et_account_nick_name.setText(_user.NickName == null ? "" : _user.NickName);
		

		et_account_birthday.setText(_user.Birthday == null ? "" : DateUtils.dateShortString(_user.Birthday));
		// The first radio is checked only when the stored gender equals the gender1 string
		// exactly; any other value, including null, checks the second.
		if(getString(R.string.gender1).equals(_user.Gender)) {
			setting_gender1.setChecked(true);
			setting_gender2.setChecked(false);
		}else{
			setting_gender1.setChecked(false);
			setting_gender2.setChecked(true);
		}
	}

	@OnClick(R.id.et_account_birthday)
	public void onClick_birthday(View v) {
		DateTimeWidet.getInstance(mContext, new DateTimeWidet.DatetimeSetListener() {

			@Override
			public void callBack() {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				// Dates after now are refused with a toast and the field keeps its old text.
				// Otherwise the date is written as yyyy-MM-dd from the widget's static calendar.
				if (DateTimeWidet.getCalendar().after(calendar)) {
					AlertToast("生日不能大于当前日期");
				} else {
					 String birth = DateFormat.format("yyyy-MM-dd", DateTimeWidet.getCalendar()).toString();
					 et_account_birthday.setText(birth);
				}
			}
		}).showDatePickerDialog();
	}

	@OnClick(R.id.setting_save_btn)
	public void OnClick_Save(View v) {

		// Only an exactly empty nick name is rejected; whitespace passes.
		if (et_account_nick_name.getText().toString().equals("")) {
			AlertToast(getResources().getString(R.string.new_nick_name_null));			
		} else {
			_user.NickName = et_account_nick_name.getText().toString();
			_user.Birthday = et_account_birthday.getText().toString();
			// Gender is stored as the gender1 or gender2 string, depending on which radio is
			// checked.
			_user.Gender = setting_gender1.isChecked()?getString(R.string.gender1): getString(R.string.gender2);
			UserPlatformNetRequest mUserRequest = new UserPlatformNetRequest(this);
			mUserRequest.updateUserRequest(_user, new RequestCallBack<BooleanResult>() {
				@Override
				public void onSuccess(ResponseInfo<BooleanResult> responseInfo) {
					hideProgressDialog();
					// A false result shows the timeout text and keeps the screen open; only a true
					// result saves locally and closes.
					if (!responseInfo.result.booleanValue) {
						AlertToast(R.string.network_timeout_err);
					} else {
						ProjectApp.getInstance().write_UserInfo(_user);
						// Started without waiting for its result, so the screen can close before
						// JMessage is updated.
						UpdateJChat(_user.UserName);
						AlertToast(R.string.save_success);
						// Posted to the handler created on the main thread, so finish runs after
						// this callback returns.
						mHandler.sendEmptyMessage(REQUEST_GO_MAINACTIVITY);
					}
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					hideProgressDialog();
					// Exception code 10101 gets the general network error text; every other
					// failure gets the timeout text.
					if (10101 == e.getExceptionCode()) {
						AlertToast(R.string.network_err);
					} else {
						AlertToast(R.string.network_timeout_err);
					}
				}
			});
		}

	}

	@SuppressLint("HandlerLeak")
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
	/**
	 * Fetches the dealer record for the user name. On success it forwards the dealer name, nick
	 * name, gender, phone number and province+city joined with no separator; a failure is only
	 * logged.
	 */
	private void UpdateJChat(String userName){
		new UserPlatformNetRequest(this).getDealerUserRequest(userName, new AjaxCallBack<DealerUser>() {
			@Override
			public void onStart() {
			}

			public void onSuccess(DealerUser dealerUser) {
				UpdateJChatUserInfo(dealerUser.DealerName,dealerUser.NickName,dealerUser.Gender,dealerUser.PhoneNumber,
						dealerUser.DealerProvince+dealerUser.DealerCity);

			}

			public void onFailure(Throwable t, int errorNo, String errorMsg) {
				Log.i("UpdateJChatUserInfo",errorMsg);

			}
		});
	}

	private void UpdateJChatUserInfo(String dealerName,String nickName,String gender,String phoneNumber,String region){
		// Edits the object returned for the logged-in JMessage user before sending selected
		// fields.
		final cn.jpush.im.android.api.model.UserInfo m_myInfo = JMessageClient.getMyInfo();
		m_myInfo.setNickname(nickName);
		// Gender text 男 maps to male and 女 to female; any other value, or an empty one, leaves the
		// JMessage gender unchanged.
		if(!gender.isEmpty()){
			switch (gender){
				case"男":
					m_myInfo.setGender(cn.jpush.im.android.api.model.UserInfo.Gender.male);
				break;
				case "女":
					m_myInfo.setGender(cn.jpush.im.android.api.model.UserInfo.Gender.female);
				break;
				default:
				break;
			}
		}
		// Region, note name and note text are set on the local object.
		m_myInfo.setRegion(region);
		m_myInfo.setNotename(dealerName);
		m_myInfo.setNoteText(phoneNumber);

		// Each field is sent in its own updateMyInfo call whose callback ignores the result; the
		// three requests are issued back to back without waiting for one another.
		JMessageClient.updateMyInfo(cn.jpush.im.android.api.model.UserInfo.Field.nickname, m_myInfo, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
			}
		});
		JMessageClient.updateMyInfo(cn.jpush.im.android.api.model.UserInfo.Field.region, m_myInfo, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
			}
		});
		JMessageClient.updateMyInfo(cn.jpush.im.android.api.model.UserInfo.Field.gender, m_myInfo, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
			}
		});
	}
}
