/*
 * Fetches limited car number information for one city with a GET to LimitedCarNoURL, sending the
 * city chosen at construction as the cityname parameter along with the shared headers from
 * PlatformNetRequest.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.entity.LimitedCarNoInfo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LimitedCarNoNetRequest extends PlatformNetRequest {

    private final String _city_name;

    public LimitedCarNoNetRequest(Context context, String city_name) {
        super(context);
		// An empty name falls back to the built-in default city, while a null name stays null,
		// since "".equals(null) is false.
		_city_name = "".equals(city_name) ? "北京" : city_name;
    }

	/**
	 * 接口请求方法
	 * 
	 * @param callBack
	 *            接口请求返回回调
	 */
	public void getLimitedCarNoInfoRequest(AjaxCallBack<LimitedCarNoInfo> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("cityname", _city_name);
		getRequest(ProjectConfig.GetUrlSetting("LimitedCarNoURL"), params,
				LimitedCarNoInfo.class, callBack);
	}
}
