/*
 * Gson target for a user profile, decoded through the inherited parserT. Birthday and Created stay
 * raw strings with no date parsing, and UserType is 0 when absent.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseResult{
	@SerializedName("UserName")
	public String UserName;
	@SerializedName("NickName")
	public String NickName;
	@SerializedName("Gender")
	public String Gender;
	@SerializedName("PhoneNumber")
	public String PhoneNumber;
	@SerializedName("UserType")
	public int UserType;
	@SerializedName("OpenId")
	public String OpenId;
	
	@SerializedName("Birthday")
	public String Birthday;
	@SerializedName("Created")
	public String Created;
}
