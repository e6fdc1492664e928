// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: a message, sent or received.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;

public class Message {

    /**
     * Only text and image exist here; JMessage's ContentType also has kinds such as voice and
     * custom.
     */
    public enum ContentType {text, image}

    public enum Direct {send, receive}

    private final UserInfo fromUser;
    private final String targetId;
    private final MessageContent content;
    private final Direct direct;

    public Message(UserInfo fromUser, String targetId, MessageContent content, Direct direct) {
        this.fromUser = fromUser;
        this.targetId = targetId;
        this.content = content;
        this.direct = direct;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public Direct getDirect() {
        return direct;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }
}
