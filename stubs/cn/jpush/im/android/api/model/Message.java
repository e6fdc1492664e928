// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: a text message, sent or received.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

public class Message {

    public enum ContentType {text}

    public enum Direct {send, receive}

    private final UserInfo fromUser;
    private final String targetId;
    private final TextContent content;
    private final Direct direct;

    public Message(UserInfo fromUser, String targetId, String text, Direct direct) {
        this.fromUser = fromUser;
        this.targetId = targetId;
        this.content = new TextContent(text);
        this.direct = direct;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getTargetId() {
        return targetId;
    }

    public TextContent getContent() {
        return content;
    }

    public Direct getDirect() {
        return direct;
    }

    public ContentType getContentType() {
        return ContentType.text;
    }
}
