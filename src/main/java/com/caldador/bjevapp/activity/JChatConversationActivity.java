/*
 * Chat screen for one peer. It loads up to the ten newest messages of the single conversation with
 * targetUserName through JMessageClient, keeps the text ones as row maps in data, and shows them
 * through ChatViewAdapter. On a send tap it creates and sends a text message, appends a local row
 * marked "send", and rebuilds the adapter. init must run before any click, because it sets
 * targetUserName, sendText and data.
 */
package com.caldador.bjevapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.caldador.bjevapp.R;
import com.caldador.bjevapp.widget.ChatViewAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  会话界面
 */
public class JChatConversationActivity extends BaseActivity {

    private ListView listView;

    private ChatViewAdapter mAdapter;
    private List<Map<String, Object>> data;
    /**
     * Both are read from the launching Intent in init. dealerName is used only as the title;
     * targetUserName identifies the peer for reading and sending.
     */
    String dealerName,targetUserName; //从上一个activity传递过来
    @ViewInject(R.id.jchat_conv_send_btn)
    Button sendBtn;
    TextView sendText;

    /**
     * Result of the newest-first query, kept in that order.
     */
    List<Message> conversationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_jchat_conversation);
    }


    @Override
    public void init() {

        Intent intent = this.getIntent(); //获取传递的数据
        dealerName = intent.getStringExtra("dealerName");
        targetUserName = intent.getStringExtra("targetUserName");
        setTitle(dealerName);
        sendText = (TextView) this.findViewById(R.id.jchat_conv_send_text);
        listView = (ListView) this.findViewById(R.id.jchat_conv_list_view);

        GetConversationListData();
        // Data must be loaded first, because loadListView wraps whatever list data holds at that
        // moment.
        loadListView();

        //Scrolls to the last parameter
        listView.setSelection(130);
    }

    /**
     * Builds a new adapter on each call rather than notifying the old one.
     */
    private void loadListView() {

        mAdapter = new ChatViewAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    /**
     * 获取和当前用户的会话记录
     * */
    private void GetConversationListData() {

        // Starts empty, so the list shows no rows when there is no conversation or it has no
        // messages.
        data = new ArrayList<Map<String, Object>>();
      Conversation con = JMessageClient.getSingleConversation(targetUserName);
        if(con!=null) {
            // At most 10 messages, starting at offset 0 from the newest.
            conversationList = con.getMessagesFromNewest(0, 10);

            if (conversationList != null) {
                // Walks backwards so the rows come out oldest first; for example, newest-first
                // [m3, m2, m1] becomes rows m1, m2, m3.
                for (int i = conversationList.size() - 1; i >= 0; i--) {
                    // Only text messages are listed; pictures and other kinds are skipped.
                    if (conversationList.get(i).getContentType() != Message.ContentType.text) {
                        continue;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();

                    // The cast relies on the text-type check just above.
                    map.put("contentText", ((TextContent) conversationList.get(i).getContent()).getText());
                    // Stores the message's own direction value, whereas locally sent rows store
                    // the string "send".
                    map.put("direct", conversationList.get(i).getDirect());
                    map.put("userImg", R.drawable.intr_btn_2);
                    data.add(map);
                }
            }
        }

    }
@OnClick(R.id.jchat_conv_send_btn)
    public void onClick(View v)
    {
        // Empty input does nothing.
        if (!sendText.getText().toString().isEmpty()) {
            //创建一个文本消息
           Message txtMsg = JMessageClient.createSingleTextMessage(targetUserName, sendText.getText().toString());
            // 更新数据list
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("contentText", sendText.getText().toString());
            map.put("direct", "send"); //send,receive
            map.put("userImg", R.drawable.intr_btn_2);
           // The local row is added without waiting for any result of the send.
           data.add(map);

            //发送文本消息
            JMessageClient.sendMessage(txtMsg);
            // Rebuilding the adapter is what makes the new row appear.
            loadListView();//重新加载listview
            //设置tab位置 Scrolls to the last parameter
            listView.setSelection(130);

            //清空inputEditText
            sendText.setText("");

        }
    }
}
