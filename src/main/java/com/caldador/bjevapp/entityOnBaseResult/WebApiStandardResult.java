/*
 * Common Success, Code and Message envelope. Success is a Boolean, so it stays null when absent.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

/**
 * 标准数据实体类
 */
public class WebApiStandardResult extends BaseResult {

	@SerializedName("Success")
	public Boolean Success;
	@SerializedName("Code")
	public String Code;
	@SerializedName("Message")
	public String Message;
}
