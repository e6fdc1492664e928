// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service that is not rebuilt here: it keeps the
// signed-in user and each user's own conversations on this device, and hands events to the registered
// receivers' onEvent methods on the main thread. receiveMessage does the server's part of delivering a
// message from another user.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static UserInfo myInfo;
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<String, Map<String, Conversation>>();
    private static final List<Object> receivers = new ArrayList<Object>();

    /** Starts the client as a new process does: nobody signed in, no conversations, no receivers. */
    public static void init(Context context) {
        myInfo = null;
        conversations.clear();
        receivers.clear();
    }

    public static void setNotificationMode(int mode) {
    }

    /**
     * Any user name and password sign in at once with code 0, before this method returns; JMessage
     * checks them with its server and answers later.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        myInfo = new UserInfo(userName);
        callback.gotResult(0, "Success");
    }

    public static void logout() {
        myInfo = null;
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    /**
     * The field argument is ignored and the given object replaces the signed-in user whole;
     * JMessage sends only the named field to its server.
     */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        myInfo = info;
        callback.gotResult(0, "Success");
    }

    public static void registerEventReceiver(Object receiver) {
        receivers.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static Conversation getSingleConversation(String userName) {
        return myConversations().get(userName);
    }

    public static List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(myConversations().values());
    }

    public static Message createSingleTextMessage(String userName, String text) {
        return new Message(myInfo, userName, new TextContent(text), Message.Direct.send);
    }

    public static void sendMessage(Message message) {
        conversationWith(message.getTargetId()).add(message);
    }

    public static void receiveTextMessage(String fromUserName, String text) {
        receiveMessage(fromUserName, new TextContent(text));
    }

    public static void receiveMessage(String fromUserName, MessageContent content) {
        Message message = new Message(new UserInfo(fromUserName), fromUserName, content, Message.Direct.receive);
        conversationWith(fromUserName).add(message);
        postEvent(new MessageEvent(message));
    }

    private static Conversation conversationWith(String userName) {
        Map<String, Conversation> mine = myConversations();
        if (!mine.containsKey(userName)) {
            mine.put(userName, new Conversation(userName));
        }
        return mine.get(userName);
    }

    /** The signed-in user's conversations, keyed by the other party. */
    private static Map<String, Conversation> myConversations() {
        String me = myInfo == null ? null : myInfo.getUserName();
        if (!conversations.containsKey(me)) {
            conversations.put(me, new LinkedHashMap<String, Conversation>());
        }
        return conversations.get(me);
    }

    private static void postEvent(final Object event) {
        for (final Object receiver : new ArrayList<Object>(receivers)) {
            for (final Method m : receiver.getClass().getMethods()) {
                // Only an onEvent method whose parameter is exactly the event's class is called;
                // JMessage calls onEvent off the main thread and offers onEventMainThread for the
                // main one.
                if (m.getName().equals("onEvent") && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0] == event.getClass()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                m.invoke(receiver, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }
}
