/*
 * Listens for clicks on chat notifications and opens the conversation screen for the user who sent
 * the message.
 */
package com.caldador.bjevapp.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.caldador.bjevapp.activity.JChatConversationActivity;

/**
 * 点击聊天通知: opens the conversation with the sender of the message.
 */
public class NotificationClickEventReceiver {

    private final Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Registering with JMessageClient makes it deliver notification click events to onEvent.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {
        String userName = event.getMessage().getFromUser().getUserName();
        Intent intent = new Intent(mContext, JChatConversationActivity.class);
        intent.putExtra("targetUserName", userName);
        // The sender's username also fills the dealer name extra, since the event carries only the
        // username.
        intent.putExtra("dealerName", userName);
        // Needed because mContext may not be an Activity, and starting a screen from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
