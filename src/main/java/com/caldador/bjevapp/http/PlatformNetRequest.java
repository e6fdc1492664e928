/*
 * Wraps two HTTP clients, VcyberAfinal with AjaxParams and ZoneHttpUtils with xUtils
 * RequestParams, in GET, POST and DELETE helpers that subclasses call with a URL, parameters, a
 * result class and a callback. Headers are rebuilt from the stored Context and the current app
 * ticket on each call that uses them, and the ByUtils variants add them into the caller's
 * RequestParams, changing that object.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.commons.CommonUtils;
import com.caldador.bjevapp.commons.LogUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.vcyber.afinal.VcyberAfinal;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Base for all request classes. Every call attaches the three headers from getHeaders, except
 * postRequest with customHeaders, which sends only the given headers.
 */
public class PlatformNetRequest {

	private static final String TAG = "PlatformNetRequest";
	/**
	 * Passed to every client call and used for the clientinfo header.
	 */
	private Context mContext;

	public PlatformNetRequest(Context context) {
		mContext = context;
	}

	// 封装好的get方法
	public <T> void getRequest(String dirUrl, AjaxParams params,
			Class<T> clazz, AjaxCallBack<T> callBack) {
		Header[] mHeader = getHeaders();
		VcyberAfinal.get(mContext, clazz, dirUrl, mHeader, params, callBack);

	}

	public void getRequestByUtils(String dirUrl, RequestParams params,
			RequestCallBack<String> callBack) {
		// params must be non-null, since addHeaders is called on it directly.
		List<Header> headers = Arrays.asList(getHeaders());
		params.addHeaders(headers);
		ZoneHttpUtils.get(mContext, dirUrl, params, callBack);
	}


    public <T> void getRequestByUtils(String dirUrl, RequestParams params, Class<T> clazz,
                                      RequestCallBack<T> callBack) {
        List<Header> headers = Arrays.asList(getHeaders());
        params.addHeaders(headers);
        ZoneHttpUtils.get(mContext, clazz, dirUrl, params, callBack);
    }

	// 封装好的post方法
	public <T> void postRequest(String dirUrl, AjaxParams params,
			Class<T> clazz, AjaxCallBack<T> callBack) {
        // Only the URL is logged, and only for non-null params; the request is sent either way.
        if(params != null){
        LogUtils.i(TAG, "url:"+dirUrl);
        }
		Header[] mHeader = getHeaders();
		VcyberAfinal.post(mContext, clazz, dirUrl, mHeader, params,
				callBack);
	}

	public void postRequestByUtils(String dirUrl, RequestParams params,
			RequestCallBack<String> callBack) {
		List<Header> headers = Arrays.asList(getHeaders());
		params.addHeaders(headers);
		ZoneHttpUtils.post(mContext, dirUrl, params, callBack);
	}

	public <T> void postRequestByUtils(String dirUrl, RequestParams params,
                                       Class<T> clazz, RequestCallBack<T> callBack) {
		// Null custom headers mean only the three standard headers are added.
		postRequestByUtils(dirUrl, null, params, clazz, callBack);
	}

	public <T> void postRequestByUtils(String dirUrl, Header[] customHeaders,
                                       RequestParams params, Class<T> clazz, RequestCallBack<T> callBack) {
		List<Header> headers = Arrays.asList(getHeaders());
		params.addHeaders(headers);
		// Custom headers go in after the standard ones, so both sets are sent.
		if (customHeaders != null) {
			params.addHeaders(Arrays.asList(customHeaders));
		}
		ZoneHttpUtils.post(mContext, clazz, dirUrl, params, callBack);
	}

	public <T> void postRequest(String dirUrl, Header[] customHeaders,
			AjaxParams params, Class<T> clazz, AjaxCallBack<T> callBack) {
        if(params != null){
		LogUtils.i(TAG, "url:"+dirUrl);
        }
		// userLoginRequest relies on this path to send a Basic Authorization header in place of
		// the Bearer one.
		VcyberAfinal.post(mContext, clazz, dirUrl, customHeaders, params,
				callBack);
	}


	public <T> void deleteRequest(String dirUrl,
			Class<T> clazz, AjaxCallBack<T> callBack) {
		// The URL is always logged here, since there are no params to check.
		LogUtils.i(TAG, "url:"+dirUrl );
		Header[] mHeader = getHeaders();
		VcyberAfinal.delete(mContext, clazz, dirUrl, mHeader, callBack);
	}

	private Header[] getHeaders() {
		// Built new on each call: Authorization is "Bearer " plus the app ticket, appkey is a
		// fixed value and clientinfo comes from CommonUtils.
		Header[] headers = new BasicHeader[3];

		String clientInfo = CommonUtils.getClientInfo(mContext);
		String authorization = ProjectApp.getInstance().getTicket();

		headers[0] = new BasicHeader("Authorization", "Bearer "
				+ authorization);
		headers[1] = new BasicHeader("appkey", "YOUR_APP_KEY");
		headers[2] = new BasicHeader("clientinfo", clientInfo);

		return headers;
	}

}
