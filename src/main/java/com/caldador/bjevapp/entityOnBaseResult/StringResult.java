/*
 * Reply whose Content value Gson stores in the field content.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

public class StringResult extends BaseResult {

	@SerializedName("Content")
	public String content;
}
