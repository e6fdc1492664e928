// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: the text of a message.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.model.Message;

public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Message.ContentType getContentType() {
        return Message.ContentType.text;
    }
}
