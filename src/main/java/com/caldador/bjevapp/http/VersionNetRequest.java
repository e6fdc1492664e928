/*
 * Asks for version information with a GET to the same VersionCheckURL key used by
 * ExamineVersionNetRequest, but with caller-supplied params and the reply parsed as
 * GetVersionInfoRequest.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.entityOnBaseResult.GetVersionInfoRequest;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class VersionNetRequest extends PlatformNetRequest {

	private static final String TAG = "VersionNetRequest";

	public VersionNetRequest(Context context) {
		super(context);
	}

	/**
	 * 接口请求方法
	 * 
	 * @param params
	 *            接口请求参数
	 * @param callBack
	 *            接口请求返回回调
	 */
	public void getVersionCodeRequest(AjaxParams params,
			AjaxCallBack<GetVersionInfoRequest> callBack) {
		// params is passed to getRequest unchanged, so the caller decides every parameter,
		// including any vtype.
		getRequest(ProjectConfig.GetUrlSetting("VersionCheckURL"), params,
				GetVersionInfoRequest.class, callBack);
	}

}
