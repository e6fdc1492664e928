/*
 * Sends the account requests for users and dealer users: reading profiles, registering, logging
 * in, updating the profile or password, resetting a forgotten password, sending a verify code and
 * uploading a picture. Each method builds its parameters, looks up its URL in ProjectConfig by key
 * and hands off to a PlatformNetRequest helper, so results arrive only through the caller's
 * callback. The afinal helpers take AjaxParams; the others use xUtils RequestParams with body,
 * query or entity content.
 */
package com.caldador.bjevapp.http;

import android.content.Context;
import android.net.Uri;

import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.commons.Base64Utils;
import com.caldador.bjevapp.entityOnBaseResult.BooleanResult;
import com.caldador.bjevapp.entityOnBaseResult.DealerUser;
import com.caldador.bjevapp.entityOnBaseResult.DealerUsers;
import com.caldador.bjevapp.entityOnBaseResult.StringResult;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.UserLoginResult;
import com.caldador.bjevapp.entityOnBaseResult.WebApiStandardResult;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlatformNetRequest extends PlatformNetRequest {

	private Context mContext;

	private static final String TAG = "UserPlatformNetRequest";

	public UserPlatformNetRequest(Context context) {
		super(context);
		mContext = context;
	}

	public void getUserRequest(AjaxCallBack<UserInfo> callBack) {
        // Passes null params, so the request carries only the URL and the standard headers.
        getRequest(ProjectConfig.GetUrlSetting("GetUserURL"), null, UserInfo.class,
                callBack);
	}

	public void getDealerUserRequest(String userName, AjaxCallBack<DealerUser> callBack) {
		// The user name goes into the URL itself, encoded, so params stays null.
		getRequest(ProjectConfig.GetUrlSetting("GetDealerUser")+"?userName="
				+ Uri.encode(userName), null, DealerUser.class, callBack);
	}

	public void getDealerUsersRequest(AjaxCallBack<DealerUsers> callBack) {
		getRequest(ProjectConfig.GetUrlSetting("GetDealerUsers"), null, DealerUsers.class,
				callBack);
	}

	public void userRegisterRequest(String userName,String nickName, String pwd,
			String gender, String validCode, AjaxCallBack<WebApiStandardResult> callBack) {

		// ConfirmPassword gets the same pwd as Password, so the two fields always match.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserName", userName);
			obj.put("Password", pwd);
			obj.put("ConfirmPassword", pwd);
			obj.put("NickName", nickName);
			obj.put("ValidCode", validCode);
			obj.put("Gender", gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams params = new AjaxParams();
		// The whole JSON object travels as one form field named json.
		params.put("json", obj.toString());
        postRequest(ProjectConfig.GetUrlSetting("RegisterURL"), params, WebApiStandardResult.class,
                callBack);
	}

	public void updateUserRequest(UserInfo user, RequestCallBack<BooleanResult> callBack) {
		RequestParams params = new RequestParams();
		try {
			// The profile is sent as a UTF-8 JSON body built by user.toJsonString().
			StringEntity se = new StringEntity(user.toJsonString(), "utf-8");
			params.setBodyEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Declares the body as JSON; this header sits alongside the three standard headers added
		// in postRequestByUtils.
		params.addHeader("Content-Type", "application/json");
        postRequestByUtils(ProjectConfig.GetUrlSetting("UpdateUserURL"), params, BooleanResult.class,
                callBack);
	}

	public void userLoginRequest(String userName, String pwd, AjaxCallBack<UserLoginResult> callBack) {

		AjaxParams params = new AjaxParams(1);
		params.put("username", userName);
		params.put("password", pwd);
		// Fixed scope and grant_type values go with the user's credentials, in the form of an
		// OAuth password grant.
		params.put("scope", "common");
		params.put("grant_type", "password");

		// Only this header is sent, because the custom-header postRequest skips the Bearer, appkey
		// and clientinfo headers.
		BasicHeader[] headers = new BasicHeader[1];
		headers[0] = new BasicHeader("Authorization"
				, "Basic YOUR_CLIENT_CREDENTIALS");
		String url = ProjectConfig.GetUrlSetting("UserLoginURL");
		postRequest(url, headers, params, UserLoginResult.class, callBack);
	}

	public void forgetPwdRequest(String userName, String validCode, String newPwd, RequestCallBack<WebApiStandardResult> callBack) {
		RequestParams params = new RequestParams();
		// The values go in the form body, so the password stays out of the URL and its logs.
		params.addBodyParameter("username", userName);
		params.addBodyParameter("validCode", validCode);
		params.addBodyParameter("newPwd", newPwd);
        String url = ProjectConfig.GetUrlSetting("ForgetPwdURL");
        postRequestByUtils(url,
                params, WebApiStandardResult.class, callBack);
	}

	public void sendVerifyCodeRequest(String phoneNumber,
			RequestCallBack<BooleanResult> callBack) {
		RequestParams params = new RequestParams();
		// The phone number goes in the query string, not the body.
		params.addQueryStringParameter("phoneNumber", phoneNumber);
        String url = ProjectConfig.GetUrlSetting("SendVerifyCodeURL");
        postRequestByUtils(url, params, BooleanResult.class, callBack);
	}

	public void updatePwdRequest(String oldPwd, String newPwd,
			RequestCallBack<BooleanResult> callBack) {
		RequestParams params = new RequestParams();
		// Both passwords go in the form body, alongside the standard headers carrying the current
		// ticket.
		params.addBodyParameter("oldPwd", oldPwd);
		params.addBodyParameter("newPwd", newPwd);
        String url = ProjectConfig.GetUrlSetting("UpdatePwdURL");
        postRequestByUtils(url, params, BooleanResult.class,
                callBack);
	}

	/**
	 * 接口请求方法
	 * @param picPath 接口请求参数
	 * @param callBack 接口请求返回回调
	 */
	public void uploadPictureRequest(String picPath,
			AjaxCallBack<StringResult> callBack) {
		File file = new File(picPath);
		// Takes the text after the last slash as the file name, so /sdcard/a/b.jpg gives b.jpg;
		// with no slash, lastIndexOf returns -1 and the whole path is used.
		String picName = picPath.substring(picPath.lastIndexOf('/') + 1, picPath.length());

		AjaxParams params = new AjaxParams();

        // If the file cannot be read, the callback gets onFailure and nothing is sent.
        byte[] bytes = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure(e, 0, e.toString());
            return;
        }
        String fileContent = "";
        if (bytes != null) {
            // The file bytes are Base64-encoded into text so they can be carried inside the JSON
            // as base64string.
            fileContent = Base64Utils.encode(bytes);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", picName);
            obj.put("base64string", fileContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in registration, the name and encoded content travel as one form field named json.
        params.put("json", obj.toString());

		postRequest(ProjectConfig.GetUrlSetting("ImgURL"), params,
                StringResult.class, callBack);
	}

}
