/*
 * Adds no behavior of its own; every request method comes from PlatformNetRequest.
 */
package com.caldador.bjevapp.http;

import android.content.Context;

public class DealerPlatformNetRequest extends PlatformNetRequest {

	public DealerPlatformNetRequest(Context context) {
		super(context);
	}
}
