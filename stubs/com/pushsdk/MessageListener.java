// Stand-in for the push SDK's message listener (com.pushsdk).
package com.pushsdk;

import android.content.Context;

public interface MessageListener {
    void onMessage(Context context, BaseMessage message, RevokeCallback callback);
}
