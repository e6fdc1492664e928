// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: the messages with one other user,
// kept on this device.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String targetId;
    private final List<Message> messages = new ArrayList<Message>();

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void add(Message message) {
        messages.add(message);
    }

    /** Up to limit messages from the offset-th newest on, newest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> newest = new ArrayList<Message>();
        for (int i = messages.size() - 1 - offset; i >= 0 && newest.size() < limit; i--) {
            newest.add(messages.get(i));
        }
        return newest;
    }

    /** The newest message's text, or "" when it holds no text. */
    public String getLatestText() {
        MessageContent latest = messages.isEmpty() ? null : messages.get(messages.size() - 1).getContent();
        return latest instanceof TextContent ? ((TextContent) latest).getText() : "";
    }
}
