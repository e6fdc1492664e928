/*
 * Gson target for one dealer user, decoded through the inherited parserT, with each field taking
 * the JSON key of its own name. A missing key leaves strings null and UserType at 0.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

public class DealerUser extends BaseResult {
	@SerializedName("Id")
	public String Id;
	@SerializedName("DealerProvince")
	public String DealerProvince;
	@SerializedName("DealerCity")
	public String DealerCity;
	@SerializedName("DealerArea")
	public String DealerArea;
	@SerializedName("NickName")
	public String NickName;
	@SerializedName("Gender")
	public String Gender;
	@SerializedName("PhoneNumber")
	public String PhoneNumber;
	@SerializedName("UserName")
	public String UserName;
	@SerializedName("DealerName")
	public String DealerName;
	@SerializedName("UserType")
	public int UserType;
}
