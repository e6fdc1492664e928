// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: what a message holds, its text or
// another kind, such as a picture sent from another client.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.model.Message;

public abstract class MessageContent {

    public abstract Message.ContentType getContentType();
}
