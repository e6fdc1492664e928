/*
 * Login reply in which Gson puts the access_token value into the field ticket.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

public class UserLoginResult extends BaseResult {
	@SerializedName("access_token")
	public String ticket;
}
