/*
 * Base for JSON reply types. parserT logs the raw text and lets Gson fill a new instance of the
 * runtime subclass, returning null for null or empty input. toJsonString serialises the current
 * object back to JSON with Gson.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import android.text.TextUtils;

import com.caldador.bjevapp.commons.LogUtils;
import com.google.gson.Gson;
import com.vcyber.afinal.BaseClass;

public class BaseResult extends BaseClass {

	@Override
	public Object getMsg() {
		return null;
	}

	@Override
	public void parser(String json) {
		
	}

	public String toJsonString(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parserT(String _json) {
		LogUtils.i("ProjectApp",_json);
		
		BaseResult result = null;
	    
    	if(TextUtils.isEmpty(_json)){
			
		}else{
			Gson gson = new Gson();
			result = gson.fromJson(_json, getClass());
		}
	    return (T) result;
	}


}
