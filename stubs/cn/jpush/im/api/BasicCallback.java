// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: the result of a call, 0 for success.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
