/*
 * Handles broadcasts from the JPush library and branches on the intent action. Registration-ID and
 * custom-message actions are accepted with no work. A received notification has its title, alert
 * and extra payload logged, an opened notification is logged, and any other action is logged as
 * unhandled.
 */
package com.caldador.bjevapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Custom receiver containing Jpush receiver logic,
 * you should define your logic when receive different message here.
 * 自定义 JPush message 接收器.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read once up front, but only the notification-received branch uses them.
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 接受到registrationID消息
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 接受到自定义消息
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// String.valueOf logs a missing extra as the text "null".
			Log.d("JPUSH", String.valueOf(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)));
			Log.d("JPUSH", String.valueOf(bundle.getString(JPushInterface.EXTRA_ALERT)));
			Log.d("JPUSH", String.valueOf(bundle.getString(JPushInterface.EXTRA_EXTRA)));

			{
				// 收到通知后的逻辑
				System.out.println("收到了通知");
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			{
				// 点击通知后的逻辑
				System.out.println("用户点击打开了通知");
				Log.d("JPUSH", "用户点击打开了通知");
			}
		} else {
			Log.d("JPUSH", "Unhandled intent - " + intent.getAction());
		}
	}
}
