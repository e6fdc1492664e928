/*
 * Three small carriers, each wrapping one value: a JPush IM Message, a long group id, or a String
 * target id. Each value is set once in its constructor and read through its getter, and no class
 * has a setter.
 */
package com.caldador.bjevapp.entity;

import cn.jpush.im.android.api.model.Message;

public class Event {

    public static class MessageEvent {

        private Message mMessage;

        public MessageEvent(Message msg) {
            mMessage = msg;
        }

        public Message getMessage() {
            return mMessage;
        }
    }

    public static class LongEvent {

        private long mGroupID ;

        public LongEvent(long groupID) {
            mGroupID = groupID;
        }

        public long getGroupID() {
            return mGroupID;
        }
    }

    public static class StringEvent {

        private String mTargetID ;

        public StringEvent(String targetID) {
            mTargetID = targetID;
        }

        public String getTargetID() {
            return mTargetID;
        }
    }
}
