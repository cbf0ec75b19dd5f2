// Stand-in for the push SDK's command message of type 4103 (com.pushsdk), e.g. a revoke: action, notification id, message id, extra and key.
package com.pushsdk;

public class PushTagCallback extends BaseMessage {

    public static final int TYPE = 4103;

    public final int actionType;
    public final int notifyId;
    public final String messageId;
    public final String extra;
    public final String key;

    public PushTagCallback(int actionType, int notifyId, String messageId, String extra, String key) {
        this.actionType = actionType;
        this.notifyId = notifyId;
        this.messageId = messageId;
        this.extra = extra;
        this.key = key;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public int getActionType() {
        return actionType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }
}
