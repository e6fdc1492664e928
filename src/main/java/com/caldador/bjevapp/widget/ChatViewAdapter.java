package com.caldador.bjevapp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.bjevapp.R;

import java.util.List;
import java.util.Map;

/**
 * 聊天列表: one row per message, "contentText" beside "userImg"; rows whose "direct" reads "send" are
 * the user's own, on the right, the others on the left.
 */
public class ChatViewAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Map<String, Object>> data;

    public ChatViewAdapter(Context context, List<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : mInflater.inflate(R.layout.jchat_msg_item, parent, false));
        Map<String, Object> item = data.get(position);
        boolean sent = "send".equals(String.valueOf(item.get("direct")));
        ImageView img = (ImageView) row.findViewById(R.id.chat_item_img);
        TextView text = (TextView) row.findViewById(R.id.chat_item_text);
        img.setImageResource((Integer) item.get("userImg"));
        text.setText(String.valueOf(item.get("contentText")));
        text.setBackgroundResource(sent ? R.color.chat_send : R.color.chat_receive);
        // A sent row is laid out right to left: the picture at the right edge, the text before it.
        row.setLayoutDirection(sent ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        return row;
    }
}
