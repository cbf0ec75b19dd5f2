/*
 * Push message listener that only acts on messages of type 4103, casting them to PushTagCallback.
 * On the main thread, an action type of REVOKE_FLAG cancels the matching notification and hands
 * the message to MessageStore; any other action type goes to the supplied callback. Without a
 * callback, nothing is done for any message.
 */
package com.pd.sdk;

import android.app.NotificationManager;
import android.content.Context;

import com.pushsdk.BaseMessage;
import com.pushsdk.MessageListener;
import com.pushsdk.MessageStore;
import com.pushsdk.PushTagCallback;
import com.pushsdk.RevokeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevokeMessageReceiver implements MessageListener {

    /**
     * Action type of a type-4103 message that marks it as a revocation.
     */
    public static final int REVOKE_FLAG = 1;

    @Override
    public void onMessage(final Context context, BaseMessage message, final RevokeCallback callback) {
        if (message == null) {
            return;
        }
        // only messages of type 4103 are handled here
        if (message.getType() == 4103) {
            // The cast assumes every type-4103 message is a PushTagCallback; any other class would
            // throw ClassCastException here.
            final PushTagCallback pushTag = (PushTagCallback) message;
            // When callback is null, revocations are dropped too, because the whole dispatch sits
            // inside this check.
            if (callback != null) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (pushTag.getActionType() == REVOKE_FLAG) {
                            dispatchRevoke(RevokeMessageReceiver.this, context, pushTag);
                        } else {
                            callback.onReceiveMessage(context, pushTag);
                        }
                    }
                });
            }
        }

    }

    /**
     * Static route used from the anonymous Runnable to reach the receiver's final revokeMessage.
     */
    public static void dispatchRevoke(RevokeMessageReceiver receiver, Context context, PushTagCallback pushTag) {
        receiver.revokeMessage(context, pushTag);
    }


    public final void revokeMessage(Context context, PushTagCallback excutcmd) {
        if (context == null) {
            DebugLog.log("context is null");
            return;
        }
        DebugLog.log("Receive revokeMessage  extra : " + excutcmd.getExtra() + "notifyId :" + excutcmd.getNotifyId() + "messageId : " + excutcmd.getMessageId());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by notification id alone, with no tag, in this app's notifications.
        manager.cancel(excutcmd.getNotifyId());
        storeRevokedMessage(context, excutcmd);
    }


    public final void storeRevokedMessage(Context context, PushTagCallback excutcmd) {
        // Wraps the single message in a one-element list under its getKey value, the map shape
        // that MessageStore.saveMessages takes.
        Map<String, List<PushTagCallback>> messageContent = new HashMap<String, List<PushTagCallback>>();
        List<PushTagCallback> mlist = new ArrayList<>();
        mlist.add(excutcmd);
        messageContent.put(excutcmd.getKey(), mlist);
        MessageStore.saveMessages(context, messageContent);
    }
}
