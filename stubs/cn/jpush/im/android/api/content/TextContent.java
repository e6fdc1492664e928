// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: the text of a message.
package cn.jpush.im.android.api.content;

public class TextContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
