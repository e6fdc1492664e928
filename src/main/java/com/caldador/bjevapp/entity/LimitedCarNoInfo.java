/*
 * Holds a JSON reply whose state and today keys land in fields code and message. parserT logs the
 * raw text, then Gson decodes it into a new instance of the runtime class. Null or empty text
 * gives null.
 */
package com.caldador.bjevapp.entity;

import android.text.TextUtils;

import com.caldador.bjevapp.commons.LogUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vcyber.afinal.BaseClass;

public class LimitedCarNoInfo extends BaseClass {
	@SerializedName("state")
	public String code;
	@SerializedName("today")
	public String message;
	@Override
	public Object getMsg() {
		return null;
	}

	@Override
	public void parser(String json) {

	}

	@Override
	public <T> T parserT(String _json) {

        LogUtils.i("ProjectApp",_json);

		LimitedCarNoInfo info = null;
    	if(TextUtils.isEmpty(_json)){
			
		}else{
			Gson gson = new Gson();
			info = gson.fromJson(_json, getClass());
		}
	    return (T)info;
	}
}
