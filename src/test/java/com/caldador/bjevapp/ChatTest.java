/*
 * Checks chat against the ApiServer and JMessageClient: the customer tab's list, opening a
 * conversation and sending into it, partners appearing as messages arrive, and notification
 * clicks. customerList switches Main1Activity to the customer tab and returns its list. label and
 * bubble read a row's display name and the background resource of a message row's text.
 * Conversations are kept by JMessageClient, so a second JChatConversationActivity started with the
 * same Intent shows what the first one sent.
 */
package com.caldador.bjevapp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.caldador.bjevapp.activity.JChatConversationActivity;
import com.caldador.bjevapp.activity.Main1Activity;
import com.caldador.bjevapp.receiver.NotificationClickEventReceiver;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    private static ListView customerList(Main1Activity main) throws Exception {
        click(main, R.id.btn_nav_gp_customer);
        // The tab switch is posted, so idling lets the fragment attach before its list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.dealer_list);
    }

    private static String label(ListView list, int position) {
        return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(position)).get("displayName"));
    }

    private static int bubble(ListView messages, int position) {
        // Builds a fresh row from the adapter rather than reading the ListView's children, so the
        // row exists without any layout pass.
        View row = messages.getAdapter().getView(position, null, messages);
        return shadowOf(row.findViewById(R.id.chat_item_text).getBackground()).getCreatedFromResId();
    }

    @Test
    public void dealerListOpensAChatThatKeepsItsMessages() throws Exception {
        registerSignedIn();
        Main1Activity main = start(Main1Activity.class);
        ListView dealers = customerList(main);
        Async.until(() -> dealers.getAdapter() != null && dealers.getAdapter().getCount() == 2);
        // The two entries may come in either order, so the row is picked by its phone suffix.
        int row = label(dealers, 0).endsWith("13800000001") ? 0 : 1;
        assertEquals("北京朝阳示例经销商 - 13800000001", label(dealers, row));
        dealers.performItemClick(dealers.getAdapter().getView(row, null, dealers), row, row);
        JChatConversationActivity chat = (JChatConversationActivity) follow(main);
        assertEquals("北京朝阳示例经销商 - 13800000001", text(chat, R.id.actionbar_title));

        type(chat, R.id.jchat_conv_send_text, "你好");
        click(chat, R.id.jchat_conv_send_btn);
        assertEquals("", text(chat, R.id.jchat_conv_send_text));
        assertEquals("你好", JMessageClient.getSingleConversation("13800000001").getLatestText());
        // A new screen started on the same Intent must load the sent message from the conversation
        // again.
        ListView messages = (ListView) start(JChatConversationActivity.class, chat.getIntent()).findViewById(R.id.jchat_conv_list_view);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(R.color.chat_send, bubble(messages, 0));
        View sent = messages.getAdapter().getView(0, null, messages);
        // Measuring and laying out the row at 480 px wide checks the right-to-left direction: the
        // picture ends at the right padding, and the text ends no later than the picture begins.
        sent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        sent.layout(0, 0, 480, sent.getMeasuredHeight());
        View picture = sent.findViewById(R.id.chat_item_img);
        assertTrue(picture.getRight() == 480 - sent.getPaddingRight()
                && sent.findViewById(R.id.chat_item_text).getRight() <= picture.getLeft());

        // An answer without Users, as GetUser gives, is reported as a timeout.
        Field settings = ProjectConfig.class.getDeclaredField("URL_SETTINGS");
        // URL_SETTINGS is private, so reflection is used to point GetDealerUsers at the GetUserURL
        // entry before a new main screen asks for the list.
        settings.setAccessible(true);
        ((Properties) settings.get(null)).setProperty("GetDealerUsers", ProjectConfig.GetUrlSetting("GetUserURL"));
        customerList(start(Main1Activity.class));
        Async.until(() -> str(R.string.network_timeout_err).equals(toast()));
    }

    @Test
    public void dealerSeesChatPartnersAsTheirMessagesArrive() throws Exception {
        registerSignedIn();
        // A new user messages an account the server already knows, then logs out so that account
        // can log in.
        JMessageClient.sendMessage(JMessageClient.createSingleTextMessage("13800000002", "你好"));
        app().logout();
        waitFinished(login("13800000002", "123456"));
        Main1Activity main = start(Main1Activity.class);
        ListView partners = customerList(main);
        assertEquals(0, partners.getAdapter().getCount());
        // A message that arrives while the customer tab is shown adds its sender to the list at
        // once.
        JMessageClient.receiveTextMessage("13911112222", "请问EU260有现车吗");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, partners.getAdapter().getCount());
        assertEquals("13911112222", label(partners, 0));
        click(main, R.id.btn_nav_gp_home);
        shadowOf(Looper.getMainLooper()).idle();
        // After a switch to the home tab, a further sender does not show up in the list the test
        // still holds.
        JMessageClient.receiveTextMessage("13933334444", "在吗");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, partners.getAdapter().getCount());
    }

    @Test
    public void notificationClickOpensTheSendersConversation() {
        // An image message and then a text arrive from the same sender; the conversation opened
        // afterwards must show one row, drawn as received.
        JMessageClient.receiveMessage("13911112222", new MessageContent() {
            @Override
            public Message.ContentType getContentType() {
                return Message.ContentType.image;
            }
        });
        JMessageClient.receiveTextMessage("13911112222", "在吗");
        // Acts as a tap on the notification for the newest message; the receiver starts the
        // conversation through the application, so the Intent is read from its shadow.
        new NotificationClickEventReceiver(app()).onEvent(new NotificationClickEvent(
                JMessageClient.getSingleConversation("13911112222").getMessagesFromNewest(0, 1).get(0)));
        Intent next = shadowOf(app()).getNextStartedActivity();
        JChatConversationActivity chat = start(JChatConversationActivity.class, next);
        assertEquals("13911112222", text(chat, R.id.actionbar_title));
        ListView messages = (ListView) chat.findViewById(R.id.jchat_conv_list_view);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals(R.color.chat_receive, bubble(messages, 0));
    }
}
