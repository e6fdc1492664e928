package com.caldador.bjevapp.entityOnBaseResult;

import com.caldador.bjevapp.commons.LogUtils;

public class BooleanResult extends BaseResult{
	public Boolean booleanValue = false;
	
	@Override
	public Object getMsg() {
		return null;
	}

	@Override
	public void parser(String json) {
		
	}

	/**
	 * json must not be null. It sets and returns this object, and any text other than true,
	 * in any case, gives false.
	 */
	@Override
	public <T> T parserT(String json) {
		LogUtils.i("ProjectApp",json);
		if(json.equalsIgnoreCase("true")){
			booleanValue = true;
		}else{
			booleanValue = false;
		}
		return (T) this;
	}
	
}
