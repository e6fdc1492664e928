/*
 * Fetches weather information for one city with a GET to WeatherApiURL, sending the city name
 * chosen at construction as the city parameter along with the shared headers.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.entity.WeatherInfo;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WeatherApiNetRequest extends PlatformNetRequest {

	private final String _city_name;
	
	public WeatherApiNetRequest(Context context, String city_name) {
		super(context);
		// An empty name becomes the built-in default city, while null passes through unchanged.
		_city_name = "".equals(city_name) ? "北京" : city_name;
	}

	/**
	 * 接口请求方法
	 * 
	 * @param callBack
	 *            接口请求返回回调
	 */
	public void getWeatherInfoRequest(AjaxCallBack<WeatherInfo> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("city", _city_name);
		getRequest(ProjectConfig.GetUrlSetting("WeatherApiURL"), params,
				WeatherInfo.class, callBack);
	}
}
