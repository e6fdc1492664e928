/*
 * Holds the Users JSON array decoded by Gson as DealerUser objects.
 */
package com.caldador.bjevapp.entityOnBaseResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerUsers extends BaseResult {
	@SerializedName("Users")
	public List<DealerUser> Users;
}
